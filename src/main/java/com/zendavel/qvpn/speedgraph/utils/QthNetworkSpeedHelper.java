/*
 * Supplies VPN byte counters to AbstractNetworkSpeedHelper from a QthVpnService binder. The binder
 * may be absent at construction and set later through setQth. While it is null, getSpeedInfo
 * returns SpeedInfo.INVALID, which makes getVpnSpeed throw IllegalStateException.
 */
package com.zendavel.qvpn.speedgraph.utils;

import android.support.annotation.NonNull;

import com.zendavel.qth.QthVpnService;

import java.io.IOException;

public class QthNetworkSpeedHelper extends AbstractNetworkSpeedHelper {
    private QthVpnService.QthServiceBinder    mQth;

    public QthNetworkSpeedHelper(QthVpnService.QthServiceBinder qth) {
        mQth = qth;
    }

    public QthNetworkSpeedHelper() {
        mQth = null;
    }

    public void setQth(QthVpnService.QthServiceBinder qth) {
        mQth = qth;
    }

    /**
     * No API-level restriction, unlike the two helpers that compare SDK_INT.
     */
    public boolean isPermittedToUse() {
        return true;
    }

    @NonNull
    protected SpeedInfo getSpeedInfo(boolean isTx) throws IOException {
        return mQth == null ? SpeedInfo.INVALID : new SpeedInfo(isTx ? mQth.getTxBytes() : mQth.getRxBytes());
    }
}
