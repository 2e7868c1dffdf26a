/*
 * Binds the views of a DrawerActivity's layout to its fields and later releases them. The
 * constructor looks up each view by resource id in the given source view and stores it, cast to
 * the expected widget type, in the matching target field. unbind clears the same fields, so the
 * two lists must stay in step. A binding object serves one target once: after unbind it cannot be
 * reused.
 */
package app.eltadex.royalvas.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.eltadex.royalvas.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DrawerActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind, where it becomes null. That null marks a binding that
   * has already been released.
   */
  private DrawerActivity target;

  /**
   * Each lookup stops construction with an exception if the id is absent from the source or the
   * view has a different class. So the layout must contain every id listed here, with the widget
   * type shown beside it.
   */
  public DrawerActivity_ViewBinding(DrawerActivity target, View source) {
    this.target = target;

    // The quoted field description is used only in the error message when a lookup fails.
    target.lblWalletCredit = Utils.findRequiredViewAsType(source, R.id.lblWalletCredit, "field 'lblWalletCredit'", TextView.class);
    target.wallet = Utils.findRequiredViewAsType(source, R.id.wallet, "field 'wallet'", LinearLayout.class);
    target.contentFrame = Utils.findRequiredViewAsType(source, R.id.content_frame, "field 'contentFrame'", FrameLayout.class);
    target.imgvExit = Utils.findRequiredViewAsType(source, R.id.imgv_Exit, "field 'imgvExit'", ImageView.class);
    target.imgvAvatar = Utils.findRequiredViewAsType(source, R.id.imgvAvatar, "field 'imgvAvatar'", ImageView.class);
    target.imgvAddState = Utils.findRequiredViewAsType(source, R.id.imgvAddState, "field 'imgvAddState'", ImageView.class);
    target.lblWelcome = Utils.findRequiredViewAsType(source, R.id.lbl_welcome, "field 'lblWelcome'", TextView.class);
    target.lblFollowingCount = Utils.findRequiredViewAsType(source, R.id.lbl_followingCount, "field 'lblFollowingCount'", TextView.class);
    target.lnrFollowing = Utils.findRequiredViewAsType(source, R.id.lnr_following, "field 'lnrFollowing'", LinearLayout.class);
    target.lblFollowersCount = Utils.findRequiredViewAsType(source, R.id.lbl_followersCount, "field 'lblFollowersCount'", TextView.class);
    target.lnrFollowers = Utils.findRequiredViewAsType(source, R.id.lnr_followers, "field 'lnrFollowers'", LinearLayout.class);
    target.lnrFollowMain = Utils.findRequiredViewAsType(source, R.id.lnr_FollowMain, "field 'lnrFollowMain'", LinearLayout.class);
    target.lblLoginRegister = Utils.findRequiredViewAsType(source, R.id.lbl_LoginRegister, "field 'lblLoginRegister'", TextView.class);
    target.lnrLoginRegister = Utils.findRequiredViewAsType(source, R.id.lnr_LoginRegister, "field 'lnrLoginRegister'", LinearLayout.class);
    target.lnrPricing = Utils.findRequiredViewAsType(source, R.id.lnr_Pricing, "field 'lnrPricing'", LinearLayout.class);
    target.lnrBuyCredit = Utils.findRequiredViewAsType(source, R.id.lnr_BuyCredit, "field 'lnrBuyCredit'", LinearLayout.class);
    // The field name and the resource id differ here; renaming either one means editing this line
    // and the matching line in unbind.
    target.laghv = Utils.findRequiredViewAsType(source, R.id.lnr_laghv, "field 'laghv'", LinearLayout.class);
    target.lnrHelpApp = Utils.findRequiredViewAsType(source, R.id.lnr_HelpApp, "field 'lnrHelpApp'", LinearLayout.class);
    target.LblVersion = Utils.findRequiredViewAsType(source, R.id.Lbl_Version, "field 'LblVersion'", TextView.class);
    target.navimenu = Utils.findRequiredViewAsType(source, R.id.navimenu, "field 'navimenu'", LinearLayout.class);
    target.lnr_select = Utils.findRequiredViewAsType(source, R.id.lnr_select, "field 'lnr_select'", LinearLayout.class);
    target.lnr_shareapp = Utils.findRequiredViewAsType(source, R.id.lnr_shareapp, "field 'lnr_shareapp'", LinearLayout.class);
    target.lnr_language = Utils.findRequiredViewAsType(source, R.id.lnr_language, "field 'lnr_language'", LinearLayout.class);
    target.lnr_Buy = Utils.findRequiredViewAsType(source, R.id.lnr_Buy, "field 'lnr_Buy'", LinearLayout.class);
    // This field is filled from the view with id textView4, so changing that id in the layout
    // breaks this binding.
    target.lblAppName = Utils.findRequiredViewAsType(source, R.id.textView4, "field 'lblAppName'", TextView.class);
    target.btnRoyalInfo = Utils.findRequiredViewAsType(source, R.id.btn_royal_info, "field 'btnRoyalInfo'", RelativeLayout.class);
    target.relativeDrawer = Utils.findRequiredViewAsType(source, R.id.relativeDrawer, "field 'relativeDrawer'", RelativeLayout.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    target.lnr_favorite = Utils.findRequiredViewAsType(source, R.id.lnr_favorite, "field 'lnr_favorite'", LinearLayout.class);
    target.lnr_edit = Utils.findRequiredViewAsType(source, R.id.lnr_edit, "field 'lnr_edit'", LinearLayout.class);
    target.lnr_chat = Utils.findRequiredViewAsType(source, R.id.lnr_chat, "field 'lnr_chat'", LinearLayout.class);
  }

  /**
   * Releases every bound view reference so the activity no longer holds views after its layout is
   * torn down.
   */
  @Override
  public void unbind() {
    DrawerActivity target = this.target;
    // A second call throws instead of failing silently, which exposes a double release.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a throw partway through still leaves this
    // binding marked as released.
    this.target = null;

    // Every field bound in the constructor is nulled here; a field added there but not here keeps
    // its view alive.
    target.lblWalletCredit = null;
    target.wallet = null;
    target.contentFrame = null;
    target.imgvExit = null;
    target.imgvAvatar = null;
    target.imgvAddState = null;
    target.lblWelcome = null;
    target.lblFollowingCount = null;
    target.lnrFollowing = null;
    target.lblFollowersCount = null;
    target.lnrFollowers = null;
    target.lnrFollowMain = null;
    target.lblLoginRegister = null;
    target.lnrLoginRegister = null;
    target.lnrPricing = null;
    target.lnrBuyCredit = null;
    target.laghv = null;
    target.lnrHelpApp = null;
    target.LblVersion = null;
    target.navimenu = null;
    target.lnr_select = null;
    target.lnr_shareapp = null;
    target.lnr_language = null;
    target.lnr_Buy = null;
    target.lblAppName = null;
    target.btnRoyalInfo = null;
    target.relativeDrawer = null;
    target.drawerLayout = null;
    target.lnr_favorite = null;
    target.lnr_edit = null;
    target.lnr_chat = null;
  }
}
