/*
 * Shows and cancels one reusable ProgressDialog per activity. Callers pass in the dialog they got
 * back last time and keep the returned one, so repeated shows reuse the same instance. Both
 * methods do nothing while BaseActivity.isInactive reports the activity, and show then returns
 * null.
 */
package com.zendavel.qvpn.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.zendavel.qvpn.core.ui.activity.BaseActivity;

public class LoadingDialogHelper {

    public static void dismissLoadingDialog(@NonNull Activity activity, @Nullable ProgressDialog loadingDialog) {
        if (!BaseActivity.isInactive(activity) && loadingDialog != null) {
            // cancel rather than dismiss, so a cancel listener set on the dialog also fires.
            loadingDialog.cancel();
        }
    }

    @Nullable
    public static ProgressDialog showLoadingDialog(@NonNull Activity activity, ProgressDialog loadingDialog, @StringRes int message, boolean cancelable) {
       return showLoadingDialog(activity, loadingDialog, ResUtils.getString(activity, message), cancelable);
    }


    @Nullable
    public static ProgressDialog showLoadingDialog(@NonNull Activity activity, ProgressDialog loadingDialog, String message, boolean cancelable) {
        if (!BaseActivity.isInactive(activity)) {
            if (loadingDialog == null) {
                // Created non-cancelable; the caller's cancelable flag is applied right after,
                // together with the message.
                loadingDialog = ProgressDialog.show(activity, null, message, true, false);
            }

            /* set properties in every call, as a reused dialog may still carry the message and
                cancelable state of a previous call.
            */
            loadingDialog.setCancelable(cancelable);
            loadingDialog.setMessage(message);

            // A reused dialog that is already up only gets its message and flag updated.
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }

            return loadingDialog;
        }
        return null;
    }
}
