/*
 * Gson maps the configuration check reply onto this: a data object with the parsed settings, plus
 * an error code.
 */
package com.zendavel.qvpn.api.nas.openvpn.config_check;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response model for config_check of OpenVPN.
 */

public class ResConfigCheckOpenVpnModel {

    /**
     * Stays null when the reply has no data key.
     */
    @SerializedName("data")
    @Expose
    private ResConfigCheckOpenVpnModelData mResConfigCheckOpenVpnModelData;

    public ResConfigCheckOpenVpnModelData getResConfigCheckOpenVpnModelData() {
        return mResConfigCheckOpenVpnModelData;
    }

    public void setResConfigCheckOpenVpnModelData(ResConfigCheckOpenVpnModelData resConfigCheckOpenVpnModelData) {
        mResConfigCheckOpenVpnModelData = resConfigCheckOpenVpnModelData;
    }

    /**
     * Declared as Integer, not int, so a reply without an error key leaves it null rather than 0.
     * Check for null before unboxing.
     */
    @SerializedName("error")
    @Expose
    private Integer error;

    public Integer getError() {
        return error;
    }

    public void setError(Integer error) {
        this.error = error;
    }

}
