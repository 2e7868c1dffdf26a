/*
 * Connects an AdChatList.PostViewHolder to the avatar, name and message-preview views of its row
 * by id, and clears those fields again in unbind.
 */
package app.eltadex.royalvas.adapter;

import android.view.View;
import android.widget.TextView;

import app.eltadex.royalvas.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class AdChatList$PostViewHolder_ViewBinding implements Unbinder {
  private AdChatList.PostViewHolder target;

  public AdChatList$PostViewHolder_ViewBinding(AdChatList.PostViewHolder target, View source) {
    this.target = target;

    target.userlogo = Utils.findRequiredViewAsType(source, R.id.userlogo, "field 'userlogo'", CircleImageView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
    target.usertext = Utils.findRequiredViewAsType(source, R.id.usertext, "field 'usertext'", TextView.class);
  }

  @Override
  public void unbind() {
    AdChatList.PostViewHolder target = this.target;
    // Once target is cleared, a repeated unbind fails here instead of doing nothing, so each
    // binding is released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userlogo = null;
    target.username = null;
    target.usertext = null;
  }
}
