package com.zendavel.qvpn.openvpn;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;
import android.text.TextUtils;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.dashboard.DashboardConnectivityActivity;
import com.zendavel.qvpn.openvpn.core.ConnectionStatus;
import com.zendavel.qvpn.openvpn.core.OpenVPNService;
import com.zendavel.qvpn.openvpn.core.ProfileManager;
import com.zendavel.qvpn.openvpn.core.VpnStatus;

/**
 * Starts the OpenVPN tunnel for the profile whose UUID is in EXTRA_KEY, once the user allows this
 * app to run a VPN. A profile with auth-user-pass that holds no username or password asks the
 * user for them first. A refusal is reported as LEVEL_NOTCONNECTED with the detail
 * USER_VPN_PERMISSION_CANCELLED, a cancelled login with USER_VPN_PASSWORD_CANCELLED.
 */
public class LaunchVPN extends Activity {

    public static final String EXTRA_KEY = "com.zendavel.qvpn.openvpn.shortcutProfileUUID";
    private static final int START_VPN_PROFILE = 70;
    private static final int ASK_USER_PASSWORD = 71;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the consent dialog is already showing and answers here.
        if (savedInstanceState != null)
            return;
        Intent consent = VpnService.prepare(this);
        if (consent == null)
            onActivityResult(START_VPN_PROFILE, RESULT_OK, null);
        else
            startActivityForResult(consent, START_VPN_PROFILE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != START_VPN_PROFILE && requestCode != ASK_USER_PASSWORD)
            return;
        String uuid = getIntent().getStringExtra(EXTRA_KEY);
        VpnProfile profile = ProfileManager.get(this, uuid);
        if (resultCode != RESULT_OK) {
            VpnStatus.updateState(this, uuid, ConnectionStatus.LEVEL_NOTCONNECTED,
                    requestCode == START_VPN_PROFILE ? "USER_VPN_PERMISSION_CANCELLED" : "USER_VPN_PASSWORD_CANCELLED");
        } else if (requestCode == START_VPN_PROFILE && profile != null && profile.mAuthUserPass
                && (TextUtils.isEmpty(profile.mUsername) || TextUtils.isEmpty(profile.mPassword))) {
            startActivityForResult(DashboardConnectivityActivity.createIntent(this, -1,
                    R.string.enter_credentials, null, true, R.string.connect), ASK_USER_PASSWORD);
            return;
        } else {
            if (requestCode == ASK_USER_PASSWORD) {
                profile.mUsername = DashboardConnectivityActivity.getUsernameFromIntent(data);
                profile.mPassword = DashboardConnectivityActivity.getPasswordFromIntent(data);
            }
            startService(new Intent(this, OpenVPNService.class).putExtra(EXTRA_KEY, uuid));
        }
        finish();
    }
}
