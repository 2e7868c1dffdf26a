/*
 * Binds ActUpload's six view fields by id and releases them again. The constructor looks each view
 * up under the given root and throws when an id is missing or has the wrong type. unbind nulls
 * every field, and it can run only once.
 */
package app.eltadex.royalvas.activity;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.eltadex.royalvas.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ActUpload_ViewBinding implements Unbinder {
    private ActUpload target;

    public ActUpload_ViewBinding(ActUpload target, View source) {
        this.target = target;

        // The description string names the field in the error raised when its view is missing.
        target.img_back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'img_back'", ImageView.class);
        target.screen = Utils.findRequiredViewAsType(source, R.id.screen, "field 'screen'", ImageView.class);
        target.titel = Utils.findRequiredViewAsType(source, R.id.titel, "field 'titel'", EditText.class);
        target.done = Utils.findRequiredViewAsType(source, R.id.done, "field 'done'", FloatingActionButton.class);
        target.selectimage = Utils.findRequiredViewAsType(source, R.id.selectimage, "field 'selectimage'", TextView.class);
        target.selectvideo = Utils.findRequiredViewAsType(source, R.id.selectvideo, "field 'selectvideo'", TextView.class);
    }

    @Override
    public void unbind() {
        ActUpload target = this.target;
        // A second unbind finds target already cleared and throws, so the bindings are released
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.img_back = null;
        target.screen = null;
        target.titel = null;
        target.done = null;
        target.selectimage = null;
        target.selectvideo = null;
    }
}
