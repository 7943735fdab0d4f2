/*
 * Lets the user pick an OpenVPN configuration file as soon as the screen is created, imports it,
 * then connects or disconnects with the imported profile. Control moves through chained activity
 * results. A picker returns a file location, startConfigImport hands it to ConfigConverter, and
 * the import result carries a profile UUID that ProfileManager resolves before startOrStopVPN
 * picks the action. The request-code constants are the only link between each launched activity
 * and the branch of onActivityResult that handles its answer.
 */
package com.zendavel.qvpndemo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zendavel.qvpn.openvpn.DisconnectVPN;
import com.zendavel.qvpn.openvpn.LaunchVPN;
import com.zendavel.qvpn.openvpn.VpnProfile;
import com.zendavel.qvpn.openvpn.core.ProfileManager;
import com.zendavel.qvpn.openvpn.core.VpnStatus;

import java.io.File;

public class MainActivity extends AppCompatActivity{
    /**
     * Each request code tags one launched activity; two equal values would send both answers into
     * the same branch of onActivityResult.
     */
    private static final int FILE_PICKER_RESULT_KITKAT = 392;
    private final static int SELECT_PROFILE = 43;
    private final static int IMPORT_PROFILE = 231;
    private final static int START_VPN_CONFIG = 92;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The picker is opened straight from onCreate, so every creation of this activity,
        // including a recreation, opens it again.
        startImportConfigFilePicker();
        File privateFolder = new File(getFilesDir(), "openvpn.ovpn");
    }

    private boolean startImportConfigFilePicker() {

        // Defaults to the in-app FileSelect dialog; only a successful start of the system picker
        // on API 19 and up turns this off.
        boolean startOldFileDialog = true;
        // try to start the nice file browser for Android 4.4
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            if (!startFilePicker())
                startOldFileDialog = true;
            else
                startOldFileDialog = false;
        if (startOldFileDialog)
            startImportConfig();

        return true;
    }


    /**
     * Asks Utils for a system picker intent for the OVPN_CONFIG file type; a null intent means
     * none could be built, and returning false sends the caller to the fallback dialog.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private boolean startFilePicker() {
        Intent i = Utils.getFilePickerIntent(this, Utils.FileType.OVPN_CONFIG);

        boolean couldStartFilePicker;
        if(i != null) {
            startActivityForResult(i, FILE_PICKER_RESULT_KITKAT);
            couldStartFilePicker = true;
        } else {
            couldStartFilePicker = false;
        }

        return couldStartFilePicker;
    }

    private void startImportConfig() {
        Intent intent = new Intent(this, FileSelect.class);
        // FileSelect answers with a plain path in the RESULT_PATH extra, which onActivityResult
        // wraps into a Uri.
        intent.putExtra("com.zendavel.qvpn.openvpn.NO_INLINE_SELECTION", true);
        intent.putExtra("WINDOW_TILE", R.string.import_configuration_file);
        startActivityForResult(intent, SELECT_PROFILE);
    }

    private void startOrStopVPN(VpnProfile profile) {
        // Disconnects only when a VPN is up and was started from this same profile; otherwise it
        // launches this profile, which covers both the idle case and switching from another
        // profile.
        if (VpnStatus.isVPNActive() && (profile.getUUIDString().equals(VpnStatus.getLastConnectedVPNProfile()))) {
            Intent disconnectVPN = new Intent(this, DisconnectVPN.class);
            startActivity(disconnectVPN);
        } else
            startVPN(profile);
    }

    private void startVPN(VpnProfile profile) {

        Intent intent = new Intent(this, LaunchVPN.class);
        // LaunchVPN finds the profile by the UUID string in this extra rather than receiving the
        // profile object.
        intent.putExtra("com.zendavel.qvpn.openvpn.shortcutProfileUUID", profile.getUUID() .toString());
        intent.setAction(Intent.ACTION_MAIN);

        startActivity(intent);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri data_uri;
        // Cancelled or failed results are ignored, so the user stays on this screen with nothing
        // imported.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_PROFILE) {
                String fileData = data.getStringExtra("RESULT_PATH");
                // Gives the path the file scheme so that both picker routes hand startConfigImport
                // a Uri.
                data_uri = new Uri.Builder().path(fileData).scheme("file").build();

                startConfigImport(data_uri);
            } else if (requestCode == IMPORT_PROFILE) {

                String profileUUID = data.getStringExtra("com.zendavel.qvpn.openvpn.profileUUID");
                // The UUID comes from ConfigConverter's result, and the profile found here is the
                // one startOrStopVPN acts on.
                VpnProfile profile = ProfileManager.get(this, profileUUID);


                startOrStopVPN(profile);
            } else if (requestCode == FILE_PICKER_RESULT_KITKAT) {
                // A null Intent carries no Uri, so nothing is imported.
                if (data != null) {
                    data_uri = data.getData();
                    startConfigImport(data_uri);
                }
            }
        }
    }

    private void startConfigImport(Uri uri) {
        Intent startImport = new Intent(this, ConfigConverter.class);
        // Started for a result under IMPORT_PROFILE; its answer is read for the new profile's
        // UUID, which closes the chain.
        startImport.setAction("com.zendavel.qvpn.openvpn.IMPORT_PROFILE");
        startImport.setData(uri);
        startActivityForResult(startImport, IMPORT_PROFILE);
    }

}
