/*
 * Maps one nas entry describing a discovered device; every element is optional and kept as a
 * String, including port, aPort and build.
 */
package com.zendavel.qvpn.api.nas.surroundingNas.getAllSurroundingNas;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "nas")
public class SurroundingNas {
    /**
     * Only name, ip, modelName and displayModelName have getters; the other fields are parsed but
     * cannot be read through this class.
     */
    @Element(name = "version", required = false)
    private String Version;
    @Element(name = "name", required = false)
    private String Name;
    @Element(name = "ip", required = false)
    private String Ip;
    @Element(name = "port", required = false)
    private String Port;
    @Element(name = "serialNum", required = false)
    private String SerialNum;
    @Element(name = "modelName", required = false)
    private String ModelName;
    @Element(name = "displayModelName", required = false)
    private String DisplayModelName;
    @Element(name = "aPort", required = false)
    private String APort;
    @Element(name = "aType", required = false)
    private String AType;
    @Element(name = "myCloudNasDomainNameServer", required = false)
    private String MyCloudNasDomainNameServer;
    @Element(name = "build", required = false)
    private String Build;
    @Element(name = "myCloudHostName", required = false)
    private String MyCloudHostName;

    public String getName() {
        return Name;
    }


    /**
     * Returned exactly as the reply gave it; no address parsing or validation happens here.
     */
    public String getIp() {
        return Ip;
    }


    public String getModelName() {
        return ModelName;
    }

    /**
     * May be null if the reply lacked displayModelName; this getter does not fall back to
     * modelName.
     */
    public String getDisplayModelName() {
        return DisplayModelName;
    }
}
