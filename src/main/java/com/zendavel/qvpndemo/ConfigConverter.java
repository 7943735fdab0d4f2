package com.zendavel.qvpndemo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zendavel.qvpn.openvpn.VpnProfile;
import com.zendavel.qvpn.openvpn.core.ConfigParser;
import com.zendavel.qvpn.openvpn.core.ProfileManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Imports the .ovpn file named by the intent's data as an OpenVPN profile and returns its UUID
 * as "com.zendavel.qvpn.openvpn.profileUUID"; a file it can't import cancels.
 */
public class ConfigConverter extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VpnProfile profile = importProfile(getIntent().getData());
        if (profile != null)
            setResult(RESULT_OK, new Intent().putExtra("com.zendavel.qvpn.openvpn.profileUUID", profile.getUUIDString()));
        finish();
    }

    private VpnProfile importProfile(Uri uri) {
        try (Reader reader = new InputStreamReader(getContentResolver().openInputStream(uri))) {
            ConfigParser parser = new ConfigParser();
            parser.parseConfig(reader);
            VpnProfile profile = parser.convertProfile();
            ProfileManager profileManager = ProfileManager.getInstance(this);
            profileManager.addProfile(profile);
            profileManager.saveProfile(this, profile);
            profileManager.saveProfileList(this);
            return profile;
        } catch (IOException | ConfigParser.ConfigParseError | SecurityException | NullPointerException e) {
            return null;
        }
    }
}
