/*
 * Holds the NAS address details, the package name to install and the session id for one install
 * request; the constructor sets all three and no setters exist.
 */
package com.zendavel.qvpn.api.nas.qpkg.iteminstall;

import com.zendavel.qvpn.api.nas.ReqNasInfo;

public class ReqQpkgItemInstall {


    private ReqNasInfo mNasInfo;
    private final String mItemName;

    private final String mSid;


    public ReqQpkgItemInstall(ReqNasInfo nasInfo, String itemName, String sid) {
        mNasInfo = nasInfo;
        mItemName = itemName;
        mSid = sid;
    }

    ReqNasInfo getNasInfo() {
        return mNasInfo;
    }

    String getItemName() {
        return mItemName;
    }

    String getSid() {
        return mSid;
    }
}
