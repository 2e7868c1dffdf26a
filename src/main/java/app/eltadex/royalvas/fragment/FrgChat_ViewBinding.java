/*
 * Connects FrgChat's four view fields to the views in an inflated layout, and clears them later.
 * The constructor looks up each id in source and throws if a view is missing or has another type.
 * unbind sets every field back to null and forgets the target, so a second unbind throws
 * IllegalStateException.
 */
package app.eltadex.royalvas.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.eltadex.royalvas.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FrgChat_ViewBinding implements Unbinder {
  private FrgChat target;

  public FrgChat_ViewBinding(FrgChat target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_video, "field 'recyclerView'", RecyclerView.class);
    target.chattext = Utils.findRequiredViewAsType(source, R.id.edittext_chatbox, "field 'chattext'", EditText.class);
    target.send = Utils.findRequiredViewAsType(source, R.id.button_chatbox_send, "field 'send'", ImageView.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appBar'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    FrgChat target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.chattext = null;
    target.send = null;
    target.appBar = null;
  }
}
