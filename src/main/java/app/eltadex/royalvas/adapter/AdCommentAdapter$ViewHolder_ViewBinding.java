/*
 * Connects an AdCommentAdapter.ViewHolder to its row's views. The avatar is found under the id
 * dsvvdsdd, and the name, comment and date views under ids matching their fields. unbind sets all
 * four fields back to null.
 */
package app.eltadex.royalvas.adapter;

import android.view.View;
import android.widget.TextView;

import app.eltadex.royalvas.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class AdCommentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AdCommentAdapter.ViewHolder target;

  public AdCommentAdapter$ViewHolder_ViewBinding(AdCommentAdapter.ViewHolder target, View source) {
    this.target = target;

    target.useravatar = Utils.findRequiredViewAsType(source, R.id.dsvvdsdd, "field 'useravatar'", CircleImageView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
  }

  @Override
  public void unbind() {
    AdCommentAdapter.ViewHolder target = this.target;
    // A repeated unbind fails here because target was already cleared, so each binding is released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.useravatar = null;
    target.username = null;
    target.comment = null;
    target.date = null;
  }
}
