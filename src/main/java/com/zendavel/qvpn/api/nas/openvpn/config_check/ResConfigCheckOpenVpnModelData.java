/*
 * Holds the settings Gson reads from the data object of a configuration check reply: whether user
 * and password auth is required, compression, the files section, port, protocol and server
 * address. Every field is a boxed or reference type, so any key missing from the reply stays null.
 * The setters replace values with no checks.
 */
package com.zendavel.qvpn.api.nas.openvpn.config_check;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Data part of the config_check response of OpenVPN.
 */

public class ResConfigCheckOpenVpnModelData {

    /**
     * Declared as Boolean, not boolean. Null means the reply did not say, which is not the same as
     * false.
     */
    @SerializedName("auth_user_pass")
    @Expose
    private Boolean authUserPass;
    @SerializedName("compress")
    @Expose
    private Boolean compress;
    /**
     * A nested object for the files section. It stays null if the reply has no files key.
     */
    @SerializedName("files")
    @Expose
    private ResConfigCheckOpenVpnModelDataFiles mResConfigCheckOpenVpnModelDataFiles;
    /**
     * A boxed port. Assigning a null value to an int throws NullPointerException.
     */
    @SerializedName("port")
    @Expose
    private Integer port;
    /**
     * The protocol name as the reply sends it, kept as free text with no check against known
     * values.
     */
    @SerializedName("proto")
    @Expose
    private String proto;
    /**
     * The server address as text. Nothing here checks its form.
     */
    @SerializedName("server_ip")
    @Expose
    private String serverIp;

    public Boolean getAuthUserPass() {
        return authUserPass;
    }

    public void setAuthUserPass(Boolean authUserPass) {
        this.authUserPass = authUserPass;
    }

    public Boolean getCompress() {
        return compress;
    }

    public void setCompress(Boolean compress) {
        this.compress = compress;
    }

    public ResConfigCheckOpenVpnModelDataFiles getResConfigCheckOpenVpnModelDataFiles() {
        return mResConfigCheckOpenVpnModelDataFiles;
    }

    public void setResConfigCheckOpenVpnModelDataFiles(ResConfigCheckOpenVpnModelDataFiles resConfigCheckOpenVpnModelDataFiles) {
        mResConfigCheckOpenVpnModelDataFiles = resConfigCheckOpenVpnModelDataFiles;
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public String getProto() {
        return proto;
    }

    public void setProto(String proto) {
        this.proto = proto;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

}
