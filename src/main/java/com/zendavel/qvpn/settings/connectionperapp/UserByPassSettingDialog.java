/*
 * An activity shown as a dialog lets the user choose whether one app bypasses the VPN. Callers
 * build the launch intent with createIntent and read the returned intent with the static getters,
 * which use the same extra keys in both directions. onCreate shows the app name and sets the radio
 * buttons from the passed flag. OK returns name, package, the chosen flag and the apply-to-all
 * checkbox as RESULT_OK, and cancel returns RESULT_CANCELED with no data. When
 * ConnectionInfo.isNasConnected() is true, OK first shows a notice and sends the result only after
 * its positive button is pressed.
 */
package com.zendavel.qvpn.settings.connectionperapp;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.ui.activity.BaseActivity;
import com.zendavel.qvpn.core.ui.activity.CrossIconClickListener;
import com.zendavel.qvpn.core.ui.view.typeface.CheckBoxTF;
import com.zendavel.qvpn.core.ui.view.typeface.RadioButtonTF;
import com.zendavel.qvpn.core.ui.view.typeface.TextviewTF;
import com.zendavel.qvpn.dashboard.ConnectionInfo;
import com.zendavel.qvpn.debugtools.DebugLogMessagesEnum;
import com.zendavel.qvpn.debugtools.QnapLog;

public class UserByPassSettingDialog extends BaseActivity {
    /**
     * These keys are written both into the launch intent and into the result intent, so the same
     * getters read either one.
     */
    private static final String KEY_APP_NAME = "KEY_APP_NAME";
    private static final String KEY_APP_PACKAGE_NAME = "KEY_APP_PACKAGE_NAME";
    private static final String KEY_APP_IS_BYPASS_VPN = "KEY_APP_IS_BYPASS_VPN";
    /**
     * Written only into the result intent, never into the launch intent.
     */
    private static final String KEY_ALLOW_ALL_APPS = "KEY_ALLOW_ALL_APPS";

    @BindView(R.id.user_bypass_vpn_setting_dialog_app_name_textview)
    TextviewTF mUserBypassVpnSettingDialogAppNameTextview;
    @BindView(R.id.user_bypass_vpn_setting_dialog_bypass_radio_button)
    RadioButtonTF mUserBypassVpnSettingDialogBypassRadioButton;
    @BindView(R.id.user_bypass_vpn_setting_dialog_use_vpn_radio_button)
    RadioButtonTF mUserBypassVpnSettingDialogUseVpnRadioButton;
    @BindView(R.id.user_bypass_vpn_setting_dialog_apply_to_all_textview)
    CheckBoxTF mUserBypassVpnSettingDialogApplyToAllTextview;

    public static Intent createIntent(@NonNull final Context context, @NonNull final String appName,
                                      @NonNull final String appPackageName, final boolean isByPassVpn) {
        final Intent intent = new Intent(context, UserByPassSettingDialog.class);
        prepareIntent(intent, appName, appPackageName, isByPassVpn);
        return intent;
    }

    private static void prepareIntent(Intent intent, @NonNull String appName, @NonNull String appPackageName, boolean isByPassVpn) {
        intent.putExtra(KEY_APP_NAME, appName);
        intent.putExtra(KEY_APP_PACKAGE_NAME, appPackageName);
        intent.putExtra(KEY_APP_IS_BYPASS_VPN, isByPassVpn);
    }

    @Nullable
    public static String getAppPackageName(Intent intent) {
        return intent.getStringExtra(KEY_APP_PACKAGE_NAME);
    }

    @Nullable
    public static String getAppName(Intent intent) {
        return intent.getStringExtra(KEY_APP_NAME);
    }

    /**
     * Falls back to false when the extra is absent, as it is on the launch intent.
     */
    public static boolean isAllAppsAllowed(Intent intent) {
        return intent.getBooleanExtra(KEY_ALLOW_ALL_APPS, false);
    }

    public static boolean getAppIsBypassVpn(Intent intent) {
        return intent.getBooleanExtra(KEY_APP_IS_BYPASS_VPN, false);
    }


    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws when
        // the feature is requested.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.user_by_pass_setting_dialog_activity_layout);
        // Binding must follow setContentView so the bound views already exist in the layout;
        // before it the view fields are null.
        ButterKnife.bind(this);
        mUserBypassVpnSettingDialogAppNameTextview.setText(getAppName(getIntent()));
        updateCheckStatus(getAppIsBypassVpn(getIntent()));
    }

    /**
     * Sets both buttons together so exactly one is checked; both a radio button and its title text
     * route here.
     */
    private void updateCheckStatus(final boolean isBypassVpn) {
        mUserBypassVpnSettingDialogBypassRadioButton.setChecked(isBypassVpn);
        mUserBypassVpnSettingDialogUseVpnRadioButton.setChecked(!isBypassVpn);
    }

    /**
     * The bypass button alone decides the result, since updateCheckStatus always keeps the other
     * one opposite.
     */
    private boolean hasUserByPassedVpn() {
        return mUserBypassVpnSettingDialogBypassRadioButton.isChecked();
    }

    @OnClick({R.id.user_bypass_vpn_setting_dialog_bypass_radio_button, R.id.user_bypass_vpn_setting_dialog_bypass_title_text_view})
    public void onUserBypassVpnSettingDialogBypassRadioButtonClicked() {
        updateCheckStatus(true);
    }

    @OnClick({R.id.user_bypass_vpn_setting_dialog_use_vpn_radio_button, R.id.user_bypass_vpn_setting_dialog_use_vpn_title_text_view})
    public void onUserBypassVpnSettingDialogUseVpnRadioButtonClicked() {
        updateCheckStatus(false);
    }

    @OnClick(R.id.user_bypass_vpn_setting_dialog_ok)
    public void onUserBypassVpnSettingDialogOkClicked() {
        // While the NAS is connected, the result is held back until the user confirms the notice
        // in SettingIneffectiveDialogListener.
        if (ConnectionInfo.isNasConnected()) {
            showIneffectiveSettingsDialog(new UserByPassSettingDialog.SettingIneffectiveDialogListener());
        } else {
            // Logs only a real change, for example launched with bypass true and the user picks
            // Use VPN, giving true versus false.
            if (getAppIsBypassVpn(getIntent()) != hasUserByPassedVpn()) {
                QnapLog.q(mContext, DebugLogMessagesEnum.S_NUM_35_CONN_PER_APP);
            }
            sendResultOnOk();
        }
    }

    private void showIneffectiveSettingsDialog(DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this, R.style.alert_dialog_theme)
                .setMessage(R.string.dialog_message_user_settings_connection_per_app_would_be_effective_from_next_vpn)
                .setPositiveButton(android.R.string.ok, listener)
                .create()
                .show();
    }

    private void sendResultOnOk() {
        final Intent data = new Intent();
        // Name and package are copied from the launch intent so the caller can tell which app the
        // result belongs to; only the flag comes from the current selection.
        prepareIntent(data, getAppName(getIntent()), getAppPackageName(getIntent()), hasUserByPassedVpn());
        data.putExtra(KEY_ALLOW_ALL_APPS, mUserBypassVpnSettingDialogApplyToAllTextview.isChecked());
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @OnClick(R.id.user_bypass_vpn_setting_dialog_cancel)
    public void onUserBypassVpnSettingDialogCancelClicked() {
        // No data intent is attached, so the caller sees only the canceled code.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @OnClick(R.id.user_bypass_vpn_setting_dialog_close_icon)
    public void onCloseIconClicked(final View view) {
        CrossIconClickListener.newInstance(this).onClick(view);
    }

    /**
     * Repeats the OK path's logging and result once the notice is acknowledged; it is attached
     * only as the positive button, and the screen stays open until that button is pressed.
     */
    private class SettingIneffectiveDialogListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                if (getAppIsBypassVpn(getIntent()) != hasUserByPassedVpn()) {
                    QnapLog.q(mContext, DebugLogMessagesEnum.S_NUM_35_CONN_PER_APP);
                }
                sendResultOnOk();
            }
        }
    }
}
