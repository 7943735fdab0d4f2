/*
 * Retrofit interface with one GET call that passes the access token as a query parameter and
 * returns ResUserModel.
 */
package com.zendavel.qvpn.api.qid.initials;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * API Interface for Qnap User Profile
 */
public interface UserApiInfo {

    @GET("https://core.api.cloud-service.example/v1.1/me")
    Call<ResUserModel> getQidUserDetails(@Query("access_token") String accessToken);

}
