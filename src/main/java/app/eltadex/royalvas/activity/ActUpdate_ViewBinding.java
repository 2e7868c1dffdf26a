package app.eltadex.royalvas.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.eltadex.royalvas.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds three required views of ActUpdate. A missing id or wrong class throws, and unbind() may
 * run only once before it throws.
 */
public class ActUpdate_ViewBinding implements Unbinder {
    private ActUpdate target;

    public ActUpdate_ViewBinding(ActUpdate target, View source) {
        this.target = target;

        target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'", RelativeLayout.class);
        target.btn_register = Utils.findRequiredViewAsType(source, R.id.btn_register, "field 'btn_register'", RelativeLayout.class);
        target.LblVersion = Utils.findRequiredViewAsType(source, R.id.Lbl_Version, "field 'LblVersion'", TextView.class);
    }

    @Override
    public void unbind() {
        ActUpdate target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btn_login = null;
        target.btn_register = null;
        target.LblVersion = null;
    }
}
