/*
 * ButterKnife binder for FrgPlaning. The constructor finds each bound id in the inflated view,
 * checks its type and assigns it to the field, and unbind clears the fields. A missing id or a
 * wrong view type makes the constructor throw, so both layouts that FrgPlaning can inflate need
 * all six ids. A second unbind throws because target is already null.
 */
package app.eltadex.royalvas.fragment;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import app.eltadex.royalvas.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FrgPlaning_ViewBinding implements Unbinder {
  private FrgPlaning target;

  /**
   * ButterKnife.bind(this, rootView) in FrgPlaning.onCreateView reaches this constructor with
   * whichever layout was inflated.
   */
  public FrgPlaning_ViewBinding(FrgPlaning target, View source) {
    this.target = target;

    target.city = Utils.findRequiredViewAsType(source, R.id.city, "field 'city'", Spinner.class);
    target.bodje = Utils.findRequiredViewAsType(source, R.id.bodje, "field 'bodje'", EditText.class);
    target.plus = Utils.findRequiredViewAsType(source, R.id.plus, "field 'plus'", ImageView.class);
    target.minus = Utils.findRequiredViewAsType(source, R.id.minus, "field 'minus'", ImageView.class);
    target.day = Utils.findRequiredViewAsType(source, R.id.day, "field 'day'", TextView.class);
    target.gotosearch = Utils.findRequiredViewAsType(source, R.id.gotosearch, "field 'gotosearch'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    FrgPlaning target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.city = null;
    target.bodje = null;
    target.plus = null;
    target.minus = null;
    target.day = null;
    target.gotosearch = null;
  }
}
