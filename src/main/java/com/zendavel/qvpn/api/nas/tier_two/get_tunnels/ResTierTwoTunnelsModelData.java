/*
 * Holds one tunnel's settings and status as Gson maps them from snake_case keys. Every field
 * carries @Expose, so each one stays mapped even when Gson is set to honor only exposed fields.
 * The getters return the parsed values unchanged, except that profile is decoded through
 * ProfileEncoder on each read and the two byte totals are capped to the int range.
 */
package com.zendavel.qvpn.api.nas.tier_two.get_tunnels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zendavel.qvpn.api.nas.tier_two.ProfileEncoder;

public class ResTierTwoTunnelsModelData {

    /**
     * SerializedName gives the JSON key. A key missing from the reply leaves the field at its Java
     * default: 0, false or null.
     */
    @Expose
    @SerializedName("auth")
    private int auth;
    @Expose
    @SerializedName("country_code")
    private String countryCode;
    @Expose
    @SerializedName("custom_mask")
    private boolean customMask;
    @Expose
    @SerializedName("enable")
    private boolean enable;
    @Expose
    @SerializedName("enc")
    private int enc;
    @Expose
    @SerializedName("gateway")
    private boolean gateway;
    @Expose
    @SerializedName("index")
    private int index;
    @Expose
    @SerializedName("last_error")
    private int lastError;
    @Expose
    @SerializedName("local_ip")
    private String localIp;
    @Expose
    @SerializedName("mask")
    private int mask;
    @Expose
    @SerializedName("metadata")
    private String metadata;
    @Expose
    @SerializedName("pass")
    private String pass;
    @Expose
    @SerializedName("profile")
    private String profile;
    @Expose
    @SerializedName("real_ip")
    private String realIp;
    @Expose
    @SerializedName("reconnect")
    private boolean reconnect;
    @Expose
    @SerializedName("remote_ip")
    private String remoteIp;
    /**
     * Held as a long so that a byte count above 2147483647 still parses; the getter caps it at the int range.
     */
    @Expose
    @SerializedName("rx_total")
    private long rxTotal;
    @Expose
    @SerializedName("server_ip")
    private String serverIp;
    @Expose
    @SerializedName("share")
    private boolean share;
    @Expose
    @SerializedName("status")
    private int status;
    /**
     * Held as a long, like rx_total.
     */
    @Expose
    @SerializedName("tx_total")
    private long txTotal;
    @Expose
    @SerializedName("type")
    private int type;
    @Expose
    @SerializedName("uptime")
    private int uptime;
    @Expose
    @SerializedName("user")
    private String user;
    @Expose
    @SerializedName("vendor")
    private String vendor;

    /**
     * Handled like every other exposed field, although it is declared apart from them.
     */
    @Expose
    @SerializedName("psk")
    private String psk;


    public int getAuth() {
        return auth;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public boolean getCustomMask() {
        return customMask;
    }

    public boolean getEnable() {
        return enable;
    }

    public int getEnc() {
        return enc;
    }

    public boolean getGateway() {
        return gateway;
    }

    public int getIndex() {
        return index;
    }

    public int getLastError() {
        return lastError;
    }

    public String getLocalIp() {
        return localIp;
    }

    public int getMask() {
        return mask;
    }

    public String getMetadata() {
        return metadata;
    }

    public String getPass() {
        return pass;
    }

    public String getProfile() {
        // The field keeps the raw form from the reply, and decoding happens on every call instead
        // of once at parse time.
        return ProfileEncoder.decodeProfileName(profile);
    }

    public String getRealIp() {
        return realIp;
    }

    public boolean getReconnect() {
        return reconnect;
    }

    public String getRemoteIp() {
        return remoteIp;
    }

    public int getRxTotal() {
        // Capping rather than casting keeps large counts from wrapping. For example, 3000000000
        // returns 2147483647 instead of a negative number, though every total at or above the cap
        // reads the same.
        return (int) Math.min(rxTotal, Integer.MAX_VALUE);
    }

    public String getServerIp() {
        return serverIp;
    }

    public boolean getShare() {
        return share;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Same cap as getRxTotal. For example, 2147483648 returns 2147483647.
     */
    public int getTxTotal() {
        return (int) Math.min(txTotal, Integer.MAX_VALUE);
    }

    public int getType() {
        return type;
    }

    public int getUptime() {
        return uptime;
    }

    public String getUser() {
        return user;
    }

    public String getVendor() {
        return vendor;
    }

    public String getPsk() {
        return psk;
    }
}
