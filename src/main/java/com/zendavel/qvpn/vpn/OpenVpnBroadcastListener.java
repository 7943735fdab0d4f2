/*
 * Declares one callback that hands on an OpenVPN status change and its detail text, with the
 * manager handler, NAS row and login result it belongs to.
 */
package com.zendavel.qvpn.vpn;

import com.zendavel.qvpn.api.nas.nas_local_connect.ResNasLoginModel;
import com.zendavel.qvpn.openvpn.core.ConnectionStatus;
import com.zendavel.storage.database.tables.NasEntry;

/**
 * Gets the OpenVPN tunnel's status broadcasts from OpenVpnStatusReceiver.
 */
public interface OpenVpnBroadcastListener {

    void onVpnConnectionStatusUpdated(VpnManagerHandler vpnManagerHandler, NasEntry nasEntry,
                                      ResNasLoginModel resNasLoginModel, ConnectionStatus status, String detail);
}
