package com.zendavel.qvpn.openvpn.core;

/**
 * The levels the OpenVPN tunnel reports in the "status" extra of the VPN_STATUS broadcast.
 */
public enum ConnectionStatus {
    LEVEL_CONNECTED,
    LEVEL_AUTH_FAILED,
    LEVEL_NONETWORK,
    LEVEL_NOTCONNECTED
}
