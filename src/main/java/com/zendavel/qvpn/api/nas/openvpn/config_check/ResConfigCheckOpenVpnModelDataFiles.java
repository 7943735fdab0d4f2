package com.zendavel.qvpn.api.nas.openvpn.config_check;

/**
 * The "files" object of the config check reply; the app reads nothing from it.
 */
public class ResConfigCheckOpenVpnModelDataFiles {
}
