/*
 * Connects the ten views of a FrgDescTravellAdapter row holder to the views found by id in the
 * inflated row, and nulls them all again on unbind. These are six labels, the justified
 * description, the favorite toggle, and the call and share buttons. Each lookup is required and
 * typed, so a row layout that lacks one of these ids, or holds a view of another type there, fails
 * when the binding is built rather than on first use.
 */
package app.eltadex.royalvas.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.eltadex.royalvas.R;
import app.eltadex.royalvas.widget.CheckableImageView;
import app.eltadex.royalvas.widget.JustifiedTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FrgDescTravellAdapter$PostViewHolder_ViewBinding implements Unbinder {
  private FrgDescTravellAdapter.PostViewHolder target;

  public FrgDescTravellAdapter$PostViewHolder_ViewBinding(FrgDescTravellAdapter.PostViewHolder target,
      View source) {
    this.target = target;

    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.taxitext = Utils.findRequiredViewAsType(source, R.id.taxitext, "field 'taxitext'", TextView.class);
    target.koh = Utils.findRequiredViewAsType(source, R.id.koh, "field 'koh'", TextView.class);
    target.time1text = Utils.findRequiredViewAsType(source, R.id.time1text, "field 'time1text'", TextView.class);
    target.time2text = Utils.findRequiredViewAsType(source, R.id.time2text, "field 'time2text'", TextView.class);
    target.localtext = Utils.findRequiredViewAsType(source, R.id.localtext, "field 'localtext'", TextView.class);
    target.dek = Utils.findRequiredViewAsType(source, R.id.dek, "field 'dek'", JustifiedTextView.class);
    target.dashfavorite = Utils.findRequiredViewAsType(source, R.id.dashfavorite, "field 'dashfavorite'", CheckableImageView.class);
    target.dashcall = Utils.findRequiredViewAsType(source, R.id.dashcall, "field 'dashcall'", ImageView.class);
    target.dashshare = Utils.findRequiredViewAsType(source, R.id.dashshare, "field 'dashshare'", ImageView.class);
  }

  @Override
  public void unbind() {
    FrgDescTravellAdapter.PostViewHolder target = this.target;
    // Clearing twice throws, because the first unbind already set target to null. The holder
    // reference is dropped before its fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.price = null;
    target.taxitext = null;
    target.koh = null;
    target.time1text = null;
    target.time2text = null;
    target.localtext = null;
    target.dek = null;
    target.dashfavorite = null;
    target.dashcall = null;
    target.dashshare = null;
  }
}
