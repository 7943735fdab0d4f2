/*
 * Carries the NAS connection details, session id, tunnel type and tunnel index, each set once in
 * the constructor. The disable request reads these through the getters to build its call.
 */
package com.zendavel.qvpn.api.nas.tier_two;

import com.google.gson.annotations.SerializedName;
import com.zendavel.qvpn.api.nas.ReqNasInfo;

public class ReqEnableDisableTierTwoTunnelModel {

    private ReqNasInfo mProtocolProperties;

    /**
     * The SerializedName keys matter only if Gson converts this object; mProtocolProperties has
     * none, so Gson would key it by its field name.
     */
    @SerializedName("ipaddress")
    private String mIpAddr;

    @SerializedName("sid")
    private String mSid;

    @SerializedName("index")
    private String mIndex;

    @SerializedName("type")
    private String mType;

    /**
     * Arguments arrive as ipAddr, sid, type, index, so callers must pass type before index even
     * though index is stored first.
     */
    public ReqEnableDisableTierTwoTunnelModel(ReqNasInfo protocolProperties, String ipAddr, String sid, String type, String index) {
        mProtocolProperties = protocolProperties;
        mIpAddr = ipAddr;
        mSid = sid;
        mIndex = index;
        mType = type;

    }

    public ReqNasInfo getProtocolProperties() {
        return mProtocolProperties;
    }

    public String getAuthSid() {
        return mSid;
    }

    public String getIpAddr() {
        return mIpAddr;
    }

    public String getType() {
        return mType;
    }

    public String getIndex() {
        return mIndex;
    }
}
