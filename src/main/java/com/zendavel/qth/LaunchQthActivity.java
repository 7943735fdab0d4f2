package com.zendavel.qth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;

/**
 * Starts QthVpnService with the profile it was given, once the user allows this app to run a VPN.
 * A refusal is reported as a "CONNECTION" error E_PERMISSION_DENIED.
 */
public class LaunchQthActivity extends Activity {

    private static final int REQUEST_VPN_PERMISSION = 71;

    public static Intent createStartVpnIntent(Context context, QthVpnProfile profile) {
        return new Intent(context, LaunchQthActivity.class).putExtra(QthVpnService.KEY_VPN_PROFILE, profile);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the consent dialog is already showing and answers here.
        if (savedInstanceState != null)
            return;
        Intent consent = VpnService.prepare(this);
        if (consent == null)
            onActivityResult(REQUEST_VPN_PERMISSION, RESULT_OK, null);
        else
            startActivityForResult(consent, REQUEST_VPN_PERMISSION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_VPN_PERMISSION)
            return;
        if (resultCode == RESULT_OK) {
            QthVpnProfile profile = getIntent().getParcelableExtra(QthVpnService.KEY_VPN_PROFILE);
            startService(QthVpnService.createStartVpnIntent(this, profile));
        } else {
            QthConnectionBroadcasts.sendBroadcastForError(this, new QThError(QThError.Code.E_PERMISSION_DENIED), "CONNECTION");
        }
        finish();
    }
}
