/*
 * Gson target for the user profile response. The details object is read from the result key and
 * stays null when that key is absent.
 */
package com.zendavel.qvpn.api.qid.initials;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResUserModel {

    @SerializedName("result")
    @Expose
    private ResUserDetailsModel mResUserDetailsModel;

    public ResUserDetailsModel getResUserDetailsModel() {
        return mResUserDetailsModel;
    }

    public void setResUserDetailsModel(ResUserDetailsModel resUserDetailsModel) {
        this.mResUserDetailsModel = resUserDetailsModel;
    }
}
