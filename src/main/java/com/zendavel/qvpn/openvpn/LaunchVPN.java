package com.zendavel.qvpn.openvpn;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;

import com.zendavel.qvpn.openvpn.core.ConnectionStatus;
import com.zendavel.qvpn.openvpn.core.OpenVPNService;
import com.zendavel.qvpn.openvpn.core.VpnStatus;

/**
 * Starts the OpenVPN tunnel for the profile whose UUID is in EXTRA_KEY, once the user allows this
 * app to run a VPN. A refusal is reported as LEVEL_NOTCONNECTED with the detail
 * USER_VPN_PERMISSION_CANCELLED.
 */
public class LaunchVPN extends Activity {

    public static final String EXTRA_KEY = "com.zendavel.qvpn.openvpn.shortcutProfileUUID";
    private static final int START_VPN_PROFILE = 70;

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
        if (requestCode != START_VPN_PROFILE)
            return;
        String uuid = getIntent().getStringExtra(EXTRA_KEY);
        if (resultCode == RESULT_OK)
            startService(new Intent(this, OpenVPNService.class).putExtra(EXTRA_KEY, uuid));
        else
            VpnStatus.updateState(this, uuid, ConnectionStatus.LEVEL_NOTCONNECTED, "USER_VPN_PERMISSION_CANCELLED");
        finish();
    }
}
