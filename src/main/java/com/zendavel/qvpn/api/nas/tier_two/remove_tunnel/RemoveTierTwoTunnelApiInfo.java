/*
 * Declares the Retrofit GET that deletes one tier-two tunnel, chosen by type and index, through
 * /qvpn/config/remove on the given NAS.
 */
package com.zendavel.qvpn.api.nas.tier_two.remove_tunnel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RemoveTierTwoTunnelApiInfo {

    /**
     * The reply carries only an error code; type and index go as text, as in the disconnect call.
     */
    @GET("{protocol}://{ipaddress}:{port}/qvpn/config/remove")
    Call<ResRemoveTierTwoTunnelModel> removeTierTwoTunnel(@Path("protocol") String protocol,
                                                          @Path("ipaddress") String ipAddress,
                                                          @Path("port") String port,
                                                          @Query("type") String type,
                                                          @Query("index") String index,
                                                          @Query("sid") String sid);
}
