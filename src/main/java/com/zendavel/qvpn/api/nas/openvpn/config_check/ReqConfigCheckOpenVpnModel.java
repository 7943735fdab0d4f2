/*
 * Holds the values for an OpenVPN configuration check: protocol settings, address, session id and
 * the configuration file as a multipart part.
 */
package com.zendavel.qvpn.api.nas.openvpn.config_check;

import com.google.gson.annotations.SerializedName;
import com.zendavel.qvpn.api.nas.ReqNasInfo;

import okhttp3.MultipartBody;

/**
 * Request model for OpenVpn configuration check.
 */

public class ReqConfigCheckOpenVpnModel {

    private ReqNasInfo mProtocolProperties;

    @SerializedName("ipaddress")
    private String mIpAddr;

    @SerializedName("sid")
    private String mSid;

    /**
     * A multipart part that is already built. It is passed straight into the Retrofit call, and
     * this model never reads or changes it.
     */
    @SerializedName("file")
    private MultipartBody.Part mFile;

    public ReqNasInfo getProtocolProperties() {
        return mProtocolProperties;
    }

    public String getAuthSid() {
        return mSid;
    }
    public String getIpAddr() {
        return mIpAddr;
    }

    public MultipartBody.Part getFile() {
        return mFile;
    }

    /**
     * The constructor takes sid before file, but the Retrofit call takes file before sid.
     */
    public ReqConfigCheckOpenVpnModel(ReqNasInfo protocolProperties,
                                      String ipAddr, String sid,MultipartBody.Part file) {
        mProtocolProperties = protocolProperties;
        mIpAddr = ipAddr;
        mSid = sid;
        mFile = file;
    }


}
