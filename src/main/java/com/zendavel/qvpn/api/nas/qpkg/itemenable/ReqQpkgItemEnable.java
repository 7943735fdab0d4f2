/*
 * Carries the inputs for the enable-item request: the target NAS info, the item name and the
 * session id. The getters are package-private, so only code in this package, such as the request
 * implementation, can read them.
 */
package com.zendavel.qvpn.api.nas.qpkg.itemenable;

import com.zendavel.qvpn.api.nas.ReqNasInfo;

public class ReqQpkgItemEnable
{
    private final String mItemName;
    private final String mSid;
    private ReqNasInfo mNasInfo;

    public ReqQpkgItemEnable(ReqNasInfo nasInfo, String itemName, String sid) {
        this.mNasInfo = nasInfo;
        this.mItemName = itemName;
        this.mSid = sid;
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
