package com.zendavel.qvpn.api.nas.tier_two.edit_tunnel;

import com.google.gson.annotations.SerializedName;
import com.zendavel.qvpn.api.nas.tier_two.get_tunnels.ResTierTwoTunnelsModelData;

/**
 * Reply about one tunnel: add and modify give its type and index, connect and disconnect also its
 * status, enable flag and country.
 */
public class ResEditTierTwoTunnelModel {

    @SerializedName("data")
    private ResTierTwoTunnelsModelData data;

    public ResTierTwoTunnelsModelData getData() {
        return data;
    }
}
