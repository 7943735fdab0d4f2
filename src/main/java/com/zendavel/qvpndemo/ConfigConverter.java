/*
 * Reads the document at the intent's Uri, parses it with ConfigParser into a VpnProfile and
 * registers and saves that profile through ProfileManager. A private preferences file maps each
 * Uri to the UUID last given to it, which is reused on the next import of the same Uri.
 */
package com.zendavel.qvpndemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.zendavel.qvpn.openvpn.VpnProfile;
import com.zendavel.qvpn.openvpn.core.ConfigParser;
import com.zendavel.qvpn.openvpn.core.ProfileManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.UUID;

/**
 * Imports the .ovpn file named by the intent's data as an OpenVPN profile and returns its UUID
 * as "com.zendavel.qvpn.openvpn.profileUUID". A file imported before keeps its profile's UUID. A
 * file it can't import shows the error, then cancels.
 */
public class ConfigConverter extends Activity {

    /**
     * The UUID of each imported file's profile, by the file's Uri.
     */
    private static final String IMPORTED_FILES = "imported_files";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // NullPointerException is caught as well, covering an intent with no data Uri and a
        // provider that returns no stream.
        try {
            VpnProfile profile = importProfile(getIntent().getData());
            setResult(RESULT_OK, new Intent().putExtra("com.zendavel.qvpn.openvpn.profileUUID", profile.getUUIDString()));
            finish();
        } catch (IOException | ConfigParser.ConfigParseError | SecurityException | NullPointerException e) {
            // No result is set on failure, so the caller gets the default RESULT_CANCELED once the
            // dialog is dismissed.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.import_configuration_failed)
                    .setMessage(e.getMessage())
                    .setPositiveButton(R.string.ok, null)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    })
                    .show();
        }
    }

    private VpnProfile importProfile(Uri uri) throws IOException, ConfigParser.ConfigParseError {
        VpnProfile profile;
        // Try-with-resources closes the reader, and with it the stream, even when parsing throws.
        try (Reader reader = new InputStreamReader(getContentResolver().openInputStream(uri))) {
            ConfigParser parser = new ConfigParser();
            parser.parseConfig(reader);
            profile = parser.convertProfile();
        }
        SharedPreferences imported = getSharedPreferences(IMPORTED_FILES, MODE_PRIVATE);
        // Looked up after parsing, so a failed parse leaves the stored mapping untouched.
        String uuid = imported.getString(uri.toString(), null);
        // Reusing the stored UUID means re-importing the same Uri returns the same profile UUID to
        // the caller.
        if (uuid != null)
            profile.setUUID(UUID.fromString(uuid));
        ProfileManager profileManager = ProfileManager.getInstance(this);
        profileManager.addProfile(profile);
        profileManager.saveProfile(this, profile);
        profileManager.saveProfileList(this);
        // apply writes the mapping in the background.
        imported.edit().putString(uri.toString(), profile.getUUIDString()).apply();
        return profile;
    }
}
