/*
 * A process-wide static holder for the current VPN connection's state: NAS id, ovpn file, VyprVpn
 * credentials, connect time, session id, transferred byte counters, tunnel IP and default-adapter
 * flag. A value of -1 marks the id and time fields as unset. clearAll resets everything except the
 * credentials. Uptime and its formatted form are derived from the stored connect time.
 * isAnyVpnConnected combines the NAS id with a scan of the device's network interfaces.
 */
package com.zendavel.qvpn.dashboard;

import android.text.TextUtils;

import com.zendavel.qvpn.debugtools.QnapLog;

import java.io.File;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;

public class ConnectionInfo {

    public static final String DEFAULT_FORMATTED_TIME = "00:00:00";
    /**
     * Sentinel for an unset connect time; getUptime returns 0 while the time holds it.
     */
    public static final long DEFAULT_TIME = -1;
    /**
     * Sentinel for no NAS; isNasConnected treats any other id as connected.
     */
    public static final int DEFAULT_NAS_ID = -1;
    private static final int DEFAULT_SESSION_ID = -1;

    /**
     * Accumulated by addToTransferBytes and reset to 0 only by clearAll.
     */
    private static long sRxBytesTransferredDuringConnection;
    private static long sTxBytesTransferredDuringConnection;

    private static int sNasId = DEFAULT_NAS_ID;
    private static File sOvpnFIle = null;            // this is for connected Nas
    private static String sVyprVpnUsername = "";
    private static String sVyprVpnPassword = "";

    /**
     * Must be epoch milliseconds, since getUptime subtracts it from System.currentTimeMillis().
     */
    private static long sTimeOfConnection = DEFAULT_TIME;
    private static int sSessionId = DEFAULT_SESSION_ID;

    private static String sTierOneTunnelIp;

    /**
     * Starts true and is restored to true by clearAll.
     */
    private static boolean sIsTierOneDefaultAdapter = true;

    public static boolean isTierOneDefaultAdapter() {
        return sIsTierOneDefaultAdapter;
    }

    public static void setTierOneDefaultAdapter(boolean isTierOneDefaultAdapter) {
        ConnectionInfo.sIsTierOneDefaultAdapter = isTierOneDefaultAdapter;
    }

    public static void clearTime() {
        sTimeOfConnection = DEFAULT_TIME;
    }

    public static boolean isTimeNotSet() {
        return (sTimeOfConnection == DEFAULT_TIME);
    }

    public static void clearNasId() {
        sNasId = DEFAULT_NAS_ID;
    }

    /**
     * The VyprVpn username and password are left untouched, so isVyprVpnCredentialsSaved still
     * reports them after a reset.
     */
    public static void clearAll() {
        clearNasId();
        clearTime();
        clearOvpnFile();
        clearDataTransferredBytes();
        clearSessionId();
        sTierOneTunnelIp = null;
        sIsTierOneDefaultAdapter = true;
    }

    private static void clearSessionId() {
        sSessionId = DEFAULT_SESSION_ID;
    }

    private static void clearDataTransferredBytes() {
        sRxBytesTransferredDuringConnection = 0;
        sTxBytesTransferredDuringConnection = 0;
    }

    public static String getVyprVpnUsername() {
        return sVyprVpnUsername;
    }

    public static void setVyprVpnUsername(String vyprVpnUsername) {
        ConnectionInfo.sVyprVpnUsername = vyprVpnUsername;
    }

    public static String getVyprVpnPassword() {
        return sVyprVpnPassword;
    }

    public static void setVyprVpnPassword(String vyprVpnPassword) {
        ConnectionInfo.sVyprVpnPassword = vyprVpnPassword;
    }

    public static boolean isVyprVpnCredentialsSaved() {
        // TextUtils.isEmpty treats null as empty, so both values must be non-null and non-empty.
        return !TextUtils.isEmpty(sVyprVpnUsername) && !TextUtils.isEmpty(sVyprVpnPassword);
    }

    private static void clearOvpnFile() {
        sOvpnFIle = null;
    }

    public static void setOvpnFIle(File sOvpnFIle) {
        ConnectionInfo.sOvpnFIle = sOvpnFIle;
    }

    public static File getOvpnFIle() {
        return sOvpnFIle;
    }

    /**
     * Based only on the stored id; no interface is checked.
     */
    public static boolean isNasConnected() {
        return sNasId != DEFAULT_NAS_ID;
    }

    public static int getNasId() {
        return sNasId;
    }

    public static long getTimeOfConnection() {
        return sTimeOfConnection;
    }

    public static void setTimeOfConnection(long timeOfConnection) {
        ConnectionInfo.sTimeOfConnection = timeOfConnection;
    }

    public static void setNasId(int nasId) {
        ConnectionInfo.sNasId = nasId;
    }

    /**
     * Argument order is tx then rx; both counters grow cumulatively until clearAll.
     */
    public static void addToTransferBytes(long tx_bytes, long rx_bytes) {
        sRxBytesTransferredDuringConnection += rx_bytes;
        sTxBytesTransferredDuringConnection += tx_bytes ;
    }

    public static long getTxBytesTransferredDuringConnection() {
        return sTxBytesTransferredDuringConnection;
    }

    public static int getSessionId() {
        return sSessionId;
    }

    public static void setSessionId(int sessionId) {
        ConnectionInfo.sSessionId = sessionId;
    }

    public static long getRxBytesTransferredDuringConnection() {
        return sRxBytesTransferredDuringConnection;
    }

    public static String getFormmatedTimeOfConnection() {
        // Example: an uptime of 3,723,000 ms gives 3 seconds, 2 minutes and 1 hour. Hours wrap at
        // 24, so 25 hours shows as 1.
        long difference = getUptime();
        long seconds = difference / 1000 % 60;
        long minutes = difference / (60 * 1000) % 60;
        long hours = difference / (60 * 60 * 1000) % 24;

        return TimerHelper.formatTime(hours,minutes,seconds,false);
    }

    public static long getUptime(){
        return sTimeOfConnection == DEFAULT_TIME ? 0 : System.currentTimeMillis() - sTimeOfConnection;
    }

    public static boolean isAnyVpnConnected() {
        // Short-circuits, so the interface scan runs only when no NAS id is set.
        return isNasConnected() || isAnyNonNasVpnConnected();
    }

    /**
     * Returns true when any interface that is up and has at least one address is named with a tun
     * or ppp prefix. If listing the interfaces fails, it returns false.
     */
    private static boolean isAnyNonNasVpnConnected() {
        boolean vpnConnectionFound = false;
        ArrayList<NetworkInterface> interfaces;
        try {
            interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
        } catch (SocketException e) {
            QnapLog.e(e);
            return vpnConnectionFound;
        }


        for (NetworkInterface intf : interfaces) {
            try {
                if (intf.isUp() && intf.getInterfaceAddresses().size() != 0) {
                    String interfaceName = intf.getName();
                    if (interfaceName.startsWith("tun") || interfaceName.startsWith("ppp")) {
                        vpnConnectionFound = true;
                        break;
                    }
                }
            } catch (SocketException e) {
                QnapLog.e(e);
                // Stops scanning; nothing was found before the failure, so the result is false.
                break;
            }
        }

        return vpnConnectionFound;
    }

    public static void setTierOneTunnelIp(String tunnelIpAddress) {
        sTierOneTunnelIp = tunnelIpAddress;
    }

    public static String getTierOneTunnelIp() {
        return sTierOneTunnelIp;
    }
}
