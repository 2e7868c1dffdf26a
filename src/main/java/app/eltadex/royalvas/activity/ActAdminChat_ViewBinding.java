/*
 * Butter Knife binding for ActAdminChat: the constructor finds the back image and the chat
 * RecyclerView under source and assigns them to the activity's fields. It throws if either id is
 * missing or has another view type. unbind nulls both fields and can run only once.
 */
package app.eltadex.royalvas.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import app.eltadex.royalvas.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ActAdminChat_ViewBinding implements Unbinder {
  private ActAdminChat target;

  public ActAdminChat_ViewBinding(ActAdminChat target, View source) {
    this.target = target;

    target.img_back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'img_back'", ImageView.class);
    target.adminchat = Utils.findRequiredViewAsType(source, R.id.adminchat, "field 'adminchat'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ActAdminChat target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_back = null;
    target.adminchat = null;
  }
}
