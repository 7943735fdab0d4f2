/*
 * Declares the Retrofit endpoint that adds a tier-two tunnel. It is a GET to /qvpn/config/add on
 * the NAS, with scheme, address and port filling the URL placeholders. Every tunnel setting, the
 * session id and the metadata go as query parameters. The reply is parsed into the same
 * ResEditTierTwoTunnelModel that the modify endpoint uses, and AddTierTwoTunnelApiRequest supplies
 * the arguments.
 */
package com.zendavel.qvpn.api.nas.tier_two.add_tunnel;

import com.zendavel.qvpn.api.nas.tier_two.edit_tunnel.ResEditTierTwoTunnelModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AddTierTwoTunnelApiInfo {

    /**
     * Unlike the modify endpoint, this call takes no index. Retrofit leaves out any query
     * parameter passed as null and URL-encodes the rest, so a name that was already
     * percent-encoded is encoded again.
     */
    @GET("{protocol}://{ipaddress}:{port}/qvpn/config/add")
    Call<ResEditTierTwoTunnelModel> addTierTwoTunnel(@Path("protocol") String protocol,
                                                         @Path("ipaddress") String ipaddress,
                                                         @Path("port") String port,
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
