/*
 * Connects a FrgDescAdapter.PostViewHolder to the views of its inflated item layout. The
 * constructor looks up each view by resource id inside source, checks its type and stores it in
 * the matching holder field. unbind later clears those fields and drops the holder reference. The
 * holder's constructor starts this binding through ButterKnife.bind, so every field is filled
 * before the adapter puts any data into it.
 */
package app.eltadex.royalvas.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.eltadex.royalvas.R;
import app.eltadex.royalvas.widget.CheckableImageView;
import app.eltadex.royalvas.widget.JustifiedTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.grantland.widget.AutofitTextView;

public class FrgDescAdapter$PostViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value is how unbind tells that the
   * bindings were already cleared.
   */
  private FrgDescAdapter.PostViewHolder target;

  public FrgDescAdapter$PostViewHolder_ViewBinding(FrgDescAdapter.PostViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, when the id is absent from source or
    // the view is not of the given class. A layout without one of these ids therefore cannot be
    // bound at all.
    target.dashfavorite = Utils.findRequiredViewAsType(source, R.id.dashfavorite, "field 'dashfavorite'", CheckableImageView.class);
    target.dashcall = Utils.findRequiredViewAsType(source, R.id.dashcall, "field 'dashcall'", ImageView.class);
    target.dashshare = Utils.findRequiredViewAsType(source, R.id.dashshare, "field 'dashshare'", ImageView.class);
    target.coponone = Utils.findRequiredViewAsType(source, R.id.coponone, "field 'coponone'", RelativeLayout.class);
    target.copontwo = Utils.findRequiredViewAsType(source, R.id.copontwo, "field 'copontwo'", RelativeLayout.class);
    // Here the field name and the resource id differ (gridhintest), as they also do for
    // takhfifcount, couponTitle and both buttons. A layout change must keep the ids, not the field
    // names.
    target.grid_view_image_text = Utils.findRequiredViewAsType(source, R.id.gridhintest, "field 'grid_view_image_text'", GridView.class);
    target.labelweb = Utils.findRequiredViewAsType(source, R.id.labelweb, "field 'labelweb'", TextView.class);
    target.labelcall = Utils.findRequiredViewAsType(source, R.id.labelcall, "field 'labelcall'", TextView.class);
    target.labelarea = Utils.findRequiredViewAsType(source, R.id.labelarea, "field 'labelarea'", TextView.class);
    // Must be a JustifiedTextView because the adapter calls its alignment, typeface and
    // line-spacing setters.
    target.labeldesc = Utils.findRequiredViewAsType(source, R.id.labeldesc, "field 'labeldesc'", JustifiedTextView.class);
    target.freefood = Utils.findRequiredViewAsType(source, R.id.freefood, "field 'freefood'", AutofitTextView.class);
    target.freediscount = Utils.findRequiredViewAsType(source, R.id.freediscount, "field 'freediscount'", AutofitTextView.class);
    target.takhfiff = Utils.findRequiredViewAsType(source, R.id.takhfif, "field 'takhfiff'", TextView.class);
    target.takhfifcount = Utils.findRequiredViewAsType(source, R.id.counts, "field 'takhfifcount'", TextView.class);
    target.takhfifcountsss = Utils.findRequiredViewAsType(source, R.id.takhfifcountsss, "field 'takhfifcountsss'", TextView.class);
    target.prizcoin = Utils.findRequiredViewAsType(source, R.id.prizcoin, "field 'prizcoin'", TextView.class);
    target.peopleusage = Utils.findRequiredViewAsType(source, R.id.peopleusage, "field 'peopleusage'", TextView.class);
    target.foodprice = Utils.findRequiredViewAsType(source, R.id.foodprice, "field 'foodprice'", TextView.class);
    target.couponTitle = Utils.findRequiredViewAsType(source, R.id.aaaa, "field 'couponTitle'", TextView.class);
    target.freeFoodButton = Utils.findRequiredViewAsType(source, R.id.asdasdfvxzxczxczxc, "field 'freeFoodButton'", FrameLayout.class);
    target.discountButton = Utils.findRequiredViewAsType(source, R.id.sdasdasdasd, "field 'discountButton'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    FrgDescAdapter.PostViewHolder target = this.target;
    // The reference is cleared before the fields, so a second unbind call finds it null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any adapter code that still touches the holder reads null fields.
    target.dashfavorite = null;
    target.dashcall = null;
    target.dashshare = null;
    target.coponone = null;
    target.copontwo = null;
    target.grid_view_image_text = null;
    target.labelweb = null;
    target.labelcall = null;
    target.labelarea = null;
    target.labeldesc = null;
    target.freefood = null;
    target.freediscount = null;
    target.takhfiff = null;
    target.takhfifcount = null;
    target.takhfifcountsss = null;
    target.prizcoin = null;
    target.peopleusage = null;
    target.foodprice = null;
    target.couponTitle = null;
    target.freeFoodButton = null;
    target.discountButton = null;
  }
}
