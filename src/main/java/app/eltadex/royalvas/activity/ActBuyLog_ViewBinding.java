package app.eltadex.royalvas.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.eltadex.royalvas.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ActBuyLog_ViewBinding implements Unbinder {
  private ActBuyLog target;

  public ActBuyLog_ViewBinding(ActBuyLog target, View source) {
    this.target = target;

    target.icMenu = Utils.findRequiredViewAsType(source, R.id.ic_menu, "field 'icMenu'", ImageView.class);
    target.lblTitleToolbar = Utils.findRequiredViewAsType(source, R.id.lbl_Title_Toolbar, "field 'lblTitleToolbar'", TextView.class);
    target.imgvBack = Utils.findRequiredViewAsType(source, R.id.imgv_back, "field 'imgvBack'", ImageView.class);
    target.rltToolbarLoginAct = Utils.findRequiredViewAsType(source, R.id.rltToolbarLoginAct, "field 'rltToolbarLoginAct'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.one, "field 'emptyView'", RelativeLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ActBuyLog target = this.target;
    // unbind may run once; afterwards target is null and another call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the views lets them be collected even while the activity object is still referenced.
    target.icMenu = null;
    target.lblTitleToolbar = null;
    target.imgvBack = null;
    target.rltToolbarLoginAct = null;
    target.recyclerView = null;
    target.emptyView = null;
    target.refreshLayout = null;
  }
}
