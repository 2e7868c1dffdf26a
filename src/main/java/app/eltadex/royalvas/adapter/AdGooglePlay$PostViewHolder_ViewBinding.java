/*
 * Connects the one and bg fields of an AdGooglePlay row holder to the views with those ids in the
 * row layout, and nulls them again on unbind.
 */
package app.eltadex.royalvas.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.eltadex.royalvas.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AdGooglePlay$PostViewHolder_ViewBinding implements Unbinder {
  private AdGooglePlay.PostViewHolder target;

  public AdGooglePlay$PostViewHolder_ViewBinding(AdGooglePlay.PostViewHolder target, View source) {
    this.target = target;

    target.one = Utils.findRequiredViewAsType(source, R.id.one, "field 'one'", TextView.class);
    target.bg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'bg'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AdGooglePlay.PostViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.one = null;
    target.bg = null;
  }
}
