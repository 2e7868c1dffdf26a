/*
 * Binds ActFullImage's back button and its PhotoView from a root view, throwing if either id is
 * missing or of another type; unbind nulls both fields once.
 */
package app.eltadex.royalvas.activity;

import android.view.View;
import android.widget.ImageView;

import app.eltadex.royalvas.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.senab.photoview.PhotoView;

public class ActFullImage_ViewBinding implements Unbinder {
    private ActFullImage target;

    public ActFullImage_ViewBinding(ActFullImage target, View source) {
        this.target = target;

        target.imgvBack = Utils.findRequiredViewAsType(source, R.id.imgv_back, "field 'imgvBack'", ImageView.class);
        target.photoView = Utils.findRequiredViewAsType(source, R.id.photoview, "field 'photoView'", PhotoView.class);
    }

    @Override
    public void unbind() {
        ActFullImage target = this.target;
        // Calling unbind a second time throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgvBack = null;
        target.photoView = null;
    }
}
