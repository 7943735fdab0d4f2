/*
 * Declares the Retrofit GET to surroundingNas.cgi, which asks one NAS, reached by scheme, address
 * and port, for the other NAS it can see, using the session id for access.
 */
package com.zendavel.qvpn.api.nas.surroundingNas;

import com.zendavel.qvpn.api.nas.surroundingNas.getAllSurroundingNas.ResSurroundingNas;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SurroundingNasApiInfo {

    @GET("{protocol}://{ipaddress}:{port}/cgi-bin/surroundingNas.cgi")
    Call<ResSurroundingNas> getAllSurroundingNas(@Path("protocol") String protocol,
                                                 @Path("ipaddress") String ipAddress,
                                                 @Path("port") String port,
                                                 @Query("sid") String sid);
}
