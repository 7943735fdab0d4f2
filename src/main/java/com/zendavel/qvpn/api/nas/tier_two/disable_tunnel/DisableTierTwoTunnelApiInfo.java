/*
 * Declares the Retrofit GET that disconnects one tier-two tunnel through /qvpn/config/disconnect.
 * The tunnel is picked by its type and index, both sent as text, and the session id authorizes the
 * call. The reply has the same shape as the connect reply.
 */
package com.zendavel.qvpn.api.nas.tier_two.disable_tunnel;

import com.zendavel.qvpn.api.nas.tier_two.ResEnableDisableTierTwoTunnelModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Each argument fills exactly one placeholder or query name, so their order here does not matter
 * to the server.
 */
public interface DisableTierTwoTunnelApiInfo {

    /**
     * The counterpart of enableTierTwoTunnel's /qvpn/config/connect.
     */
    @GET("{protocol}://{ipaddress}:{port}/qvpn/config/disconnect")
    Call<ResEnableDisableTierTwoTunnelModel> disableTierTwoTunnel(@Path("protocol") String protocol,
                                                                  @Path("ipaddress") String ipAddress,
                                                                  @Path("port") String port,
                                                                  @Query("type") String type,
                                                                  @Query("index") String index,
                                                                  @Query("sid") String sid);
}
