/*
 * Connects ActMap's view fields to views looked up by id in a source view, and clears them again
 * in unbind.
 */
package app.eltadex.royalvas.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.eltadex.royalvas.R;
import app.eltadex.royalvas.widget.CheckableImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tuyenmonkey.mkloader.MKLoader;

public class ActMap_ViewBinding implements Unbinder {
  private ActMap target;

  public ActMap_ViewBinding(ActMap target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type. Note that the favorite
    // field is bound to R.id.dashfavorite.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.linearLayoutCustomView = Utils.findRequiredViewAsType(source, R.id.linearLayoutCustomView, "field 'linearLayoutCustomView'", RelativeLayout.class);
    target.filter = Utils.findRequiredViewAsType(source, R.id.filter, "field 'filter'", RelativeLayout.class);
    target.favorite = Utils.findRequiredViewAsType(source, R.id.dashfavorite, "field 'favorite'", CheckableImageView.class);
    target.pbHeaderProgress = Utils.findRequiredViewAsType(source, R.id.pbHeaderProgress, "field 'pbHeaderProgress'", MKLoader.class);
  }

  @Override
  public void unbind() {
    ActMap target = this.target;
    // A second unbind throws, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.linearLayoutCustomView = null;
    target.filter = null;
    target.favorite = null;
    target.pbHeaderProgress = null;
  }
}
