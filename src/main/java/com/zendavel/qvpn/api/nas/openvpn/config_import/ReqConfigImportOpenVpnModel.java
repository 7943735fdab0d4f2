/*
 * Holds every value an OpenVPN configuration import sends: protocol settings, profile options,
 * session id, address, the file as a multipart part and metadata. The one constructor fixes all
 * values, and the getters read them back. No field has a SerializedName.
 * ConfigImportOpenVpnApiRequest reads each getter and passes each value as a separate call
 * argument.
 */
package com.zendavel.qvpn.api.nas.openvpn.config_import;

import com.zendavel.qvpn.api.nas.ReqNasInfo;

import okhttp3.MultipartBody;

/**
 * Request model to import .ovpn file to NAS.
 */

public class ReqConfigImportOpenVpnModel {

    /**
     * Source of the protocol string and port used for the import call.
     */
    private ReqNasInfo mProtocolProperties;

    private String mType;

    /**
     * Stored raw. ConfigImportOpenVpnApiRequest encodes it with ProfileEncoder before sending.
     */
    private String mName;

    private String mUser;

    private String mPass;

    private String mShare;

    /**
     * Kept as a string rather than a number or boolean. Like gateway and mask, it is sent
     * unchanged.
     */
    private String mReconnect;

    private String mGateway;

    private String mMask;

    private String mSid;

    private String mIpAddr;

    /**
     * A multipart part that is already built, handed straight to the Retrofit call.
     */
    private MultipartBody.Part mFile;

    /**
     * Free text sent as the last call argument, with no check here.
     */
    private String mMetadata;

    public ReqNasInfo getProtocolProperties() {
        return mProtocolProperties;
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

    public String getIpAddr() {
        return mIpAddr;
    }

    public MultipartBody.Part getFile() {
        return mFile;
    }

    public String getMetadata() {
        return mMetadata;
    }

    /**
     * Takes thirteen parameters, eleven of them String, so a swapped pair still compiles. Keep the
     * order type, name, user, pass, share, reconnect, gateway, mask, sid, ipAddr, file, metadata.
     */
    public ReqConfigImportOpenVpnModel(ReqNasInfo protocolProperties, String type, String name,
                                       String user, String pass, String share, String reconnect,
                                       String gateway, String mask, String sid, String ipAddr,
                                       MultipartBody.Part file, String metadata) {
        mProtocolProperties = protocolProperties;
        mType = type;
        mName = name;
        mUser = user;
        mPass = pass;
        mShare = share;
        mReconnect = reconnect;
        mGateway = gateway;
        mMask = mask;
        mSid = sid;
        mIpAddr = ipAddr;
        mFile = file;
        mMetadata = metadata;
    }
}
