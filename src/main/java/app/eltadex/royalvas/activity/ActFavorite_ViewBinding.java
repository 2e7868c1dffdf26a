/*
 * Binds ActFavorite's seven annotated view fields from a root view and later clears them. The
 * constructor resolves each id inside source with Utils.findRequiredViewAsType, which throws if
 * the view is missing or of another type, naming the field in its message. unbind nulls the same
 * fields and may run only once.
 */
package app.eltadex.royalvas.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.eltadex.royalvas.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ActFavorite_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the bindings as cleared.
     */
    private ActFavorite target;

    public ActFavorite_ViewBinding(ActFavorite target, View source) {
        this.target = target;

        target.icMenu = Utils.findRequiredViewAsType(source, R.id.ic_menu, "field 'icMenu'", ImageView.class);
        target.lblTitleToolbar = Utils.findRequiredViewAsType(source, R.id.lbl_Title_Toolbar, "field 'lblTitleToolbar'", TextView.class);
        target.imgvBack = Utils.findRequiredViewAsType(source, R.id.imgv_back, "field 'imgvBack'", ImageView.class);
        target.nocomment = Utils.findRequiredViewAsType(source, R.id.nocomment, "field 'nocomment'", TextView.class);
        // emptyView comes from the view with id one.
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.one, "field 'emptyView'", RelativeLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.rel = Utils.findRequiredViewAsType(source, R.id.rel, "field 'rel'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ActFavorite target = this.target;
        // A second unbind call fails here instead of clearing a target twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.icMenu = null;
        target.lblTitleToolbar = null;
        target.imgvBack = null;
        target.nocomment = null;
        target.emptyView = null;
        target.refreshLayout = null;
        target.rel = null;
    }
}
