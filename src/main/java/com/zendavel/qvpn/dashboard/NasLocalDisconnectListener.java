package com.zendavel.qvpn.dashboard;

import com.zendavel.qvpn.api.nas.disconnect_tier1.ResNasDisconnectModel;

/**
 * Result of asking the NAS to end the session; forceStop is passed through from the request.
 */
public interface NasLocalDisconnectListener {

    void onDisconnectLocalNas(ResNasDisconnectModel resNasDisconnectModel, boolean forceStop);

    void onErrorDisconnectLocalNas(String error, boolean forceStop);
}
