/*
 * Declares the Retrofit call that ends a NAS login session. It is a GET to authLogout.cgi at the
 * given scheme, address and port, with the session id and the logout flag sent as query
 * parameters.
 */
package com.zendavel.qvpn.api.nas.disconnect_tier1;

import com.zendavel.qvpn.api.nas.ProtocolEnum;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation, and nothing is sent until the returned Call is executed or
 * enqueued.
 */
public interface NasDisconnectApiInfo {

    /**
     * The protocol is written by its enum name ("HTTP"/"HTTPS"); URL schemes are case-insensitive.
     */
    @GET("{protocol}://{ipaddress}:{port}/cgi-bin/authLogout.cgi")
    Call<ResNasDisconnectModel> disconnectNas(@Path("protocol") ProtocolEnum protocol,
                                              @Path("ipaddress") String ipAddress,
                                              @Path("port") String port,
                                              @Query("sid") String sid,
                                              @Query("logout") int logout);
}
