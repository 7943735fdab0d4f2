package com.zendavel.qvpn.api.nas.configshow;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of /qvpn/config/show: one entry per VPN server type asked for.
 */
public class ResConfigShow {

    @SerializedName("data")
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }
}
