/*
 * Binds FrgVote's annotated view fields to views found by id in the inflated layout, and clears
 * them again on unbind. ButterKnife.bind in FrgVote's onCreateView finds this class by its name,
 * the target class name followed by _ViewBinding. Each lookup is required: a missing id or a view
 * of another type fails with an exception that names the field.
 */
package app.eltadex.royalvas.fragment;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.eltadex.royalvas.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FrgVote_ViewBinding implements Unbinder {
  private FrgVote target;

  public FrgVote_ViewBinding(FrgVote target, View source) {
    this.target = target;

    target.votetotal = Utils.findRequiredViewAsType(source, R.id.votetotal, "field 'votetotal'", TextView.class);
    target.discontvote = Utils.findRequiredViewAsType(source, R.id.discontvote, "field 'discontvote'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
    target.nocomment = Utils.findRequiredViewAsType(source, R.id.nocomment, "field 'nocomment'", TextView.class);
    target.one = Utils.findRequiredViewAsType(source, R.id.one, "field 'one'", RelativeLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.ProgressBar, "field 'progressBar'", ProgressBar.class);
    target.addcomment = Utils.findRequiredViewAsType(source, R.id.addcomment, "field 'addcomment'", FloatingActionButton.class);
  }

  /**
   * Nulls each bound field and drops the target, so views are no longer held through the fragment.
   */
  @Override
  public void unbind() {
    FrgVote target = this.target;
    // A second unbind on the same binding throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.votetotal = null;
    target.discontvote = null;
    target.ratingBar = null;
    target.nocomment = null;
    target.one = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.progressBar = null;
    target.addcomment = null;
  }
}
