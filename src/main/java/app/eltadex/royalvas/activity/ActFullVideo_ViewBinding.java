/*
 * Fills ActFullVideo's back image and video player fields from a root view and clears them on
 * unbind. Both lookups are required, and a second unbind throws IllegalStateException.
 */
package app.eltadex.royalvas.activity;

import android.view.View;
import android.widget.ImageView;

import app.eltadex.royalvas.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jzvd.JzvdStd;

public class ActFullVideo_ViewBinding implements Unbinder {
  private ActFullVideo target;

  public ActFullVideo_ViewBinding(ActFullVideo target, View source) {
    this.target = target;

    target.imgvBack = Utils.findRequiredViewAsType(source, R.id.imgv_back, "field 'imgvBack'", ImageView.class);
    target.videoplayer = Utils.findRequiredViewAsType(source, R.id.videoplayer, "field 'videoplayer'", JzvdStd.class);
  }

  @Override
  public void unbind() {
    ActFullVideo target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgvBack = null;
    target.videoplayer = null;
  }
}
