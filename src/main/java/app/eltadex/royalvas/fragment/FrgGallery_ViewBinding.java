/*
 * ButterKnife binder for FrgGallery. The constructor looks up each bound id in the inflated view
 * and assigns the cast view to the matching field, and unbind clears those fields again.
 * findRequiredViewAsType throws an exception naming the field when an id is missing or has the
 * wrong view type, so the layout and the field types must agree. unbind may be called once; a
 * second call throws because target has already been set to null.
 */
package app.eltadex.royalvas.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.eltadex.royalvas.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FrgGallery_ViewBinding implements Unbinder {
  private FrgGallery target;

  /**
   * ButterKnife.bind(this, rootView) in FrgGallery.onCreateView reaches this constructor, passing
   * the fragment and its inflated root view.
   */
  public FrgGallery_ViewBinding(FrgGallery target, View source) {
    this.target = target;

    target.votetotal = Utils.findRequiredViewAsType(source, R.id.votetotal, "field 'votetotal'", TextView.class);
    target.discontvote = Utils.findRequiredViewAsType(source, R.id.discontvote, "field 'discontvote'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
    target.one = Utils.findRequiredViewAsType(source, R.id.one, "field 'one'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_gallery, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.ProgressBar, "field 'progressBar'", ProgressBar.class);
    target.nocomment = Utils.findRequiredViewAsType(source, R.id.nocomment, "field 'nocomment'", TextView.class);
  }

  @Override
  public void unbind() {
    FrgGallery target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.votetotal = null;
    target.discontvote = null;
    target.ratingBar = null;
    target.one = null;
    target.recyclerView = null;
    target.progressBar = null;
    target.nocomment = null;
  }
}
