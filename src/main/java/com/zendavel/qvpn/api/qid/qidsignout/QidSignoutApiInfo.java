/*
 * Retrofit interface whose single call posts the access token as a form-encoded access_token field
 * to sign out.
 */
package com.zendavel.qvpn.api.qid.qidsignout;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface QidSignoutApiInfo {

    @FormUrlEncoded
    @POST("https://core.api.cloud-service.example/oauth/signout")
    Call <ResQidSignoutModel> qidSignOut (@Field("access_token") String token);

}
