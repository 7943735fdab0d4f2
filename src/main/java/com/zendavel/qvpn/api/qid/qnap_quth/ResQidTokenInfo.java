package com.zendavel.qvpn.api.qid.qnap_quth;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the token info call: the account (its e-mail, the qid) that the token belongs to.
 */
public class ResQidTokenInfo {

    @SerializedName("email")
    private String mEmail;

    public String getEmail() {
        return mEmail;
    }
}
