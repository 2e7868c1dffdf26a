/*
 * Links each view field of an FrgFood to the view with the matching id under the given root view,
 * and throws if a view is missing or of the wrong type. The fields are all set back to null on
 * unbind.
 */
package app.eltadex.royalvas.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.eltadex.royalvas.R;
import app.eltadex.royalvas.widget.CheckableImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FrgFood_ViewBinding implements Unbinder {
  private FrgFood target;

  /**
   * ButterKnife.bind(this, view) in FrgFood.onCreateView creates this binding, and from then on
   * the fragment's listeners can use these fields.
   */
  public FrgFood_ViewBinding(FrgFood target, View source) {
    this.target = target;

    target.imgMenu = Utils.findRequiredViewAsType(source, R.id.img_menu, "field 'imgMenu'", ImageView.class);
    target.imgSort = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgSort'", ImageView.class);
    target.editeserches = Utils.findRequiredViewAsType(source, R.id.editeserches, "field 'editeserches'", EditText.class);
    target.changview = Utils.findRequiredViewAsType(source, R.id.changeview, "field 'changview'", CheckableImageView.class);
    target.gotomap = Utils.findRequiredViewAsType(source, R.id.gotomap, "field 'gotomap'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.ProgressBar, "field 'progressBar'", ProgressBar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.aaasdasdsd, "field 'toolbarTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    FrgFood target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound above is set to null, so the fragment stops holding views from a destroyed
    // layout.
    target.imgMenu = null;
    target.imgSort = null;
    target.editeserches = null;
    target.changview = null;
    target.gotomap = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.progressBar = null;
    target.toolbarTitle = null;
  }
}
