package com.zendavel.qvpn.vpn;

import android.net.Uri;

import com.zendavel.qvpn.api.nas.nas_local_connect.ResNasLoginModel;
import com.zendavel.qvpn.openvpn.VpnProfile;
import com.zendavel.storage.database.tables.NasEntry;

/**
 * The screen an OpenVpnManager reports to.
 */
public interface OpenVpnManagerHandler extends VpnManagerHandler {

    /**
     * Imports the downloaded .ovpn file and hands the profile to the manager's
     * onResultFromImportProfile.
     */
    void startActivityForConfigConverter(NasEntry nasEntry, ResNasLoginModel resNasLoginModel, Uri ovpnFileUri);

    VpnProfile createOvpnProfile(String profileUUID);
}
