/*
 * Fills FrgDesc's recyclerView with the view that has the recycler id under the given root view,
 * and sets it back to null when the binding is released.
 */
package app.eltadex.royalvas.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.eltadex.royalvas.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FrgDesc_ViewBinding implements Unbinder {
  private FrgDesc target;

  public FrgDesc_ViewBinding(FrgDesc target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FrgDesc target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
