package com.zendavel.qvpn.openvpn.core;

import android.content.Context;
import android.content.Intent;

/**
 * The OpenVPN tunnel's last reported level. Each report also goes out as the broadcast
 * "com.zendavel.qvpn.openvpn.VPN_STATUS" with the level's name in "status" and a detail text in
 * "detailstatus", limited to this app's package.
 */
public class VpnStatus {

    private static volatile ConnectionStatus sLevel = ConnectionStatus.LEVEL_NOTCONNECTED;
    private static volatile String sLastConnectedProfile;

    public static boolean isVPNActive() {
        return sLevel == ConnectionStatus.LEVEL_CONNECTED;
    }

    /**
     * The UUID of the profile that last reached LEVEL_CONNECTED, or null.
     */
    public static String getLastConnectedVPNProfile() {
        return sLastConnectedProfile;
    }

    public static void updateState(Context context, String profileUuid, ConnectionStatus level, String detail) {
        sLevel = level;
        if (level == ConnectionStatus.LEVEL_CONNECTED)
            sLastConnectedProfile = profileUuid;
        context.sendBroadcast(new Intent("com.zendavel.qvpn.openvpn.VPN_STATUS")
                .setPackage(context.getPackageName())
                .putExtra("status", level.name())
                .putExtra("detailstatus", detail));
    }
}
