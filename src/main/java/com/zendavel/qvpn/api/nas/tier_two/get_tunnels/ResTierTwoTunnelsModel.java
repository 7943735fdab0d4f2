package com.zendavel.qvpn.api.nas.tier_two.get_tunnels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the tunnel list: one entry per tier-two tunnel on the NAS.
 */
public class ResTierTwoTunnelsModel {

    @SerializedName("data")
    private List<ResTierTwoTunnelsModelData> data;

    public List<ResTierTwoTunnelsModelData> getData() {
        return data;
    }
}
