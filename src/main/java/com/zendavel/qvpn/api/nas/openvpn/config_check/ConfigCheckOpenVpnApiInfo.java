package com.zendavel.qvpn.api.nas.openvpn.config_check;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ConfigCheckOpenVpnApiInfo {

    /**
     * Uploads the .ovpn file (part "ovpn") for the NAS to check; the sid goes in the query.
     */
    @Multipart
    @POST("{protocol}://{ipaddress}:{port}/qvpn/config/check")
    Call<ResConfigCheckOpenVpnModel> configCheckOpenVpn(@Path("protocol") String protocol,
                                                        @Path("ipaddress") String ipAddress,
                                                        @Path("port") String port,
                                                        @Part MultipartBody.Part file,
                                                        @Query("sid") String sid);
}
