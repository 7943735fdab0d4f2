package com.zendavel.qvpn.addtier2.vyper_vpn;

import android.support.annotation.StringRes;

import com.zendavel.qvpn.api.nas.vypr_vpn.get_servers.ResVyprVpnServersModel;

/**
 * Result of the VyprVPN server list request. An error carries the NAS error code (for example
 * "45" for wrong VyprVPN credentials) and the message to show.
 */
public interface VyprVpnServersCallbackListener {

    void onResponseServerListSuccess(ResVyprVpnServersModel responseModel);

    void onErrorServerList(String errorCode, @StringRes int message);
}
