/*
 * Butter Knife binding for ActConfig: the constructor resolves seven views by id from source,
 * including both spinners and the done button, and assigns them to the activity's fields; unbind
 * nulls them all. A missing id, or a view of another type, makes findRequiredViewAsType throw an
 * exception that names the field. These fields must be set before ActConfig touches any view, so
 * the activity binds right after setContentView.
 */
package app.eltadex.royalvas.activity;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

import app.eltadex.royalvas.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ActConfig_ViewBinding implements Unbinder {
  private ActConfig target;

  public ActConfig_ViewBinding(ActConfig target, View source) {
    this.target = target;

    target.btnSet = Utils.findRequiredViewAsType(source, R.id.btnSet, "field 'btnSet'", Button.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
    target.img_back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'img_back'", ImageView.class);
    target.img_Menu = Utils.findRequiredViewAsType(source, R.id.img_Menu, "field 'img_Menu'", ImageView.class);
    target.language = Utils.findRequiredViewAsType(source, R.id.language, "field 'language'", Spinner.class);
    target.citys = Utils.findRequiredViewAsType(source, R.id.citys, "field 'citys'", Spinner.class);
    target.done = Utils.findRequiredViewAsType(source, R.id.done, "field 'done'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    ActConfig target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSet = null;
    target.cardView = null;
    target.img_back = null;
    target.img_Menu = null;
    target.language = null;
    target.citys = null;
    target.done = null;
  }
}
