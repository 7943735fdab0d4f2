/*
 * Holds a URL template with braced protocol, ipaddress and port fields, plus the name of each
 * field.
 */
package com.zendavel.qvpn.service.core;

public final class ApiInfoConstants {

    public static final String PROTOCOL_IPADDRESS_PORT = "{protocol}://{ipaddress}:{port}";
    public static final String PROTOCOL = "protocol";
    public static final String IPADDRESS = "ipaddress";
    public static final String PORT = "port";
}
