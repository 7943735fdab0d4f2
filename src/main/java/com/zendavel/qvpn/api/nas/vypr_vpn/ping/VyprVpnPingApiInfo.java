/*
 * Declares the Retrofit GET that has the NAS ping one VyprVPN host through /qvpn/vyprvpn/ping. The
 * reply is read straight into a Server, whose latency holds the result.
 */
package com.zendavel.qvpn.api.nas.vypr_vpn.ping;

import com.zendavel.qvpn.api.nas.vypr_vpn.get_servers.Server;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface VyprVpnPingApiInfo {

    /**
     * One host per call; the reply is read by ResVyprVpnPingTypeAdapterFactory.
     */
    @GET("{protocol}://{ipaddress}:{port}/qvpn/vyprvpn/ping")
    Call<Server> getVyprVpnPingList(@Path("protocol") String protocol,
                                    @Path("ipaddress") String ipAddress,
                                    @Path("port") String port,
                                    @Query("sid") String sid,
                                    @Query("host") String host);
}
