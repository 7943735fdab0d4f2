/*
 * Declares the Retrofit GET that asks a NAS's qvpn config connect endpoint to connect one tunnel.
 * Scheme, host and port are all path parameters, so every call carries its own target, while type,
 * index and session id go in the query string.
 */
package com.zendavel.qvpn.api.nas.tier_two.enable_tunnel;

import com.zendavel.qvpn.api.nas.tier_two.ResEnableDisableTierTwoTunnelModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface EnableTierTwoTunnelApiInfo {

    /**
     * The URL template starts at the scheme, so the caller must supply protocol, ipaddress and
     * port together. Retrofit substitutes them per call, which lets one interface reach any NAS
     * address.
     */
    @GET("{protocol}://{ipaddress}:{port}/qvpn/config/connect")
    Call<ResEnableDisableTierTwoTunnelModel> enableTierTwoTunnel(@Path("protocol") String protocol,
                                                                 @Path("ipaddress") String ipAddress,
                                                                 @Path("port") String port,
                                                                 @Query("type") String type,
                                                                 @Query("index") String index,
                                                                 @Query("sid") String sid);

}
