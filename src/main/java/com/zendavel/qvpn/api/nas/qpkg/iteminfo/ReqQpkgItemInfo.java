/*
 * Carries the target NAS address details, the package name to look up and the session id that the
 * info request sends.
 */
package com.zendavel.qvpn.api.nas.qpkg.iteminfo;

import com.zendavel.qvpn.api.nas.ReqNasInfo;

public class ReqQpkgItemInfo {

    private ReqNasInfo mNasInfo;
    private final String mItemName;
    private final String mSid;


    public ReqQpkgItemInfo(ReqNasInfo nasInfo, String itemName, String sid) {
        mNasInfo = nasInfo;
        mItemName = itemName;
        mSid = sid;
    }

    public ReqNasInfo getNasInfo() {
        return mNasInfo;
    }

    /**
     * Package-private, so only code in this package can read it.
     */
    String getItemName() {
        return mItemName;
    }

    String getSid() {
        return mSid;
    }
}
