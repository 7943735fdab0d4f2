/*
 * Shows three switches for notification behaviour, loads their stored boolean preferences (falling
 * back to DefaultNotificationSettings) and writes each change back under a fixed key. onCreate
 * builds the toolbar screen, attaches this activity as the shared checked-change listener, then
 * applies the stored values. Every toggle goes through onCheckedChanged, whether it comes from the
 * user or from setChecked during loading. That method maps the switch id to its key and saves the
 * new state.
 */
package com.zendavel.qvpn.settings.notification;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.BindView;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.ui.activity.BackIconClickListener;
import com.zendavel.qvpn.core.ui.activity.TopBarActivity;
import com.zendavel.storage.sharedpreferences.SharedPrefManager;

public class NotificationSettings extends TopBarActivity implements CompoundButton.OnCheckedChangeListener{
    @BindView(R.id.s_keep_notification) Switch mSwitchKeepNotification;
    @BindView(R.id.s_sound_connect) Switch mSwitchSound;
    @BindView(R.id.s_disable_pin) Switch mSwitchDisablePin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.activity_notification_settings);
        setLeftIcon(R.drawable.left_arrow, BackIconClickListener.newInstance(this));
        updateTitle(R.string.notification_title);

        // Listeners are attached before the stored values are applied, so setChecked during
        // loading calls onCheckedChanged whenever a switch's state actually changes. That re-saves
        // the value and, for the keep-notification switch, runs enableOthers.
        initViews();
        setSavedValues();
    }

    private void initViews() {
        mSwitchKeepNotification.setOnCheckedChangeListener(this);
        mSwitchSound.setOnCheckedChangeListener(this);
        mSwitchDisablePin.setOnCheckedChangeListener(this);
    }

    private void setSavedValues() {
        // Each key here must match the string used in onCheckedChanged, or the saved choice would
        // never be read back.
        boolean keepNotificationValue = SharedPrefManager.getPreferenceValue(this,
                "PREFERENCE_KEEP_NOTIFICATION",
                DefaultNotificationSettings.getDefaultKeepNotification());
        boolean switchSoundValue = SharedPrefManager.getPreferenceValue(this,
                                                            "PREFERENCE_KEEP_SOUND_NOTIFICATION",
                                                            DefaultNotificationSettings.getDefaultKeepSound());
        boolean disablePinValue = SharedPrefManager.getPreferenceValue(this,
                "PREFERENCE_DISABLE_PIN",
                DefaultNotificationSettings.getDefaultDisablePin());
        setValues(keepNotificationValue, switchSoundValue, disablePinValue);
    }

    private void setValues(boolean keepNotificationValue, boolean switchSoundValue, boolean disablePinValue) {
        mSwitchKeepNotification.setChecked(keepNotificationValue);
        mSwitchSound.setChecked(switchSoundValue);
        mSwitchDisablePin.setChecked(disablePinValue);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stays null for an id outside the three switches, which makes saveUserPreference skip the
        // write.
        String userChoicePrefKey = null;
        switch(buttonView.getId()) {
            case R.id.s_keep_notification :
                userChoicePrefKey = "PREFERENCE_KEEP_NOTIFICATION";
                // Turning keep-notification off disables the sound and PIN switches; their own
                // stored values are left as they are.
                enableOthers(isChecked);
                break;
            case R.id.s_sound_connect :
                userChoicePrefKey = "PREFERENCE_KEEP_SOUND_NOTIFICATION";
                break;
            case R.id.s_disable_pin:
                userChoicePrefKey = "PREFERENCE_DISABLE_PIN";
                break;
        }
        // Always update preferences if it's a user choice
        saveUserPreference(isChecked, userChoicePrefKey);
    }

    private void enableOthers(boolean isChecked) {
        mSwitchDisablePin.setEnabled(isChecked);
        mSwitchSound.setEnabled(isChecked);
    }

    protected void saveUserPreference(boolean isChecked, String userChoicePrefKey ) {
        if(null != userChoicePrefKey) {
            SharedPrefManager.setPreferenceValue(this, userChoicePrefKey, isChecked);
        }
    }
}
