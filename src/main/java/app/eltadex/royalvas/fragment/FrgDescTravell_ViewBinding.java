/*
 * Assigns FrgDescTravell's recycler and floating action button from an inflated layout, and throws
 * if either id is missing or has another type. unbind nulls both fields and the target, so calling
 * it again throws IllegalStateException.
 */
package app.eltadex.royalvas.fragment;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.eltadex.royalvas.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FrgDescTravell_ViewBinding implements Unbinder {
  private FrgDescTravell target;

  public FrgDescTravell_ViewBinding(FrgDescTravell target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    FrgDescTravell target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.fab = null;
  }
}
