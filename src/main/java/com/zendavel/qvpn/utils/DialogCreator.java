/*
 * Builds and shows the app's dialogs: a one-button info dialog, a full-screen transparent loader
 * with a message, and a spinner progress dialog. Every infoDialog overload ends in the
 * String-and-listener version. getWaitingDialogHandler wraps the transparent loader in a Handler,
 * so callers send WAITING_DIALOG_SHOW and WAITING_DIALOG_DISMISS messages instead of keeping the
 * dialog themselves. That handler and showTransparentDialog both act only on the main thread, and
 * the handler factories return null for a null activity.
 */
package com.zendavel.qvpn.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.ui.activity.BaseActivity;
import com.zendavel.qvpn.core.ui.dialogs.TransparentDialog;
import com.zendavel.qvpn.debugtools.QnapLog;

import java.lang.ref.WeakReference;

public class DialogCreator {

    /**
     * Only static members are used, so instances are never created.
     */
    private DialogCreator() {

    }

    public static void infoDialog(@NonNull final Context context, @NonNull String message) {
        infoDialog(context, message, null);
    }


    public static void infoDialog(@NonNull final Context context, @NonNull String message, @Nullable final DialogInterface.OnClickListener okClickListener) {
        // Nothing is shown for an Activity that BaseActivity.isInactive reports; any other kind of
        // Context skips this check and always shows.
        if(context instanceof Activity && BaseActivity.isInactive((Activity) context)) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // With setCancelable(false), back and outside touches do nothing, so the OK button
                // is the only way to close the dialog.
                builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if(okClickListener != null) {
                            okClickListener.onClick(dialog, id);
                        }

                        // The caller's listener runs first, while the dialog is still showing, and
                        // the dismiss follows it.
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public static void infoDialog(Context context, int message) {
        // The int is a string resource id, turned into text through the context's own resources
        // rather than through ResUtils.
        String msg = context.getResources().getString(message);
        infoDialog(context, msg, null);
    }

    public static void infoDialog(Context context, int message, @Nullable final DialogInterface.OnClickListener okClickListener) {
        String msg = context.getResources().getString(message);
        infoDialog(context, msg, okClickListener);
    }

    /* Following code is used to show and dismiss waiting dialog*/
    public final static int WAITING_DIALOG_SHOW = 1;
    /**
     * Values for Message.what that TransparentDialogHandler.handleMessage switches on; any other
     * value is ignored.
     */
    public final static int WAITING_DIALOG_DISMISS = 2;

    public static Handler getWaitingDialogHandler(Activity activity, @StringRes int message, boolean dialogCanceledOnTouchOutside, DialogInterface.OnKeyListener onKeyListener){
        // The resource id is resolved through the given activity, so this overload works before
        // ResUtils.init has run.
        return activity == null ? null : getWaitingDialogHandler(activity, ResUtils.getString(activity, message), dialogCanceledOnTouchOutside, onKeyListener);
    }

    public static Handler getWaitingDialogHandler(Activity activity, String message, boolean dialogCanceledOnTouchOutside, DialogInterface.OnKeyListener onKeyListener){
        return activity == null ? null : new TransparentDialogHandler(activity, message, dialogCanceledOnTouchOutside, onKeyListener);
    }


    /**
     * Takes WAITING_DIALOG_SHOW and WAITING_DIALOG_DISMISS messages. It holds the activity and
     * the listener only by weak references, so it keeps neither of them alive.
     */
    private static class TransparentDialogHandler extends Handler {

        /**
         * Weak references let the activity and key listener be collected while messages are still
         * pending.
         */
        private final WeakReference<Activity> mActivity;
        private final boolean mDialogCanceledOnTouchOutside;
        private final WeakReference<DialogInterface.OnKeyListener> mOnKeyListener;
        /**
         * Starts as an empty reference so get() returns null, and it is replaced on each
         * successful SHOW.
         */
        private WeakReference<Dialog> mWaitingDialog;
        private final CharSequence mMessage;

        TransparentDialogHandler(Activity activity, CharSequence message, boolean dialogCanceledOnTouchOutside, DialogInterface.OnKeyListener onKeyListener){
            mActivity = new WeakReference<Activity>(activity);
            mDialogCanceledOnTouchOutside = dialogCanceledOnTouchOutside;
            mOnKeyListener = new WeakReference<DialogInterface.OnKeyListener>(onKeyListener);
            mWaitingDialog = new WeakReference<Dialog>(null);
            mMessage = message;
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages are handled on the looper of the thread that built the handler; when that
            // is not the main looper, every message is dropped.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                switch (msg.what) {
                    case DialogCreator.WAITING_DIALOG_SHOW:
                    {
                        try {
                            // A repeated SHOW while the dialog is still up does nothing, so
                            // dialogs do not stack. A collected activity ends in an
                            // exception that the catch swallows, and nothing is shown.
                            if (!mActivity.get().isFinishing() && (mWaitingDialog.get() == null || !mWaitingDialog.get().isShowing())) {
                                // Back-key cancel is always enabled here; the call returns null
                                // when the activity is inactive, which the null check below
                                // guards.
                                Dialog dialog = DialogCreator.showTransparentDialog(mActivity.get(),mDialogCanceledOnTouchOutside, true, mMessage.toString(), mOnKeyListener.get(), null);
                                mWaitingDialog = new WeakReference<Dialog>(dialog);
                                if (mWaitingDialog.get() != null) {
                                    mWaitingDialog.get().show();
                                }
                            }
                        }catch (Exception ex){
                        }
                        break;
                    }
                    case DialogCreator.WAITING_DIALOG_DISMISS:
                    {
                        try {
                            // Dismissing is skipped while the activity is finishing, to avoid
                            // touching a window that is going away.
                            if (mWaitingDialog.get() != null && mWaitingDialog.get().isShowing() && !mActivity.get().isFinishing()) {
                                mWaitingDialog.get().dismiss();
                            }
                        } catch (Exception ex) {
                            QnapLog.e(ex);
                        }
                        // The reference is cleared in every case, so the next SHOW always builds a
                        // fresh dialog.
                        mWaitingDialog.clear();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Creates, sets up and shows the loader, and returns it; the result is null off the main
     * thread or for an inactive activity.
     */
    public static Dialog showTransparentDialog(Activity context, final boolean cancelableByTouchOutside, final boolean cancelableByKeyBack
            , String message, final DialogInterface.OnKeyListener onKeyListener,
                                        DialogInterface.OnCancelListener dialogCancelListener) {
        Dialog dialog = null;

        //do not display loader dialog on non-ui thread
        if (Looper.getMainLooper().getThread() != Thread.currentThread()
                || BaseActivity.isInactive(context)) {
            return dialog;
        }

        dialog = new TransparentDialog(context, R.style.Theme_AppCompat_NoActionBar);
        try {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    // Only the back key is handled; the caller's listener is told after the
                    // optional cancel, and returning false leaves the event unconsumed.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (cancelableByKeyBack) {
                            dialog.cancel();
                        }
                        if (null != onKeyListener) {
                            onKeyListener.onKey(dialog, keyCode, event);
                        }
                    }
                    return false;

                }
            });
            // The same flag drives setCancelable and the back-key cancel above, so both agree.
            dialog.setCancelable(cancelableByKeyBack);
            dialog.setCanceledOnTouchOutside(cancelableByTouchOutside);
            dialog.setOnCancelListener(dialogCancelListener);

            // The layout must hold a load_wording TextView; if it doesn't, the swallowed exception
            // leaves the dialog built but never shown.
            TextView text = (TextView) dialog.findViewById(R.id.load_wording);
            text.setText(message);
            dialog.show();
        } catch (Exception ex) {
        }
        return dialog;
    }

    /**
     * Relies on the app-wide ResUtils.getString(int), so ResUtils.init must have run; the spinner
     * is indeterminate and can be cancelled only when isCancelable is true.
     */
    public static ProgressDialog showProgressBar(Context context, int message, boolean isCancelable) {
        ProgressDialog progressDialog;
        progressDialog = ProgressDialog.show(context, null, ResUtils.getString(message), true, isCancelable);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(isCancelable);
        progressDialog.setIndeterminate(true);
        return progressDialog;
    }
}
