/*
 * Shows a dialog with no title that names the NAS passed in the "nasname" extra. Tapping OK starts
 * DashboardActivity with the last connected NAS id from shared preferences, then finishes.
 * Cancelling the dialog also finishes. The dialog is built in onResume and dismissed in onStop, so
 * a return to the screen shows a fresh one.
 */
package com.zendavel.qvpn;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.zendavel.qvpn.dashboard.DashboardActivity;
import com.zendavel.storage.sharedpreferences.SharedPrefManager;

public class WifiReConnected extends AppCompatActivity {

    String mNasNameLastConnected;
    private AlertDialog.Builder builder;
    private AlertDialog alert;
    /**
     * Intent extra key holding the NAS name shown in the message.
     */
    private static final String NASNAME="nasname";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Requested before any content is set, which the window feature requires.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        mNasNameLastConnected = getIntent().getStringExtra(NASNAME);

    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // If the extra is missing, string concatenation inserts "null" after the text.
        String message = getResources().getString(R.string.wifi_available) +" "+ mNasNameLastConnected;

        // Avoids stacking a second dialog when onResume runs while one is still showing.
        if(alert==null || !alert.isShowing()){
            infoDialog(this, message);
        }
    }

    public void infoDialog(Context context, String message) {

        builder = new AlertDialog.Builder(context, R.style.WifiDialogStyle);
        builder.setMessage(message)
                .setCancelable(true)
                .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick( DialogInterface dialog, int id) {
                                dialog.dismiss();
                                // The dialog is dismissed before the dashboard is started and this
                                // activity finishes.
                                startConnection();

                            }
                        })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling with back or a tap outside closes the whole activity, not
                        // just the dialog.
                        finish();
                    }
                });
        alert = builder.create();
        alert.show();


    }

    private void startConnection() {
        // Falls back to -1 when no NAS id has been saved, and passes that value on unchanged.
        int nasIdPrefValue = SharedPrefManager.getPreferenceValue(this, "PREFERENCE_LAST_CONNECTED_NAS_ID", -1);

        final Intent dashboardIntent = DashboardActivity.createIntentForConnectionAction(this,
                nasIdPrefValue,
                true);
        // Needed so that the dashboard starts as a new task.
        dashboardIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(dashboardIntent);
        WifiReConnected.this.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Dismisses the dialog when the activity stops, so onResume finds no showing dialog and
        // builds a new one.
        if(alert!=null && alert.isShowing()){
            alert.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
