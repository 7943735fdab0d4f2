/*
 * Immutable request model carrying the access token that QnapApiRequest sends for token info.
 */
package com.zendavel.qvpn.api.qid.qnap_quth;

public class ReqQidTokenInfo {

    private final String mAccessToken;

    public ReqQidTokenInfo(String accessToken) {
        mAccessToken = accessToken;
    }

    /**
     * Package-private, so only classes in this package read the token.
     */
    String getAccessToken() {
        return mAccessToken;
    }

}
