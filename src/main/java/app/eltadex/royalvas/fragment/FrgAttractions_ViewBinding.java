/*
 * Connects FrgAttractions' five view fields (the refresh layout, the grid, the progress bar and
 * the two spinners) to the views of an inflated layout, and clears them again. The constructor
 * looks up each id in source and stops with an exception if a view is missing or has another type.
 * unbind nulls every field and the stored target, so a second call finds no target and throws
 * IllegalStateException instead of running twice.
 */
package app.eltadex.royalvas.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Spinner;

import app.eltadex.royalvas.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FrgAttractions_ViewBinding implements Unbinder {
  private FrgAttractions target;

  public FrgAttractions_ViewBinding(FrgAttractions target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.ProgressBar, "field 'progressBar'", ProgressBar.class);
    target.spnCountrys = Utils.findRequiredViewAsType(source, R.id.spnCountrys, "field 'spnCountrys'", Spinner.class);
    target.spnCity = Utils.findRequiredViewAsType(source, R.id.spnCity, "field 'spnCity'", Spinner.class);
  }

  @Override
  public void unbind() {
    FrgAttractions target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.progressBar = null;
    target.spnCountrys = null;
    target.spnCity = null;
  }
}
