/*
 * Binds three views of the update screen into ActUpdate's fields and clears them on unbind,
 * throwing if unbind runs twice.
 */
package app.eltadex.royalvas.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.eltadex.royalvas.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ActUpdate_ViewBinding implements Unbinder {
    private ActUpdate target;

    public ActUpdate_ViewBinding(ActUpdate target, View source) {
        this.target = target;

        // btnUpdate reads id btn_login and btnExit reads id btn_register, both cast to
        // RelativeLayout, so these field names do not match their layout ids.
        target.btnUpdate = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnUpdate'", RelativeLayout.class);
        target.btnExit = Utils.findRequiredViewAsType(source, R.id.btn_register, "field 'btnExit'", RelativeLayout.class);
        target.LblVersion = Utils.findRequiredViewAsType(source, R.id.Lbl_Version, "field 'LblVersion'", TextView.class);
    }

    @Override
    public void unbind() {
        ActUpdate target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnUpdate = null;
        target.btnExit = null;
        target.LblVersion = null;
    }
}
