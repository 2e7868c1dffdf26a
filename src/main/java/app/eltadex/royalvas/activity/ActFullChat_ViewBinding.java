/*
 * Binds ActFullChat's four view fields from a root view with Utils.findRequiredViewAsType, which
 * throws if an id is missing or of another type. unbind clears them again and may run only once.
 */
package app.eltadex.royalvas.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.eltadex.royalvas.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ActFullChat_ViewBinding implements Unbinder {
    private ActFullChat target;

    public ActFullChat_ViewBinding(ActFullChat target, View source) {
        this.target = target;

        target.img_back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'img_back'", ImageView.class);
        // The message list field adminchat is bound from the view with id recycler_video.
        target.adminchat = Utils.findRequiredViewAsType(source, R.id.recycler_video, "field 'adminchat'", RecyclerView.class);
        target.chattext = Utils.findRequiredViewAsType(source, R.id.edittext_chatbox, "field 'chattext'", EditText.class);
        target.send = Utils.findRequiredViewAsType(source, R.id.button_chatbox_send, "field 'send'", ImageView.class);
    }

    @Override
    public void unbind() {
        ActFullChat target = this.target;
        // A second unbind call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.img_back = null;
        target.adminchat = null;
        target.chattext = null;
        target.send = null;
    }
}
