/*
 * Declares the Retrofit GET that lists the tier-two tunnels of a NAS from /qvpn/config/list,
 * authorized by the session id.
 */
package com.zendavel.qvpn.api.nas.tier_two.get_tunnels;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface TierTwoTunnelsApiInfo {

    /**
     * The reply's data list holds one entry per tunnel.
     */
    @GET("{protocol}://{ipaddress}:{port}/qvpn/config/list")
    Call<ResTierTwoTunnelsModel> getTierTwoTunnelsList(@Path("protocol") String protocol,
                                                        @Path("ipaddress") String ipAddress,
                                                        @Path("port") String port,
                                                        @Query("sid") String sid);
}
