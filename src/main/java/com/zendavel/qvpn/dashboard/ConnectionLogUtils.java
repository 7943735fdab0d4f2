/*
 * Builds string argument arrays for connection log entries at three points: connecting, connected
 * and disconnected. The values come from a NAS entry, device and client-IP info, the DNS
 * preference, and per-connection speed-log figures.
 */
package com.zendavel.qvpn.dashboard;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zendavel.qvpn.debugtools.QnapLogUtils;
import com.zendavel.qvpn.speedgraph.utils.SpeedLogsDbManager;
import com.zendavel.qvpn.vpn.VpnTypeEnum;
import com.zendavel.storage.database.tables.NasEntry;
import com.zendavel.storage.database.utils.PortHelper;
import com.zendavel.storage.sharedpreferences.SharedPrefUtils;

final class ConnectionLogUtils {

    static String[] prepareArgsForConnecting(@NonNull Context context,@NonNull NasEntry nasEntry, @NonNull String vpnUsername) {
        // A DNS preference that is null is reported as the literal "default".
        String dns = SharedPrefUtils.getDns(context);
        return new String[]{
                nasEntry.getName(),
                getProtocol(nasEntry),
                vpnUsername,
                QnapLogUtils.getDeviceInfo(),
                QnapLogUtils.getClientIP(context),
                (dns == null ? "default" : dns),

        };
    }

    static String[] prepareArgsForConnected(@NonNull Context context,@NonNull NasEntry nasEntry) {
        return new String[]{
                nasEntry.getName(),
                getProtocol(nasEntry),
                QnapLogUtils.getClientIP(context),
                PortHelper.getPortForNas(nasEntry.getNasEntryType()),
                "unknown"
        };
    }

    static String[] prepareArgsForDisconnected(@NonNull Context context, @NonNull NasEntry nasEntry, long timeOfConnection){
        return new String[]{
                nasEntry.getName(),
                String.valueOf(ConnectionInfo.getTimeOfConnection() != timeOfConnection?0:ConnectionInfo.getUptime()),
                String.valueOf(SpeedLogsDbManager.getTotalTxBytesForConnection(timeOfConnection)),
                String.valueOf(SpeedLogsDbManager.getAvgTxSpeedForConnection(timeOfConnection)),
                String.valueOf(SpeedLogsDbManager.getTotalRxBytesForConnection(timeOfConnection)),
                String.valueOf(SpeedLogsDbManager.getAvgRxSpeedForConnection(timeOfConnection))
        };

    }

    private static String getProtocol(@NonNull NasEntry nasEntry){
        // An entry without a type yields an empty protocol. Otherwise the name is taken from
        // VpnTypeEnum by the type's VPN position.
        return nasEntry.getNasEntryType() == null ? "" : VpnTypeEnum.getVpnNameFromPosition(nasEntry.getNasEntryType().getVpnType());
    }

}
