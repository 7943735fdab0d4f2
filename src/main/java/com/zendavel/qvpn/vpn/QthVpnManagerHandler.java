package com.zendavel.qvpn.vpn;

import com.zendavel.qvpn.api.nas.nas_local_connect.ResNasLoginModel;
import com.zendavel.qvpn.service.core.ErrorInfo;
import com.zendavel.storage.database.tables.NasEntry;

/**
 * The screen a QthVpnManager reports to.
 */
public interface QthVpnManagerHandler extends VpnManagerHandler {

    void onVpnConnectionRetry(NasEntry nasEntry, ResNasLoginModel resNasLogin, ErrorInfo errorInfo);

    /**
     * Asks the running session to leave the NAS through this interface; the answer comes to
     * onOutGoingInterfaceResponse.
     */
    void setOutGoingInterface(String outGoingInterface);

    void onOutGoingInterfaceResponse(boolean isSuccess);
}
