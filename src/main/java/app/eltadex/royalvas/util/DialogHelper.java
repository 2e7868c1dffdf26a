/*
 * Static helpers that build a SweetAlert dialog on the given activity and show it. Message dialogs
 * need no follow-up. The two navigation dialogs start an intent on confirm. The progress dialog
 * lives in a static field, so one hideProgress call from anywhere closes it, and showProgress
 * first closes any earlier one, so at most one is ever held.
 */
package app.eltadex.royalvas.util;

import android.app.Activity;
import android.content.Intent;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.parse.ParseUser;

/**
 * SweetAlert dialogs: messages by type, one progress dialog at a time, and dialogs whose OK
 * opens the next screen.
 */
public class DialogHelper {
    /**
     * The open progress dialog, or null. A dialog keeps its activity, so call hideProgress before
     * that activity is destroyed.
     */
    private static SweetAlertDialog progress;

    // Every call passes its own Activity, so nothing is kept here.
    public static void init(Activity activity) {
    }

    private static SweetAlertDialog show(Activity activity, int type, String message) {
        // setContentText returns the dialog, so calls can chain; showing a window must happen on
        // the main thread.
        SweetAlertDialog dialog = new SweetAlertDialog(activity, type).setContentText(message);
        dialog.show();
        return dialog;
    }

    public static void showMessage(Activity activity, String message) {
        show(activity, SweetAlertDialog.NORMAL_TYPE, message);
    }

    public static void showSuccess(Activity activity, String message) {
        show(activity, SweetAlertDialog.SUCCESS_TYPE, message);
    }

    public static void showError(Activity activity, String message) {
        show(activity, SweetAlertDialog.ERROR_TYPE, message);
    }

    public static void showWarning(Activity activity, String message) {
        show(activity, SweetAlertDialog.WARNING_TYPE, message);
    }

    /**
     * Asks; OK starts target (e.g. the login screen), cancel just closes.
     */
    public static void showDialog(final Activity activity, String message, final Intent target) {
        // The asking activity stays open underneath, so back from target returns to it.
        show(activity, SweetAlertDialog.WARNING_TYPE, message).showCancelButton(true)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        // Dismissing first keeps the dialog from staying attached to this activity
                        // once target opens.
                        dialog.dismiss();
                        activity.startActivity(target);
                    }
                });
    }

    /**
     * Reports a done step; OK starts next and closes this screen.
     */
    public static void showMessageAndStart(final Activity activity, String message, final Intent next) {
        show(activity, SweetAlertDialog.SUCCESS_TYPE, message)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        // Unlike showDialog, this finishes the current activity after starting
                        // next, so back does not return to it, and there is no cancel button.
                        dialog.dismiss();
                        activity.startActivity(next);
                        activity.finish();
                    }
                });
    }

    public static void showProgress(Activity activity, String message) {
        hideProgress();
        progress = new SweetAlertDialog(activity, SweetAlertDialog.PROGRESS_TYPE).setTitleText(message);
        // Back cannot dismiss it, so every showProgress needs a matching hideProgress, including
        // on error paths, or the screen stays blocked.
        progress.setCancelable(false);
        progress.show();
    }

    public static void hideProgress() {
        // Does nothing when no progress dialog is held, so callers may call it without checking.
        if (progress != null) {
            progress.dismiss();
            progress = null;
        }
    }

    /**
     * Records on the user the package that the code activeCode switched on.
     */
    public void registerSubscription(ParseUser user, Activity activity, String packageName, String activeCode) {
        // Unlike the rest, this is an instance method; the field names are case-sensitive Parse
        // keys.
        user.put("PackageName", packageName);
        user.put("ActiveCode", activeCode);
        // saveInBackground returns at once, and the caller is not told when or whether the save
        // finished.
        user.saveInBackground();
    }
}
