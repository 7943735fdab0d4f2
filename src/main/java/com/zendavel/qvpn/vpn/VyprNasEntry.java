/*
 * Holds a changeable IP address, protocol and port so they can serve as a NasMinimalInfoProvider
 * target. getId always returns 0, so every instance reports the same id.
 */
package com.zendavel.qvpn.vpn;

import android.support.annotation.NonNull;

import com.zendavel.qvpn.api.nas.ProtocolEnum;
import com.zendavel.storage.database.tables.interfaces.NasMinimalInfoProvider;

public class VyprNasEntry implements NasMinimalInfoProvider {
    private String ipAddress;
    private ProtocolEnum mProtocol;
    private String mPort;

    public VyprNasEntry(String ipAddress, ProtocolEnum protocol, String port){
        this.ipAddress = ipAddress;
        this.mProtocol = protocol;
        this.mPort = port;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setmProtocol(ProtocolEnum mProtocol) {
        this.mProtocol = mProtocol;
    }

    public void setmPort(String mPort) {
        this.mPort = mPort;
    }

    public ProtocolEnum getmProtocol(){
        return mProtocol;
    }


    @Override
    public int getId() {
        return 0;
    }

    @NonNull
    @Override
    public String getIpAddress() {
        return ipAddress;
    }

    @NonNull
    @Override
    public String getProtocolAsString() {
        // Delegates to the protocol enum's string, so a null protocol makes this throw
        // NullPointerException.
        return getmProtocol().getProtocol();
    }

    @NonNull
    @Override
    public String getPort() {
        // Returns the port string exactly as given to the constructor or setmPort, without parsing
        // it.
        return mPort;
    }
}
