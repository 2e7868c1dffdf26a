/*
 * Looks up the register screen's views in a given root view and stores each one in a field of an
 * ActRegister, then clears those fields again on unbind. The constructor does every lookup through
 * Utils.findRequiredViewAsType, which fails when an id is absent from the root or its view is not
 * of the requested class, so the layout and these field types must agree. The binding keeps the
 * ActRegister only until unbind, and a second unbind throws. Every field assigned in the
 * constructor has a matching null assignment in unbind.
 */
package app.eltadex.royalvas.activity;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.eltadex.royalvas.R;
import app.eltadex.royalvas.widget.CheckableImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rilixtech.CountryCodePicker;

public class ActRegister_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and set to null by unbind. A null value marks the binding as already
     * released.
     */
    private ActRegister target;

    /**
     * Runs the lookups in order. If one fails, the fields assigned before it stay set and the rest
     * stay untouched. The quoted text passed with each id only names the field in the failure
     * message.
     */
    public ActRegister_ViewBinding(ActRegister target, View source) {
        this.target = target;

        target.lblTitle = Utils.findRequiredViewAsType(source, R.id.lblTitle, "field 'lblTitle'", TextView.class);
        target.imgOkRegister = Utils.findRequiredViewAsType(source, R.id.img_ok_register, "field 'imgOkRegister'", ImageView.class);
        target.imgCancelRegister = Utils.findRequiredViewAsType(source, R.id.img_cancel_register, "field 'imgCancelRegister'", ImageView.class);
        target.rltToolbarLoginAct = Utils.findRequiredViewAsType(source, R.id.rltToolbarLoginAct, "field 'rltToolbarLoginAct'", RelativeLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.crlUserAvatar = Utils.findRequiredViewAsType(source, R.id.crlUserAvatar, "field 'crlUserAvatar'", CardView.class);
        // fabAddAvatar is bound as a plain ImageView, so the view at that id must be an ImageView
        // or a subclass of it.
        target.fabAddAvatar = Utils.findRequiredViewAsType(source, R.id.fabAddAvatar, "field 'fabAddAvatar'", ImageView.class);
        target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", EditText.class);
        // The icon fields from here on read generic ids such as imageView11 under descriptive
        // field names. The layout id and the field are linked only by lines like this, so a
        // renamed layout id must be changed here too.
        target.imgNameIcon = Utils.findRequiredViewAsType(source, R.id.imageView11, "field 'imgNameIcon'", ImageView.class);
        target.txtUsername = Utils.findRequiredViewAsType(source, R.id.txtUsername, "field 'txtUsername'", EditText.class);
        target.txtPassword = Utils.findRequiredViewAsType(source, R.id.txtPassword, "field 'txtPassword'", EditText.class);
        target.imgPasswordIcon = Utils.findRequiredViewAsType(source, R.id.imageView12, "field 'imgPasswordIcon'", ImageView.class);
        target.txtRPass = Utils.findRequiredViewAsType(source, R.id.txtRPass, "field 'txtRPass'", EditText.class);
        target.imgRPassIcon = Utils.findRequiredViewAsType(source, R.id.imageView15, "field 'imgRPassIcon'", ImageView.class);
        target.txtMobile = Utils.findRequiredViewAsType(source, R.id.txtMobile, "field 'txtMobile'", EditText.class);
        target.imgMobileIcon = Utils.findRequiredViewAsType(source, R.id.imageView17, "field 'imgMobileIcon'", ImageView.class);
        target.imgPointIcon = Utils.findRequiredViewAsType(source, R.id.imageView20, "field 'imgPointIcon'", ImageView.class);
        target.txtEmail = Utils.findRequiredViewAsType(source, R.id.txtEmail, "field 'txtEmail'", EditText.class);
        target.imgEmailIcon = Utils.findRequiredViewAsType(source, R.id.imageView18, "field 'imgEmailIcon'", ImageView.class);
        target.txtPresenter = Utils.findRequiredViewAsType(source, R.id.txtPresenter, "field 'txtPresenter'", EditText.class);
        target.imgPresenterIcon = Utils.findRequiredViewAsType(source, R.id.imageView19, "field 'imgPresenterIcon'", ImageView.class);
        // btnUpdate is typed Button here, while the ActUpdate binding below uses a field of the
        // same name as a RelativeLayout; the two screens' fields are separate.
        target.btnUpdate = Utils.findRequiredViewAsType(source, R.id.btnUpdate, "field 'btnUpdate'", Button.class);
        target.rtlRegister = Utils.findRequiredViewAsType(source, R.id.rtl_register, "field 'rtlRegister'", RelativeLayout.class);
        // The field named for a swipe refresh view is bound as a NestedScrollView, so the view at
        // my_SwipeRefresh_view must be a NestedScrollView or a subclass.
        target.mySwipeRefreshView = Utils.findRequiredViewAsType(source, R.id.my_SwipeRefresh_view, "field 'mySwipeRefreshView'", NestedScrollView.class);
        // The lnr* fields are LinearLayout containers, looked up by ids that match their field
        // names.
        target.lnrName = Utils.findRequiredViewAsType(source, R.id.lnrName, "field 'lnrName'", LinearLayout.class);
        target.lnrPassword = Utils.findRequiredViewAsType(source, R.id.lnrPassword, "field 'lnrPassword'", LinearLayout.class);
        target.lnrRPass = Utils.findRequiredViewAsType(source, R.id.lnrRPass, "field 'lnrRPass'", LinearLayout.class);
        target.lnrMobile = Utils.findRequiredViewAsType(source, R.id.lnrMobile, "field 'lnrMobile'", LinearLayout.class);
        target.lnrPoint = Utils.findRequiredViewAsType(source, R.id.lnrPoint, "field 'lnrPoint'", LinearLayout.class);
        target.lnrEmail = Utils.findRequiredViewAsType(source, R.id.lnrEmail, "field 'lnrEmail'", LinearLayout.class);
        target.lnrPresenter = Utils.findRequiredViewAsType(source, R.id.lnrPresenter, "field 'lnrPresenter'", LinearLayout.class);
        // These fields, and passwordRepeat, mobilenomber, ivitedid and mobile below, are all cast
        // to AppCompatEditText. The view at each id must be of that type.
        target.editename = Utils.findRequiredViewAsType(source, R.id.name, "field 'editename'", AppCompatEditText.class);
        target.editeusername = Utils.findRequiredViewAsType(source, R.id.username, "field 'editeusername'", AppCompatEditText.class);
        target.editeuseremail = Utils.findRequiredViewAsType(source, R.id.email, "field 'editeuseremail'", AppCompatEditText.class);
        target.editeuserpassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'editeuserpassword'", AppCompatEditText.class);
        // btn_register must be a FloatingActionButton from the design support library, unlike
        // fabAddAvatar above, which only needs to be an ImageView.
        target.btn_register = Utils.findRequiredViewAsType(source, R.id.btn_register, "field 'btn_register'", FloatingActionButton.class);
        target.textbutton = Utils.findRequiredViewAsType(source, R.id.textbutton, "field 'textbutton'", TextView.class);
        // passwordRepeat reads id passwordd, with a doubled letter, which is a different id from
        // password, bound to editeuserpassword.
        target.passwordRepeat = Utils.findRequiredViewAsType(source, R.id.passwordd, "field 'passwordRepeat'", AppCompatEditText.class);
        target.mobilenomber = Utils.findRequiredViewAsType(source, R.id.mobilenomber, "field 'mobilenomber'", AppCompatEditText.class);
        target.ivitedid = Utils.findRequiredViewAsType(source, R.id.ivitedid, "field 'ivitedid'", AppCompatEditText.class);
        // The field mobile reads id mobile, not mobilenomber. Both fields are bound and kept
        // apart.
        target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", AppCompatEditText.class);
        target.hintcodedavat = Utils.findRequiredViewAsType(source, R.id.hintcodedavat, "field 'hintcodedavat'", TextView.class);
        // copy must be the app's own CheckableImageView widget.
        target.copy = Utils.findRequiredViewAsType(source, R.id.copy, "field 'copy'", CheckableImageView.class);
        target.showpass = Utils.findRequiredViewAsType(source, R.id.showpass, "field 'showpass'", ImageView.class);
        // showpassRepeat reads id showpasss and showpass reads showpass; the two toggles differ
        // only by the trailing letter of their ids.
        target.showpassRepeat = Utils.findRequiredViewAsType(source, R.id.showpasss, "field 'showpassRepeat'", ImageView.class);
        target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
        target.checkboxhint = Utils.findRequiredViewAsType(source, R.id.checkboxhint, "field 'checkboxhint'", TextView.class);
        target.checkin = Utils.findRequiredViewAsType(source, R.id.checkin, "field 'checkin'", RelativeLayout.class);
        // countrycode must be the CountryCodePicker view from the com.rilixtech library; any other
        // view class at that id fails the lookup.
        target.countrycode = Utils.findRequiredViewAsType(source, R.id.countrycode, "field 'countrycode'", CountryCodePicker.class);
    }

    @Override
    public void unbind() {
        // Copies the field to a local first, so the clearing below still reaches the activity
        // after this.target is set to null.
        ActRegister target = this.target;
        // A second unbind throws here rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the reference first means any later unbind hits the check above.
        this.target = null;

        // Clears fields in the constructor's order. A field added to the constructor needs its own
        // null line here, or the activity keeps that view after unbind.
        target.lblTitle = null;
        target.imgOkRegister = null;
        target.imgCancelRegister = null;
        target.rltToolbarLoginAct = null;
        target.toolbar = null;
        target.crlUserAvatar = null;
        target.fabAddAvatar = null;
        target.txtName = null;
        target.imgNameIcon = null;
        target.txtUsername = null;
        target.txtPassword = null;
        target.imgPasswordIcon = null;
        target.txtRPass = null;
        target.imgRPassIcon = null;
        target.txtMobile = null;
        target.imgMobileIcon = null;
        target.imgPointIcon = null;
        target.txtEmail = null;
        target.imgEmailIcon = null;
        target.txtPresenter = null;
        target.imgPresenterIcon = null;
        target.btnUpdate = null;
        target.rtlRegister = null;
        target.mySwipeRefreshView = null;
        target.lnrName = null;
        target.lnrPassword = null;
        target.lnrRPass = null;
        target.lnrMobile = null;
        target.lnrPoint = null;
        target.lnrEmail = null;
        target.lnrPresenter = null;
        target.editename = null;
        target.editeusername = null;
        target.editeuseremail = null;
        target.editeuserpassword = null;
        target.btn_register = null;
        target.textbutton = null;
        target.passwordRepeat = null;
        target.mobilenomber = null;
        target.ivitedid = null;
        target.mobile = null;
        target.hintcodedavat = null;
        target.copy = null;
        target.showpass = null;
        target.showpassRepeat = null;
        target.checkbox = null;
        target.checkboxhint = null;
        target.checkin = null;
        target.countrycode = null;
    }
}
