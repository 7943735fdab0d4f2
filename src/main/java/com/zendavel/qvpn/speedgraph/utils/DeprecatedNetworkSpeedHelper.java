/*
 * Reads a network interface's cumulative byte counters from its sysfs statistics files, and
 * restricts its use to API levels below 23 through isPermittedToUse.
 */
package com.zendavel.qvpn.speedgraph.utils;

import android.os.Build;
import android.support.annotation.NonNull;

import java.io.FileNotFoundException;
import java.io.RandomAccessFile;

public class DeprecatedNetworkSpeedHelper {

    public boolean isPermittedToUse() {
        return Build.VERSION.SDK_INT < 23;
    }

    /**
     * Example: interface "tun0" with shouldGetTxBytes set opens
     * /sys/class/net/tun0/statistics/tx_bytes read-only. A missing interface directory raises
     * FileNotFoundException, and the caller must close the returned file.
     */
    protected RandomAccessFile getVpnInterfaceFile(@NonNull String vpnInterface, boolean shouldGetTxBytes) throws FileNotFoundException {
        final String type = shouldGetTxBytes ? "tx_bytes" : "rx_bytes";
        final String filePath = "/sys/class/net/" + vpnInterface +"/statistics/" + type;
        return new RandomAccessFile(filePath, "r");
    }

}
