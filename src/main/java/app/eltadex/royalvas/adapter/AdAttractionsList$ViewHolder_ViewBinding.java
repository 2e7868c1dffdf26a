/*
 * Connects an AdAttractionsList.ViewHolder to the views of its row. The constructor looks up each
 * view by id in the given root view and stores it in the holder's field, and unbind hands them
 * back by setting those fields to null.
 */
package app.eltadex.royalvas.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.eltadex.royalvas.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AdAttractionsList$ViewHolder_ViewBinding implements Unbinder {
  private AdAttractionsList.ViewHolder target;

  public AdAttractionsList$ViewHolder_ViewBinding(AdAttractionsList.ViewHolder target,
      View source) {
    this.target = target;

    target.img_avatar_user = Utils.findRequiredViewAsType(source, R.id.img_avatar_user, "field 'img_avatar_user'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.location, "field 'location'", TextView.class);
    target.discount = Utils.findRequiredViewAsType(source, R.id.discount, "field 'discount'", TextView.class);
  }

  @Override
  public void unbind() {
    AdAttractionsList.ViewHolder target = this.target;
    // A second unbind call finds target already null and fails here, so each binding can be
    // released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_avatar_user = null;
    target.name = null;
    target.location = null;
    target.discount = null;
  }
}
