/*
 * Lists the actions offered in a tunnel row's menu, each tied to the string resource for its
 * label.
 */
package com.zendavel.qvpn.addtier2;

import android.support.annotation.StringRes;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.utils.ResUtils;

public enum AvailableNetworkTunnelMenuOptions {
    EDIT(R.string.available_network_option_edit),
    REMOVE(R.string.available_network_option_remove);

    private final int mStringRes;

    AvailableNetworkTunnelMenuOptions(@StringRes int stringRes) {
        this.mStringRes = stringRes;
    }

    int getStringRes() {
        return mStringRes;
    }

    @Override
    public String toString() {
        // Returns the localized label, so code that prints a value through toString shows the
        // translated text instead of EDIT or REMOVE.
        return ResUtils.getString(mStringRes);
    }
}
