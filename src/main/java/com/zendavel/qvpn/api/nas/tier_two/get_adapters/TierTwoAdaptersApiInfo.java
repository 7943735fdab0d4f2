/*
 * Declares the Retrofit GET for the NAS's qvpn misc nic endpoint. Scheme, host and port are filled
 * per call, and the session id goes in the query.
 */
package com.zendavel.qvpn.api.nas.tier_two.get_adapters;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface TierTwoAdaptersApiInfo {

    @GET("{protocol}://{ipaddress}:{port}/qvpn/misc/nic")
    Call<ResTierTwoAdaptersModel> getTierTwoAdaptersList(@Path("protocol") String protocol,
                                                          @Path("ipaddress") String ipAddress,
                                                          @Path("port") String port,
                                                          @Query("sid") String sid);
}
