/*
 * Gson target for one VPN configuration entry of the config-show response, with each field bound
 * to its JSON key by @SerializedName. There are no setters and no constructor, so values come only
 * from deserialization and are then read through getters. Public getters cover general server
 * settings, while package-private ones cover connection state, credentials, traffic totals and the
 * profile. The profile getter decodes the stored value through ProfileEncoder rather than
 * returning it as received.
 */
package com.zendavel.qvpn.api.nas.configshow;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zendavel.qvpn.api.nas.tier_two.ProfileEncoder;

public class DataBean {


    /**
     * Gson builds the object through the implicit no-argument constructor, so a key missing from
     * the JSON leaves a boolean false, an int 0 and a String null.
     */
    @SerializedName("enable")
    private boolean enable;
    @Expose
    @SerializedName("metadata")
    private String metadata;
    @SerializedName("type")
    private int type;
    @Expose
    @SerializedName("vendor")
    private String vendor;
    @SerializedName("proto")
    private String proto;
    @SerializedName("port")
    private int port;
    @SerializedName("ip_pool")
    private String ipPool;
    @SerializedName("enc")
    private int enc;
    @SerializedName("manual_dns")
    private String manualDns;
    @SerializedName("maximum")
    private int maximum;
    @SerializedName("compress")
    private boolean compress;
    @SerializedName("gateway")
    private boolean gateway;
    @Expose
    @SerializedName("reconnect")
    private boolean reconnect;
    @SerializedName("enable_dns")
    private boolean enableDns;
    @SerializedName("download")
    private int download;
    @SerializedName("out_eif")
    private String outEif;
    @Expose
    @SerializedName("share")
    private boolean share;
    @Expose
    @SerializedName("local_ip")
    private String localIp;
    @Expose
    @SerializedName("real_ip")
    private String realIp;
    @Expose
    @SerializedName("remote_ip")
    private String remoteIp;
    @Expose
    @SerializedName("server_ip")
    private String serverIp;
    @Expose
    @SerializedName("custom_mask")
    private boolean customMask;
    @Expose
    @SerializedName("mask")
    private int mask;
    @Expose
    @SerializedName("last_error")
    private int lastError;
    @Expose
    @SerializedName("status")
    private int status;
    @Expose
    @SerializedName("uptime")
    private int uptime;
    @Expose
    @SerializedName("profile")
    private String profile;
    @Expose
    @SerializedName("user")
    private String user;
    @Expose
    @SerializedName("pass")
    private String pass;
    @Expose
    @SerializedName("auth")
    private int auth;
    @Expose
    @SerializedName("psk")
    private String psk;
    @Expose
    @SerializedName("country_code")
    private String countryCode;
    /**
     * These totals are ints, so a JSON number beyond the int range makes Gson fail the whole parse
     * with a JsonSyntaxException instead of storing a truncated value.
     */
    @Expose
    @SerializedName("tx_total")
    private int txTotal;
    @Expose
    @SerializedName("rx_total")
    private int rxTotal;

    public boolean isEnable() {
        return enable;
    }

    /**
     * Package-private, like the other getters without public, so it is reachable only from classes
     * in the configshow package.
     */
    String getMetadata() {
        return metadata;
    }

    public int getType() {
        return type;
    }

    String getVendor() {
        return vendor;
    }

    public String getProto() {
        return proto;
    }

    public int getPort() {
        return port;
    }

    public String getIpPool() {
        return ipPool;
    }

    public int getEnc() {
        return enc;
    }

    public String getManualDns() {
        return manualDns;
    }

    public int getMaximum() {
        return maximum;
    }

    public boolean isCompress() {
        return compress;
    }

    public boolean isGateway() {
        return gateway;
    }

    boolean isReconnect() {
        return reconnect;
    }

    public boolean isEnableDns() {
        return enableDns;
    }

    public int getDownload() {
        return download;
    }

    public String getOutEif() {
        return outEif;
    }

    boolean isShare() {
        return share;
    }

    String getLocalIp() {
        return localIp;
    }

    String getRealIp() {
        return realIp;
    }

    String getRemoteIp() {
        return remoteIp;
    }

    String getServerIp() {
        return serverIp;
    }

    boolean isCustomMask() {
        return customMask;
    }

    int getMask() {
        return mask;
    }

    int getLastError() {
        return lastError;
    }

    int getStatus() {
        return status;
    }

    int getUptime() {
        return uptime;
    }

    /**
     * The raw field is never returned. Each call runs ProfileEncoder.decodeProfileName on the
     * stored value again, with no caching.
     */
    String getProfile() {
        return ProfileEncoder.decodeProfileName(profile);
    }

    String getUser() {
        return user;
    }

    String getPass() {
        return pass;
    }

    int getAuth() {
        return auth;
    }

    String getPsk() {
        return psk;
    }

    String getCountryCode() {
        return countryCode;
    }

    int getTxTotal() {
        return txTotal;
    }

    int getRxTotal() {
        return rxTotal;
    }
}
