/*
 * Carries every setting of a tier-two tunnel together with the NAS connection details and session
 * id. The add and edit requests both read it through its getters, and the add request ignores
 * index. Values are plain strings set once in the constructor with no setters, and the name stays
 * unencoded until a request encodes it.
 */
package com.zendavel.qvpn.api.nas.tier_two.edit_tunnel;

import com.zendavel.qvpn.api.nas.ReqNasInfo;

public class ReqEditTierTwoTunnelModel {

    /**
     * Supplies the scheme and port used in the request URL; the address comes from mIpAddr
     * instead.
     */
    private ReqNasInfo mProtocolProperties;

    /**
     * Read only by the edit request; the add request never sends it.
     */
    private String mIndex;

    private String mType;

    /**
     * Stored as given, because ProfileEncoder is applied when a request is built, so pre-encoding
     * here would encode it twice.
     */
    private String mName;

    private String mUser;

    private String mPass;

    private String mHost;

    private String mAuth;

    private String mEnc;

    private String mShare;

    private String mReconnect;

    private String mGateway;

    private String mMask;

    private String mSid;

    private String mPsk;

    private String mIpAddr;

    private String mMetadata;

    /**
     * The last two parameters are ipAddr and metadata, out of step with the order the API calls
     * use. Callers passing positional strings must follow this signature, not the endpoint's.
     */
    public ReqEditTierTwoTunnelModel(ReqNasInfo protocolProperties, String index, String type, String name, String user, String pass, String host,
                                     String auth, String enc, String share, String reconnect, String gateway,
                                     String mask, String sid, String psk, String ipAddr, String metadata) {
        mProtocolProperties = protocolProperties;
        mIndex = index;
        mType = type;
        mName = name;
        mUser = user;
        mPass = pass;
        mHost = host;
        mAuth = auth;
        mEnc = enc;
        mShare = share;
        mReconnect = reconnect;
        mGateway = gateway;
        mMask = mask;
        mSid = sid;
        mPsk = psk;
        mIpAddr = ipAddr;
        mMetadata = metadata;
    }

    public ReqNasInfo getProtocolProperties() {
        return mProtocolProperties;
    }

    public String getIndex() {
        return mIndex;
    }

    public String getType() {
        return mType;
    }

    public String getName() {
        return mName;
    }

    public String getUser() {
        return mUser;
    }

    public String getPass() {
        return mPass;
    }

    public String getHost() {
        return mHost;
    }

    public String getAuth() {
        return mAuth;
    }

    public String getEnc() {
        return mEnc;
    }

    public String getShare() {
        return mShare;
    }

    public String getReconnect() {
        return mReconnect;
    }

    public String getGateway() {
        return mGateway;
    }

    public String getMask() {
        return mMask;
    }

    public String getSid() {
        return mSid;
    }

    public String getPsk() {
        return mPsk;
    }

    public String getIpAddr() { return mIpAddr; }

    public String getMetadata() {
        return mMetadata;
    }
}
