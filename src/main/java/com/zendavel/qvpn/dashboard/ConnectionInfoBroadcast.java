/*
 * Constants for the connection-info broadcast: the intent action, the extra key, and its connected
 * and disconnected values.
 */
package com.zendavel.qvpn.dashboard;

public final class ConnectionInfoBroadcast {
    public static final String
            KEY_CONNECTION_TYPE = "key_connection_type",
            VALUE_CONNECTED = "connected",
            VALUE_DISCONNECTED = "disconnected",
            INTENT_ACTION_NAME = "com.zendavel.qvpn.connection_info";

}
