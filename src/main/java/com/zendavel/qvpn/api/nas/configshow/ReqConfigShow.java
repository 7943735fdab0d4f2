/*
 * Immutable request model for the config-show call that bundles the target NAS details, a numeric
 * VPN type and a session id.
 */
package com.zendavel.qvpn.api.nas.configshow;

import android.support.annotation.NonNull;

import com.zendavel.qvpn.api.nas.ReqNasInfo;

public class ReqConfigShow {

    private ReqNasInfo mReqNasInfo;
    private int type;
    private String sid;

    /**
     * Only the NAS info is marked NonNull; the sid may be null and is passed on as given.
     */
    public ReqConfigShow(@NonNull ReqNasInfo mReqnasinfo, int type, String sid) {
        this.mReqNasInfo = mReqnasinfo;
        this.type = type;
        this.sid = sid;
    }

    public ReqNasInfo getNasInfo() {
        return mReqNasInfo;
    }

    public int getVpnType() {
        return type;
    }

    public String getSid() {
        return sid;
    }
}
