/*
 * Butter Knife binding for ActContactUs: the constructor looks up seven views under source and
 * stores each in its field: the toolbar title, the back image, the send, call and chat buttons,
 * the message field and the category spinner. unbind clears them. The activity inflates one of two
 * layouts by locale group, so each id must exist with the same view type in both, or
 * findRequiredViewAsType throws. The message field comes from the view whose id is vote.
 */
package app.eltadex.royalvas.activity;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import app.eltadex.royalvas.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ActContactUs_ViewBinding implements Unbinder {
  private ActContactUs target;

  public ActContactUs_ViewBinding(ActContactUs target, View source) {
    this.target = target;

    target.lblTitleToolbar = Utils.findRequiredViewAsType(source, R.id.lbl_Title_Toolbar, "field 'lblTitleToolbar'", TextView.class);
    target.imgvBack = Utils.findRequiredViewAsType(source, R.id.imgv_back, "field 'imgvBack'", ImageView.class);
    target.send = Utils.findRequiredViewAsType(source, R.id.send, "field 'send'", FloatingActionButton.class);
    target.messageText = Utils.findRequiredViewAsType(source, R.id.vote, "field 'messageText'", AppCompatEditText.class);
    target.cat = Utils.findRequiredViewAsType(source, R.id.cat, "field 'cat'", Spinner.class);
    target.calls = Utils.findRequiredViewAsType(source, R.id.call, "field 'calls'", FloatingActionButton.class);
    target.whatsup = Utils.findRequiredViewAsType(source, R.id.whatsup, "field 'whatsup'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    ActContactUs target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lblTitleToolbar = null;
    target.imgvBack = null;
    target.send = null;
    target.messageText = null;
    target.cat = null;
    target.calls = null;
    target.whatsup = null;
  }
}
