/*
 * Connects ActLogin's annotated view fields to the views of an inflated layout and disconnects
 * them again. The constructor looks up each id in the source view and assigns it to the matching
 * field with a type check, and unbind sets every field back to null. One instance serves one
 * target; after unbind its reference is gone, so a second unbind throws.
 */
package app.eltadex.royalvas.activity;

import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.eltadex.royalvas.R;
import app.eltadex.royalvas.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rilixtech.CountryCodePicker;

public class ActLogin_ViewBinding implements Unbinder {
  private ActLogin target;

  public ActLogin_ViewBinding(ActLogin target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type makes findRequiredViewAsType
    // throw, naming the quoted field in its message.
    target.checkverification = Utils.findRequiredViewAsType(source, R.id.checkverification, "field 'checkverification'", LinearLayout.class);
    target.sendsms = Utils.findRequiredViewAsType(source, R.id.sendsms, "field 'sendsms'", LinearLayout.class);
    target.countrycode = Utils.findRequiredViewAsType(source, R.id.countrycode, "field 'countrycode'", CountryCodePicker.class);
    target.mobilenomber = Utils.findRequiredViewAsType(source, R.id.mobilenomber, "field 'mobilenomber'", AppCompatEditText.class);
    target.txtPinCode = Utils.findRequiredViewAsType(source, R.id.txtPinCode, "field 'txtPinCode'", EditText.class);
    target.timer = Utils.findRequiredViewAsType(source, R.id.timer, "field 'timer'", TextView.class);
    target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'", RelativeLayout.class);
    target.btn_confirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btn_confirm'", RelativeLayout.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.checkboxhint = Utils.findRequiredViewAsType(source, R.id.checkboxhint, "field 'checkboxhint'", TextView.class);
  }

  @Override
  public void unbind() {
    ActLogin target = this.target;
    // Clearing target before the fields is what makes a repeated call fail with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to its views so they are not held after unbinding.
    target.checkverification = null;
    target.sendsms = null;
    target.countrycode = null;
    target.mobilenomber = null;
    target.txtPinCode = null;
    target.timer = null;
    target.btn_login = null;
    target.btn_confirm = null;
    target.checkbox = null;
    target.checkboxhint = null;
  }
}
