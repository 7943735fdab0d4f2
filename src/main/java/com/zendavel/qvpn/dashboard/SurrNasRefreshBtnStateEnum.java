/*
 * Gives each state of the surrounding-NAS refresh button the drawable resource it shows, which
 * callers read through getImageResId().
 */
package com.zendavel.qvpn.dashboard;

import com.zendavel.qvpn.R;

public enum SurrNasRefreshBtnStateEnum {
    DRAWABLE_REFRESH(R.drawable.refresh_icon),
    DRAWABLE_CONNECT(R.drawable.surr_nas_connect_icon),
    DRAWABLE_DISCONNECT(R.drawable.surr_nas_disconnect_icon);

    private final int mImageResId;

    SurrNasRefreshBtnStateEnum(int imageResId) {
        mImageResId = imageResId;
    }

    public int getImageResId() {
        return mImageResId;
    }
}
