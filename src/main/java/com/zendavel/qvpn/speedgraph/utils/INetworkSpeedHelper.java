package com.zendavel.qvpn.speedgraph.utils;

import android.support.annotation.NonNull;

import java.io.IOException;

/**
 * Measures network speed: the device's traffic outside the VPN and the VPN tunnel's traffic. Each
 * get call gives the traffic since the previous call (or since the matching init call).
 *
 * @param <T> the source the implementation reads its counters from
 */
public interface INetworkSpeedHelper<T> {

    /** Forgets the previous samples; the init calls must run again before the next get call. */
    void reset();

    void initSetupForNonVpn();

    void initSetupForVpn(@NonNull String vpnInterface) throws IOException;

    TxRxSpeedInfo getNonVpnSpeed();

    TxRxSpeedInfo getVpnSpeed() throws IOException;

    /** Whether this helper works on this device. */
    boolean isPermittedToUse();
}
