/*
 * Declares the Retrofit GET that fetches the VyprVPN servers the NAS can use. It sends the session
 * id and the VyprVPN account name and password as query parameters to /qvpn/vyprvpn/servers, and
 * the reply is read as a ResVyprVpnServersModel.
 */
package com.zendavel.qvpn.api.nas.vypr_vpn.get_servers;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface VyprVpnServersApiInfo {

    /**
     * The password is Base64 text. Wrong VyprVPN credentials come back as error 45.
     */
    @GET("{protocol}://{ipaddress}:{port}/qvpn/vyprvpn/servers")
    Call<ResVyprVpnServersModel> getVyprVpnServerList(@Path("protocol") String protocol,
                                                      @Path("ipaddress") String ipAddress,
                                                      @Path("port") String port,
                                                      @Query("sid") String sid,
                                                      @Query("username") String username,
                                                      @Query("password") String password);
}
