/*
 * Gson model of the VyprVPN server list: the "data" object holds the "servers" array, each read
 * into a Server.
 */
package com.zendavel.qvpn.api.nas.vypr_vpn.get_servers;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResVyprVpnServersModel {

    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("servers")
        private List<Server> servers;

        public List<Server> getServers() {
            return servers;
        }
    }
}
