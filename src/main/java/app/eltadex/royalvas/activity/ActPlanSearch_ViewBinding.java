/*
 * Connects ActPlanSearch's toolbar, back button and grid fields to views looked up by id in a
 * source view, and clears them again in unbind.
 */
package app.eltadex.royalvas.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.eltadex.royalvas.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ActPlanSearch_ViewBinding implements Unbinder {
  private ActPlanSearch target;

  public ActPlanSearch_ViewBinding(ActPlanSearch target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not of the given
    // type.
    target.icMenu = Utils.findRequiredViewAsType(source, R.id.ic_menu, "field 'icMenu'", ImageView.class);
    target.lblTitleToolbar = Utils.findRequiredViewAsType(source, R.id.lbl_Title_Toolbar, "field 'lblTitleToolbar'", TextView.class);
    target.imgvBack = Utils.findRequiredViewAsType(source, R.id.imgv_back, "field 'imgvBack'", ImageView.class);
    target.rltToolbarLoginAct = Utils.findRequiredViewAsType(source, R.id.rltToolbarLoginAct, "field 'rltToolbarLoginAct'", RelativeLayout.class);
    target.plansearch = Utils.findRequiredViewAsType(source, R.id.recycler_plansearch, "field 'plansearch'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ActPlanSearch target = this.target;
    // A second unbind throws, because the first call already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icMenu = null;
    target.lblTitleToolbar = null;
    target.imgvBack = null;
    target.rltToolbarLoginAct = null;
    target.plansearch = null;
  }
}
