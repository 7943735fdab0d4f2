/*
 * Carries the access token for sign-out. The request sends it as a form field, while the
 * annotation names it access_token for Gson.
 */
package com.zendavel.qvpn.api.qid.qidsignout;

import com.google.gson.annotations.SerializedName;

/**
 * Format of sign out call
 */
public class ReqQidSignoutModel {

    @SerializedName("access_token")
    private String mAccessToken;

    public ReqQidSignoutModel(String accessToken) {
        mAccessToken = accessToken;
    }

    public String getAccessToken() {
        return mAccessToken;
    }
}
