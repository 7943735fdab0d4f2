/*
 * Stops OpenVPNService as soon as it is created and finishes at once, without showing any screen
 * content of its own.
 */
package com.zendavel.qvpn.openvpn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zendavel.qvpn.openvpn.core.OpenVPNService;

/**
 * Stops the OpenVPN tunnel, which then reports LEVEL_NOTCONNECTED.
 */
public class DisconnectVPN extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stopService(new Intent(this, OpenVPNService.class));
        finish();
    }
}
