package com.zendavel.qvpn.api.qid;

import com.zendavel.qvpn.api.qid.importdevice.ResNasDeviceList;
import com.zendavel.qvpn.api.qid.qnap_quth.ResQidTokenInfo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Both endpoints use absolute URLs, so Retrofit ignores the service's base URL, and the token
 * travels in the query string.
 */
public interface QnapApiInfo {

    @GET("https://auth.api.cloud-service.example/oauth/tokeninfo")
    Call<ResQidTokenInfo> getTokenInfo(@Query("access_token") String accessToken);

    /**
     * Get QID NAS Device list
     *
     * @param accessToken access token
     * @param offset      offset
     * @param limit       limit count per page
     * @return fetch nas device list task
     */
    @GET("https://core.api.cloud-service.example/v1.1/device")
    Call<ResNasDeviceList> importQidDevices(
            @Query("access_token") String accessToken,
            @Query("offset") int offset,
            @Query("limit") int limit);
}
