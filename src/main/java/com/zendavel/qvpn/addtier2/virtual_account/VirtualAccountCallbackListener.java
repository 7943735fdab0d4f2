/*
 * Receives the parsed temporary-username reply, or a string resource for the failure message to
 * show.
 */
package com.zendavel.qvpn.addtier2.virtual_account;

import android.support.annotation.StringRes;

/**
 * Result of the virtual-account request.
 */
public interface VirtualAccountCallbackListener {

    void onReceiveVirtualAccountUsername(ResVirtualAccountModel responseModel);

    void onErrorVirtualAccount(@StringRes int resolve);
}
