/*
 * Shows the connection settings screen: six switches and a spinner of maximum retry times, each
 * mirrored to a shared-preference key. onCreate attaches the listeners, then the spinner adapter,
 * and only then loads the stored values, because setValues drives the widgets and their listeners
 * write the values back to preferences. mIsInitDone stays false during that load so switch
 * listeners save without logging. After that, user changes and the reset-all dialog go through the
 * same listener path, and switch changes are also written to the debug log.
 */
package com.zendavel.qvpn.settings.connection;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.ui.activity.BackIconClickListener;
import com.zendavel.qvpn.core.ui.activity.TopBarActivity;
import com.zendavel.qvpn.core.ui.view.typeface.ButtonTF;
import com.zendavel.qvpn.debugtools.DebugLogMessagesEnum;
import com.zendavel.qvpn.debugtools.DefaultConnectionSettings;
import com.zendavel.qvpn.debugtools.QnapLog;
import com.zendavel.qvpn.utils.SpinnerDataUtils;
import com.zendavel.storage.sharedpreferences.SharedPrefManager;

/**
 * This activity contains different connection settings
 */

public class ConnectionSettings extends TopBarActivity implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.s_tunnel_not_responding)
    Switch mSwitchTunnelNotResponding;

    @BindView(R.id.s_retry_disconnected)
    Switch mSwitchRetryDisconnected;

    @BindView(R.id.s_connect_when_system_starts)
    Switch mSwitchSystemStarts;

    @BindView(R.id.s_connect_when_app_starts)
    Switch mSwitchConnectAppStarts;

    @BindView(R.id.spinner_max_time_for_tunnel_disconnection)
    Spinner mSpinnerMaxTime;

    @BindView(R.id.s_connect_wifi)
    Switch mSwitchConnectWifi;

    @BindView(R.id.s_dont_save_logs)
    Switch mSwitchDontSaveLogs;

    @BindView(R.id.btn_apply)
    ButtonTF mResetAll;

    /**
     * False while onCreate fills in stored values, so the setChecked calls made then persist
     * without debug log entries; true from the end of onCreate onward.
     */
    private boolean mIsInitDone;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.connection_settings);
        mIsInitDone = false;
        setLeftIcon(R.drawable.left_arrow, BackIconClickListener.newInstance(this));

        updateTitle(R.string.connection_title);
        // Listeners go on first, so the setChecked calls in setSavedValues already run
        // onCheckedChanged. initAdapter must precede setSavedValues because
        // updateSelectionOnSpinner throws NullPointerException when the spinner has no adapter.
        initViews();
        initAdapter();
        setSavedValues();
        mIsInitDone = true;
    }

    private void initAdapter() {
        // The spinner items are MaxRetryTimeEnum values. updateSelectionOnSpinner and
        // SpinnerItemSelected cast items to that type, so the list must hold only those.
        ArrayAdapter<MaxRetryTimeEnum> adapter = new ArrayAdapter<MaxRetryTimeEnum>(this, R.layout.spinner_row,
                SpinnerDataUtils.getDataForMaxRetryTunnelNotResponsding());

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerMaxTime.setAdapter(adapter);
    }

    private void initViews() {
        // This listener saves each selected time in milliseconds under the max retry time key.
        mSpinnerMaxTime.setOnItemSelectedListener(new SpinnerItemSelected());

        mSwitchTunnelNotResponding.setOnCheckedChangeListener(this);
        mSwitchRetryDisconnected.setOnCheckedChangeListener(this);
        mSwitchConnectWifi.setOnCheckedChangeListener(this);
        mSwitchConnectAppStarts.setOnCheckedChangeListener(this);
        mSwitchSystemStarts.setOnCheckedChangeListener(this);
        mSwitchDontSaveLogs.setOnCheckedChangeListener(this);
    }

    private void setSavedValues() {

        // Each read falls back to the matching DefaultConnectionSettings value, or to
        // MaxRetryTimeEnum.getDefaultTime() for the spinner, when the key was never saved.
        boolean tunnelNotRespondingValue = SharedPrefManager.getPreferenceValue(this, "PREFERENCE_IS_TUNNEL_NOT_RESPONDING_RETRY_ENABLED", DefaultConnectionSettings.getDefaultTunnelNotRespondingSettings());
        // This key spelling must match the one in SpinnerItemSelected exactly, or the saved time
        // would never be read back.
        long maxRetryTime = SharedPrefManager.getPreferenceValue(this, "PREFERENCE_TUNNEL_NOT_RESPONDING_MAX_RERTY_TIME", MaxRetryTimeEnum.getDefaultTime());

        boolean retryDisconnectedValue = SharedPrefManager.getPreferenceValue(this, "PREFERENCE_IS_RETRY_DISCONNECTED_ENABLED", DefaultConnectionSettings.isDefaultRetryConnectionDisconnectedSettings());
        boolean connectWifiValue = SharedPrefManager.getPreferenceValue(this, "PREFERENCE_CONNECT_WHEN_WIFI", DefaultConnectionSettings.getDefaultConnectWhenWifiSettings());

        boolean connectWhenAppStartValue = SharedPrefManager.getPreferenceValue(this, "PREFERENCE_CONNECT_WHEN_APP_STARTS", DefaultConnectionSettings.getDefaultConnectWhenAppStartsSettings());
        boolean connectWhenSystemStartValue = SharedPrefManager.getPreferenceValue(this, "PREFERENCE_CONNECT_WHEN_SYSTEM_STARTS", DefaultConnectionSettings.getDefaultConnectWhenSystemStartsSettings());

        boolean dontSaveConnLogsValue = SharedPrefManager.getPreferenceValue(this, "PREFERENCE_DONT_SAVE_LOGS", DefaultConnectionSettings.getDefaultDontSaveConnectionLogsSettings());

        setValues(tunnelNotRespondingValue, maxRetryTime, retryDisconnectedValue, connectWifiValue, connectWhenAppStartValue, connectWhenSystemStartValue, dontSaveConnLogsValue);
    }

    private void setValues(boolean tunnelNotRespondingValue, long maxRetryTime, boolean retryDisconnectedValue,
                           boolean connectWifiValue, boolean connectWhenAppStartValue, boolean connectWhenSystemStartValue, boolean dontSaveConnLogsValue) {

        // The spinner's enabled state follows the tunnel switch. onCheckedChanged fires only when
        // the checked state actually changes, so it is also set here.
        updateSelectionOnSpinner(mSpinnerMaxTime, maxRetryTime);
        // With listeners attached, each setChecked that changes the state saves the value through
        // onCheckedChanged; a switch already in the requested state fires nothing.
        mSwitchTunnelNotResponding.setChecked(tunnelNotRespondingValue);
        updateMaxRetyTimeSpinner(tunnelNotRespondingValue);
        mSwitchRetryDisconnected.setChecked(retryDisconnectedValue);
        mSwitchConnectWifi.setChecked(connectWifiValue);
        mSwitchConnectAppStarts.setChecked(connectWhenAppStartValue);
        mSwitchSystemStarts.setChecked(connectWhenSystemStartValue);
        mSwitchDontSaveLogs.setChecked(dontSaveConnLogsValue);
    }




    /**
     * Scans the adapter for the first item whose time equals maxRetryTime and selects it. If the
     * stored time matched the second item, position 1 is chosen; a time missing from the list
     * falls back to position 0. Each item is cast to MaxRetryTimeEnum, so any other item type
     * throws ClassCastException.
     */
    private void updateSelectionOnSpinner(Spinner spinnerMaxTime, long maxRetryTime) {
        SpinnerAdapter adapter = spinnerMaxTime.getAdapter();
        if (adapter == null) {
            throw new NullPointerException("adapter can not be null");
        }
        int selectedPos=0;
        for (int i=0;i<adapter.getCount();i++){
            MaxRetryTimeEnum itm=(MaxRetryTimeEnum) adapter.getItem(i);
            if (itm.getTimeInMillis()==maxRetryTime){
                selectedPos=i;
                break;
            }
        }

        // The selection is set on mSpinnerMaxTime, and the only caller passes that same spinner. A
        // changed selection reaches SpinnerItemSelected, which saves it.
        mSpinnerMaxTime.setSelection(selectedPos,true);
    }

    @OnClick(R.id.btn_apply)
    public void onResetAllClicked() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog is not cancelable, so a back press or an outside touch cannot close it; only
        // OK resets, and Cancel just dismisses.
        builder.setMessage("Are you sure, you want to reset all settings?")
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                        resetAllSwitches();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Resets through setValues, so the defaults are persisted by the same listeners as user
     * changes. Because mIsInitDone is already true, each switch that actually flips is also
     * logged. A switch already at its default fires no listener and is not rewritten.
     */
    private void resetAllSwitches() {
            setValues(
                    DefaultConnectionSettings.getDefaultTunnelNotRespondingSettings(),
                    MaxRetryTimeEnum.getDefaultTime(),
                    DefaultConnectionSettings.isDefaultRetryConnectionDisconnectedSettings(),
                    DefaultConnectionSettings.getDefaultConnectWhenWifiSettings(),
                    DefaultConnectionSettings.getDefaultConnectWhenAppStartsSettings(),
                    DefaultConnectionSettings.getDefaultConnectWhenSystemStartsSettings(),
                    DefaultConnectionSettings.getDefaultDontSaveConnectionLogsSettings());

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Stays null for an id not handled below, which makes saveUserPreference skip the write.
        String userChoicePrefKey = null;
        switch (buttonView.getId()) {
            case R.id.s_tunnel_not_responding:

                // Logging is skipped while onCreate loads stored values; the value is saved either
                // way.
                if(mIsInitDone) {
                    QnapLog.q(mContext, isChecked ? DebugLogMessagesEnum.S_NUM_20_ENABLE_RETRY_NO_RESP : DebugLogMessagesEnum.S_NUM_21_DISABLE_RETRY_NO_RESP, "TODO");
                }
                // Keeps the spinner enabled only while retrying on no response is switched on.
                updateMaxRetyTimeSpinner(isChecked);
                userChoicePrefKey = "PREFERENCE_IS_TUNNEL_NOT_RESPONDING_RETRY_ENABLED";
                break;
            case R.id.s_retry_disconnected:

                if(mIsInitDone) {
                    QnapLog.q(mContext, isChecked ? DebugLogMessagesEnum.S_NUM_22_ENABLE_RETRY_AUTO : DebugLogMessagesEnum.S_NUM_23_DISABLE_RETRY_AUTO);
                }
                userChoicePrefKey = "PREFERENCE_IS_RETRY_DISCONNECTED_ENABLED";
                break;
            case R.id.s_connect_wifi:

                if(mIsInitDone) {
                    QnapLog.q(mContext, isChecked ? DebugLogMessagesEnum.S_NUM_24_ENABLE_CONNECT_ON_WIFI : DebugLogMessagesEnum.S_NUM_25_DISABLE_CONNECT_ON_WIFI);
                }
                userChoicePrefKey = "PREFERENCE_CONNECT_WHEN_WIFI";
                break;
            case R.id.s_connect_when_app_starts:

                if(mIsInitDone) {
                    QnapLog.q(mContext, isChecked ? DebugLogMessagesEnum.S_NUM_54_ENABLE_LAST_PROFILE_APP_START : DebugLogMessagesEnum.S_NUM_55_DISABLE_LAST_PROFILE_APP_START);
                }
                userChoicePrefKey = "PREFERENCE_CONNECT_WHEN_APP_STARTS";
                break;
            case R.id.s_connect_when_system_starts:

                if(mIsInitDone) {
                    QnapLog.q(mContext, isChecked ? DebugLogMessagesEnum.S_NUM_56_ENABLE_LAST_PROFILE_SYS_START : DebugLogMessagesEnum.S_NUM_57_DISABLE_LAST_PROFILE_SYS_START);
                }
                userChoicePrefKey = "PREFERENCE_CONNECT_WHEN_SYSTEM_STARTS";
                break;
            case R.id.s_dont_save_logs:

                if(mIsInitDone) {
                    QnapLog.q(mContext, isChecked ? DebugLogMessagesEnum.S_NUM_58_ENABLE_DONT_SAVE_CONN_LOGS : DebugLogMessagesEnum.S_NUM_59_DISABLE_DONT_SAVE_CONN_LOGS);
                }
                userChoicePrefKey = "PREFERENCE_DONT_SAVE_LOGS";
                break;
        }
        saveUserPreference(isChecked, userChoicePrefKey);
    }

    private void updateMaxRetyTimeSpinner(boolean isChecked) {
        mSpinnerMaxTime.setEnabled(isChecked);
    }

    /**
     * Overloaded with the long version below, and Java picks by argument type: switches store
     * booleans, and the spinner stores a long under its key.
     */
    protected void saveUserPreference(boolean isChecked, String userChoicePrefKey) {
        if (userChoicePrefKey != null) {
            SharedPrefManager.setPreferenceValue(this, userChoicePrefKey, isChecked);
        }
    }

    protected void saveUserPreference(long val, String userChoicePrefKey) {
        if (userChoicePrefKey != null) {
            SharedPrefManager.setPreferenceValue(this, userChoicePrefKey, val);
        }
    }


    /**
     * Persists the spinner choice as milliseconds; it is the only caller of the long
     * saveUserPreference in this class.
     */
    private class SpinnerItemSelected implements AdapterView.OnItemSelectedListener {


        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            Object item = parent.getAdapter().getItem(position);
            // Guards the cast below. The adapter built in initAdapter holds only MaxRetryTimeEnum,
            // so this fires only if the spinner is given a different adapter.
            if (!(item instanceof MaxRetryTimeEnum)) {
                throw new IllegalArgumentException("item of adapter is not of type MaxRetryTimeEnum");
            }
            saveUserPreference(((MaxRetryTimeEnum) item).getTimeInMillis(), "PREFERENCE_TUNNEL_NOT_RESPONDING_MAX_RERTY_TIME");
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

}
