package com.zendavel.qvpn.api.nas.nas_local_connect;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface NasLoginApiInfo {

    /**
     * The password is Base64 text. A null cookie (what every caller passes) sends no Cookie header.
     */
    @GET("{protocol}://{ipaddress}:{port}/cgi-bin/authLogin.cgi")
    Call<ResNasLoginModel> loginNas(@Header("Cookie") String cookie,
                                    @Path("protocol") String protocol,
                                    @Path("ipaddress") String ipAddress,
                                    @Path("port") String port,
                                    @Query("user") String user,
                                    @Query("pwd") String password);
}
