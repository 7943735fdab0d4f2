package com.zendavel.qvpn.api.nas.vypr_vpn.ping;

import java.util.HashMap;

public class ResVyprVpnPingModel {

    /**
     * Null until setData is called; error stays 0 unless set.
     */
    private HashMap<String, String> latencyMap;
    private int error;

    /**
     * set the data which  includes latency list
     */
    public void setData(HashMap<String, String> latency) {
        this.latencyMap = latency;
    }

    public HashMap<String, String> getData() {
        return latencyMap;
    }

    /**
     * get the error of this
     */
    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }
}
