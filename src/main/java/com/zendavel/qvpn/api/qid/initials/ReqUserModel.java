/*
 * Holds the access token for the user profile request; the serialized name maps it to access_token
 * in JSON.
 */
package com.zendavel.qvpn.api.qid.initials;

import com.google.gson.annotations.SerializedName;

public class ReqUserModel {

    @SerializedName("access_token")
    private String mAccessToken;

    public ReqUserModel(String accessToken) {
        mAccessToken = accessToken;
    }

    public String getAccessToken() {
        return mAccessToken;
    }
}
