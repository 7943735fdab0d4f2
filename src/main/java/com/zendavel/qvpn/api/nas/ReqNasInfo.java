package com.zendavel.qvpn.api.nas;

/**
 * Where a NAS is reached: port, protocol and, when the caller gives it, the NAS address.
 */
public class ReqNasInfo {

    private final String mPort;
    private final ProtocolEnum mProtocol;
    private String mNasIpAdress;

    public ReqNasInfo(String port, ProtocolEnum protocol) {
        mPort = port;
        mProtocol = protocol;
    }

    public ReqNasInfo(String port, ProtocolEnum protocol, String nasIp) {
        this(port, protocol);
        mNasIpAdress = nasIp;
    }

    public static ProtocolEnum getProtocolFromSsl(boolean isSsl) {
        return ProtocolEnum.getProtocol(isSsl);
    }

    public String getPort() {
        return mPort;
    }

    public ProtocolEnum getProtocol() {
        return mProtocol;
    }

    /**
     * "http" or "https", as the request templates expect it.
     */
    public String getProtocolAsString() {
        return mProtocol.getProtocol();
    }

    public String getNasIpAdress() {
        return mNasIpAdress;
    }
}
