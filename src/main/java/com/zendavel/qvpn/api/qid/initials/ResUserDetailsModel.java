package com.zendavel.qvpn.api.qid.initials;

import com.google.gson.annotations.SerializedName;

/**
 * The "result" object of the user call: the user's names, which give the account's initials.
 */
public class ResUserDetailsModel {

    @SerializedName("first_name")
    private String mFirstName;

    @SerializedName("last_name")
    private String mLastName;

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }
}
