/*
 * Declares the Retrofit endpoint for changing an existing tier-two tunnel. It is a GET to
 * /qvpn/config/modify on the NAS, with scheme, address and port filling the URL placeholders. The
 * tunnel settings, session id and metadata go as query parameters. Its parameter list is the add
 * endpoint's with a leading index.
 */
package com.zendavel.qvpn.api.nas.tier_two.edit_tunnel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface EditTierTwoTunnelApiInfo {

    /**
     * Arguments are positional, so callers must keep index before type. Retrofit drops null query
     * values and URL-encodes the values it sends.
     */
    @GET("{protocol}://{ipaddress}:{port}/qvpn/config/modify")
    Call<ResEditTierTwoTunnelModel> editTierTwoTunnel(@Path("protocol") String protocol,
                                              @Path("ipaddress") String ipaddress,
                                              @Path("port") String port,
                                              @Query("index") String index,
                                              @Query("type") String type,
                                              @Query("name") String name,
                                              @Query("user") String user,
                                              @Query("pass") String pass,
                                              @Query("host") String host,
                                              @Query("auth") String auth,
                                              @Query("enc") String enc,
                                              @Query("share") String share,
                                              @Query("reconnect") String reconnect,
                                              @Query("gateway") String gateway,
                                              @Query("mask") String mask,
                                              @Query("sid") String sid,
                                              @Query("psk") String psk,
                                              @Query("metadata") String metadata);

}
