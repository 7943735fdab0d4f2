package com.zendavel.qvpn.addtier2.virtual_account;

/**
 * Reply of the virtual-account request: the temporary username, as the JSON text of "data".
 */
public class ResVirtualAccountModel {

    private String mTempUsername;

    public String getmTempUsername() {
        return mTempUsername;
    }

    public void setmTempUsername(String tempUsername) {
        mTempUsername = tempUsername;
    }
}
