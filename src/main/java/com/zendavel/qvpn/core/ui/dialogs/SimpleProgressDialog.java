/*
 * Shows a progress dialog that can be moved into a status-bar notification and back again.
 * setDialogParam stores the title, message, progress style, notification id, icon and up to three
 * buttons, and show posts showDialog to the main thread, which builds the AlertDialog. Cancelling
 * the dialog or pressing its positive button hides it and posts a notification; tapping that
 * notification broadcasts NOTIFI_ACTION with the id, and the receiver registered in the
 * constructor matches the id and calls resumeDialog. The update methods run on the main thread and
 * use mIsDialogShowing to write either into the dialog or into the notification.
 */
package com.zendavel.qvpn.core.ui.dialogs;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.support.v7.app.NotificationCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;

import com.zendavel.qvpn.R;

public class SimpleProgressDialog {

    private      Context            mContext    = null;
    private      AlertDialog        mDialog     = null;
    /**
     * True while the dialog is on screen, and every update method checks it to choose the dialog
     * or the notification as its target. The cancel and dismiss listeners clear it; showDialog and
     * resumeDialog set it again.
     */
    private      boolean            mIsDialogShowing = false;

    private String mTitle = "";
    private CharSequence mMessage = "";
    private boolean mIsShowProgress = true;
    private boolean mIsProgressIndeterminate = true;
    private boolean mCanceledOnTouchOutside = false;
    /**
     * Last progress percentage, kept so that showNotification and resumeDialog can redraw it.
     * setDialogProgress forces it to 100 while the dialog shows an indeterminate bar.
     */
    private int mProgressValue = 0;
    /**
     * Button string resource ids; showDialog hides the layout of any button whose id is 0 or
     * below.
     */
    private int mPositiveButtonResId;
    private int mNegativeButtonResId;
    private int mNeutralButtonResId;
    private View.OnClickListener mPositiveButtonOnClickListener;
    private View.OnClickListener mNegativeButtonOnClickListener;
    private View.OnClickListener mNeutralButtonButtonOnClickListener;


    /**
     * Used both as the notification id and as the PendingIntent request code, and the receiver
     * reopens the dialog only for a broadcast carrying this same value. The default holds until
     * setDialogParam replaces it.
     */
    private int mNotificationId = 10001;
    private int mNotificationIconResId;
    private NotificationManager mNotificationManager  = null;
    private NotificationCompat.Builder mNotificationBuilder  = null;
    public static final String INTENT_EXTRA_NOTIFI_ID = "com.android.qnap.Qsync.intent_extra_notifi_id";
    /**
     * The receiver's filter and the notification's broadcast intent both use this action, so a tap
     * reaches the receiver only while the two match.
     */
    public static final String       NOTIFI_ACTION         = "com.android.qnap.Qsync.NotificationReceiver";
    public static final int          NOTIFI_ICON_COMPLETED = android.R.drawable.ic_input_get;

    /**
     * Kept and reused by each showDialog call; setDialogTerminated sets it to null.
     */
    private AlertDialog.Builder builder;

    /**
     * Receives the broadcast from a notification tap. A missing extra yields -1, which matches
     * only if the id itself is -1; a match while a dialog exists reopens it.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int notifiID = -1;
            if (intent != null) {
                notifiID = intent.getIntExtra(INTENT_EXTRA_NOTIFI_ID, -1);
            }
            if ((notifiID == mNotificationId) && ((mDialog != null))) {
                resumeDialog();
            }
        }
    };

    /**
     * Registers the receiver at once, so every instance must later reach setDialogTerminated to
     * unregister it.
     */
    public SimpleProgressDialog(@NonNull Context context) {
        mContext = context;

        //設定對話框的Builder
        builder = new AlertDialog.Builder(context);

        //Register Notification-Receiver
        IntentFilter intentFilter = new IntentFilter(NOTIFI_ACTION);
        mContext.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * Only stores values, which take effect at the next showDialog or notification build, so it
     * has to be called before show.
     */
    public void setDialogParam(String title, String message, boolean showProgress,
                               boolean isProgressIndeterminate, boolean canceledOnTouchOutside,
                               int notifiId, int notifiIcon,
                               int positiveButton, View.OnClickListener positiveButtonListener,
                               int negativeButton, View.OnClickListener negativeButtonListener,
                               int neutralButton, View.OnClickListener neutralButtonListener) {
        mTitle = title;
        mMessage = message;
        mIsShowProgress = showProgress;
        mIsProgressIndeterminate = isProgressIndeterminate;
        mCanceledOnTouchOutside = canceledOnTouchOutside;
        mNotificationId = notifiId;
        mNotificationIconResId = notifiIcon;

        mPositiveButtonResId = positiveButton;
        mPositiveButtonOnClickListener = positiveButtonListener;
        mNegativeButtonResId = negativeButton;
        mNegativeButtonOnClickListener = negativeButtonListener;
        mNeutralButtonResId = neutralButton;
        mNeutralButtonButtonOnClickListener = neutralButtonListener;
    }

    /**
     * Must run on the main thread, and show wraps it for callers on other threads. Each call
     * inflates a fresh layout and creates a new AlertDialog from the shared builder, so calling it
     * again replaces mDialog.
     */
    @UiThread
    public void showDialog(){
        // Set before the progress update further down is posted, because that runnable touches the
        // progress bar only while this flag is true.
        mIsDialogShowing = true;
        View dialogView = View.inflate(mContext, R.layout.qbu_progress_dialog, null);
        ViewGroup buttonRootLayout1 = (ViewGroup) dialogView.findViewById(R.id.button_positive_layout);
        ViewGroup buttonRootLayout2 = (ViewGroup) dialogView.findViewById(R.id.button_negative_layout);
        ViewGroup buttonRootLayout3 = (ViewGroup) dialogView.findViewById(R.id.button_neutral_layout);
        Button button1 = (Button) dialogView.findViewById(R.id.button_positive);
        Button button2 = (Button) dialogView.findViewById(R.id.button_negative);
        Button button3 = (Button) dialogView.findViewById(R.id.button_neutral);

        // The positive button dismisses the dialog, runs the caller's listener and then moves the
        // task into a notification. dismiss does not fire the cancel listener, so this button and
        // cancelling are the only ways a notification gets posted.
        if(mPositiveButtonResId > 0) {
            button1.setText(mPositiveButtonResId);
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    if(mPositiveButtonOnClickListener != null) {
                        mPositiveButtonOnClickListener.onClick(v);
                    }
                    showNotification();
                }
            });
            buttonRootLayout1.setVisibility(View.VISIBLE);
        }
        else{
            buttonRootLayout1.setVisibility(View.GONE);
        }
        // The negative and neutral buttons only dismiss and call their listener. No notification
        // is posted, so later updates reach nothing unless an earlier notification builder is
        // still held.
        if(mNegativeButtonResId > 0) {
            button2.setText(mNegativeButtonResId);
            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    if(mNegativeButtonOnClickListener != null){
                        mNegativeButtonOnClickListener.onClick(v);
                    }
                }
            });
            buttonRootLayout2.setVisibility(View.VISIBLE);
        }
        else{
            buttonRootLayout2.setVisibility(View.GONE);
        }

        if(mNeutralButtonResId > 0) {
            button3.setText(mNeutralButtonResId);
            button3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    if(mNeutralButtonButtonOnClickListener != null){
                        mNeutralButtonButtonOnClickListener.onClick(v);
                    }
                }
            });
            buttonRootLayout3.setVisibility(View.VISIBLE);
        }
        else{
            buttonRootLayout3.setVisibility(View.GONE);
        }


        builder.setTitle(mTitle);
        builder.setMessage(mMessage);

        //透過創造對話框Builder建造一個對話框出來顯示吧
        mDialog = builder.create();
        // The custom view with the buttons and the progress bar is attached after create but
        // before show. The progress update that follows is posted, so it runs after show and finds
        // the view in place.
        mDialog.setView(dialogView);
        //是否可以點其他地方取消該對話框
        mDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);

        //move data to dialog
        setDialogProgress(mProgressValue);

        // Makes the dialog a system alert window so that it can appear over other apps; Android
        // allows this window type only with the system-alert-window permission.
        mDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        // A cancel comes from the back key or, if allowed, from a touch outside the dialog; it
        // hides the dialog and posts the notification. Android then also calls the dismiss
        // listener.
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mIsDialogShowing = false;
                //手動按下back鍵，進行取消，使其進入 cancel流程
                showNotification();
            }
        });
        // Runs on every close, including button presses and setDialogTerminated, so any update
        // made afterwards goes to the notification.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mIsDialogShowing = false;
            }
        });

        mDialog.show();
    }

    /**
     * Can be called from any thread because it posts showDialog to the main looper. Until that
     * runnable has run, mDialog is null and the update methods drop their calls.
     */
    public void show(){
        Handler handler = new Handler(mContext.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                showDialog();
            }
        });
    }

    /**
     * Posts the update so that it runs on the main thread in call order. If mDialog is still null
     * the value is not even stored. Example: a determinate task set to 42 while the dialog is
     * hidden gives a notification bar of 42 out of 100; an indeterminate task set to any value
     * while the dialog shows stores 100.
     */
    public final void setDialogProgress(int percentage) {
        if (mDialog != null) {
            Handler handler = new Handler(mContext.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mProgressValue = percentage;
                    if (mIsDialogShowing) {
                        ProgressBar pbDialog = null;
                        if (mDialog != null) {
                            pbDialog = (ProgressBar) mDialog.findViewById(R.id.qbu_dialog_progressBar);
                        }
                        if (pbDialog != null) {
                            // An indeterminate bar ignores the percentage, and storing 100 makes
                            // showNotification choose an indeterminate bar later.
                            if (mIsProgressIndeterminate) {
                                mProgressValue = 100;
                                pbDialog.setIndeterminate(true);
                                pbDialog.setProgress(100);
                            } else {
                                pbDialog.setIndeterminate(false);
                                pbDialog.setProgress(percentage);
                            }
                            pbDialog.setVisibility((mIsShowProgress != true) ? View.GONE : View.VISIBLE);
                        }
                    } else {
                        // With the dialog hidden, the notification is updated only if one has been
                        // built; a maximum of 0 and a progress of 0 remove its bar when progress
                        // is turned off.
                        if (mNotificationBuilder != null) {
                            if (mIsShowProgress) {
                                mNotificationBuilder.setProgress(100, percentage, mIsProgressIndeterminate);
                            } else {
                                mNotificationBuilder.setProgress(0, 0, mIsProgressIndeterminate);
                            }
                            mNotificationManager.notify(mNotificationId, mNotificationBuilder.build());
                        }
                    }
                }
            });
        }
    }

    /**
     * Stores the text for later rebuilds and sends it to whichever of the dialog or the
     * notification is active.
     */
    public final void setDialogMessage(CharSequence message) {
        if (mDialog != null) {
            Handler handler = new Handler(mContext.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mMessage = message;
                    if (mIsDialogShowing && mDialog != null) {
                        mDialog.setMessage(message);
                    } else {
                        if (mNotificationBuilder != null) {
                            mNotificationBuilder.setContentText(message);
                            mNotificationManager.notify(mNotificationId, mNotificationBuilder.build());
                        }
                    }
                }
            });
        }
    }

    /**
     * Marks the task as done, with progress 100 and the completed icon. mIsShowProgress becomes
     * false for an indeterminate task, so its bar is hidden from then on. In the notification,
     * setProgress(0, 0, false) removes the bar, and the kept content intent still reopens the
     * dialog when tapped.
     */
    public final void setDialogProgressCompleted(String title, String message, boolean isShowProgress) {
        if (mDialog != null) {
            Handler handler = new Handler(mContext.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mTitle = title;
                    mMessage = message;
                    mProgressValue = 100;
                    mIsShowProgress = isShowProgress && !mIsProgressIndeterminate;
                    mNotificationIconResId = NOTIFI_ICON_COMPLETED;

                    if (mIsDialogShowing) {
                        mDialog.setTitle(title);
                        mDialog.setMessage(message);
                        ProgressBar pbDialog = (ProgressBar) mDialog.findViewById(R.id.qbu_dialog_progressBar);
                        if (pbDialog != null) {
                            if (mIsProgressIndeterminate) {
                                pbDialog.setVisibility(View.GONE);
                            } else {
                                pbDialog.setProgress(mProgressValue);
                                pbDialog.setVisibility((isShowProgress != true) ? View.GONE : View.VISIBLE);
                            }
                        }
                    } else {
                        if (mNotificationBuilder != null) {
                            mNotificationBuilder.setContentTitle(title);
                            mNotificationBuilder.setContentText(message);
                            mNotificationBuilder.setSmallIcon(mNotificationIconResId);
                            mNotificationBuilder.setProgress(0, 0, false);
                            mNotificationManager.notify(mNotificationId, mNotificationBuilder.build());
                        }
                    }
                }
            });
        }
    }

    /**
     * Works like completion but keeps the last percentage and the current icon. On the
     * notification path only the text and the icon are set, so the title and the bar stay as they
     * were.
     */
    public final void setDialogProgressFailed(String title, String message, boolean isShowProgress) {
        if (mDialog != null) {
            Handler handler = new Handler(mContext.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mTitle = title;
                    mMessage = message;
                    mIsShowProgress = isShowProgress;

                    if (mIsDialogShowing) {
                        mDialog.setTitle(title);
                        mDialog.setMessage(message);
                        ProgressBar pbDialog = (ProgressBar) mDialog.findViewById(R.id.qbu_dialog_progressBar);
                        if (pbDialog != null) {
                            if (mIsProgressIndeterminate) {
                                pbDialog.setVisibility(View.GONE);
                            } else {
                                pbDialog.setProgress(mProgressValue);
                                pbDialog.setVisibility((isShowProgress != true) ? View.GONE : View.VISIBLE);
                            }
                        }
                    } else {
                        if (mNotificationBuilder != null) {
                            mNotificationBuilder.setContentText(message);
                            mNotificationBuilder.setSmallIcon(mNotificationIconResId);
                            mNotificationManager.notify(mNotificationId, mNotificationBuilder.build());
                        }
                    }
                }
            });
        }
    }

    /**
     * No other method may be called after this one, since mContext becomes null, and a second call
     * would make unregisterReceiver throw. The receiver is unregistered first, so a late tap
     * cannot reopen the dialog while it is being torn down.
     */
    public final void setDialogTerminated() {
        mContext.unregisterReceiver(mBroadcastReceiver);
        if(builder != null){
            builder = null;
        }
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        if (mNotificationManager != null) {
            mNotificationManager.cancel(mNotificationId);
            mNotificationManager = null;
            mNotificationBuilder = null;
        }
        mContext = null;
    }

    /**
     * Rebuilds the notification from the stored title, message, icon and progress. Example: with
     * progress shown, a value of 100 drops the bar for a determinate task and keeps an
     * indeterminate bar otherwise, while a value of 60 gives 60 out of 100. Using the id as the
     * request code together with FLAG_UPDATE_CURRENT keeps one PendingIntent per id and refreshes
     * its extras.
     */
    private void showNotification() {
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager != null) {
            mNotificationBuilder = new NotificationCompat.Builder(mContext);
            mNotificationBuilder.setContentTitle(mTitle).setContentText(mMessage);
            mNotificationBuilder.setSmallIcon(mNotificationIconResId);
            if (mIsShowProgress) {
                if (mProgressValue == 100) {
                    if (!mIsProgressIndeterminate) {
                        mNotificationBuilder.setProgress(0, 0, false);
                    } else {
                        mNotificationBuilder.setProgress(100, mProgressValue, true);
                    }
                } else {
                    mNotificationBuilder.setProgress(100, mProgressValue, false);
                }
            }

            Intent notifiIntent = new Intent(NOTIFI_ACTION);
            notifiIntent.putExtra(INTENT_EXTRA_NOTIFI_ID, mNotificationId);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, mNotificationId, notifiIntent, PendingIntent.FLAG_UPDATE_CURRENT) ;
            mNotificationBuilder.setContentIntent(pendingIntent);
            mNotificationManager.notify(mNotificationId, mNotificationBuilder.build());
        }
    }

    /**
     * Reached from the receiver. It cancels the notification and sets mIsDialogShowing before the
     * nested setDialogProgress, so that update targets the dialog, then shows the same AlertDialog
     * again. Because that progress update is posted, it runs after show.
     */
    private void resumeDialog(){
        Handler handler = new Handler(mContext.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(mNotificationManager != null){
                    mNotificationManager.cancel(mNotificationId);
                }
                mIsDialogShowing = true;
                if(mDialog != null) {
                    mDialog.setTitle(mTitle);
                    mDialog.setMessage(mMessage);
                    setDialogProgress(mProgressValue);
                    mDialog.show();
                }
            }
        });
    }
}
