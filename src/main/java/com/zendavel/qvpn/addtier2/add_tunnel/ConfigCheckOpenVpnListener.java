/*
 * Receives config-check outcomes: on success, the response with the original request model and
 * edit flag; on failure, a string resource message and the flag.
 */
package com.zendavel.qvpn.addtier2.add_tunnel;

import android.support.annotation.StringRes;

import com.zendavel.qvpn.api.nas.openvpn.config_check.ResConfigCheckOpenVpnModel;

public interface ConfigCheckOpenVpnListener<T> {
    void  onSuccessUploadFile(ResConfigCheckOpenVpnModel resModel, T reqModel, boolean isInEditMode);
    void onErrorUploadFile(@StringRes int message, boolean isInEdit);
}
