package com.zendavel.qvpn.dashboard;

import com.zendavel.qvpn.api.nas.nas_local_connect.ResNasLoginModel;
import com.zendavel.qvpn.service.core.ErrorInfo;

/**
 * Result of a NAS login; isTier2 tells a tier-two login from the tier-one one.
 */
public interface NasLoginListener {

    void onNasLoginSuccessful(boolean isTier2, ResNasLoginModel resNasLoginModel);

    void onNasLoginFailed(boolean isTier2, ErrorInfo errorInfo);
}
