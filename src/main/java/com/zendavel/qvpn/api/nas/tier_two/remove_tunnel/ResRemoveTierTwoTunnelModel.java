package com.zendavel.qvpn.api.nas.tier_two.remove_tunnel;

import com.google.gson.annotations.SerializedName;

public class ResRemoveTierTwoTunnelModel {

    /**
     * 0 on success; other codes never reach here, since the interceptor turns them into failures.
     */
    @SerializedName("error")
    private int error;

    public int getError() {
        return error;
    }
}
