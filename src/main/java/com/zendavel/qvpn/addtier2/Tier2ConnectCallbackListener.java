/*
 * Receives the result of a NAS login: the response model on success, or an error id on failure.
 */
package com.zendavel.qvpn.addtier2;

import com.zendavel.qvpn.api.nas.nas_local_connect.ResNasLoginModel;

public interface Tier2ConnectCallbackListener {

    void onResponseConnect(ResNasLoginModel responseModel);

    void onErrorConnect(int errorId);

}
