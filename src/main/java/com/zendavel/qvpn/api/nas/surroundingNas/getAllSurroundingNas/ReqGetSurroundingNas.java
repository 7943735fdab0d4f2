package com.zendavel.qvpn.api.nas.surroundingNas.getAllSurroundingNas;

import com.zendavel.qvpn.api.nas.ReqNasInfo;

/**
 * Asks the NAS at nasIp, reached with the given protocol and port, for the NAS it sees.
 */
public class ReqGetSurroundingNas {

    private final ReqNasInfo mProtocolProperties;
    private final String mSid;
    private final String mNasIp;

    public ReqGetSurroundingNas(ReqNasInfo protocolProperties, String sid, String nasIp) {
        mProtocolProperties = protocolProperties;
        mSid = sid;
        mNasIp = nasIp;
    }

    public ReqNasInfo getProtocolProperties() {
        return mProtocolProperties;
    }

    public String getSid() {
        return mSid;
    }

    public String getNasIp() {
        return mNasIp;
    }
}
