/*
 * Declares the Retrofit call that creates a tunnel from an uploaded OpenVPN configuration file, as
 * a multipart POST to /qvpn/config/import. Scheme, address and port fill the URL template. The
 * session id and every tunnel setting travel as query parameters, and the reply is read as a
 * ResConfigImportOpenVpnModel.
 */
package com.zendavel.qvpn.api.nas.openvpn.config_import;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ConfigImportOpenVpnApiInfo {

    /**
     * Uploads the .ovpn file (part "ovpn") as a new tunnel; the settings go in the query with the
     * names the add call uses.
     */
    @Multipart
    @POST("{protocol}://{ipaddress}:{port}/qvpn/config/import")
    Call<ResConfigImportOpenVpnModel> configImportOpenVpn(@Path("protocol") String protocol,
                                                          @Path("ipaddress") String ipAddress,
                                                          @Path("port") String port,
                                                          @Part MultipartBody.Part file,
                                                          @Query("type") String type,
                                                          @Query("sid") String sid,
                                                          @Query("name") String name,
                                                          @Query("user") String user,
                                                          @Query("pass") String pass,
                                                          @Query("share") String share,
                                                          @Query("reconnect") String reconnect,
                                                          @Query("gateway") String gateway,
                                                          @Query("mask") String mask,
                                                          @Query("metadata") String metadata);
}
