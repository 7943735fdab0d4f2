/*
 * Holds one server's discovery details, built either through chained constructors, each adding
 * fields to the one before it, or through Builder. Both routes leave unset fields at the same
 * defaults: admin port 8080, secure admin port 443, web port 80, secure web port 8081, empty
 * strings and flags 0. There are no setters on the item itself; getters expose the values and turn
 * integer flags into booleans that are true only for 1.
 */
package com.zalrorel.discovery.udpsearch;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class QtsUdpServerDeviceItem {
    private String serverName = "";
    private String localAddress = "";
    private int isConfigured = 0;
    private int adminPortNumber = 8080;
    /**
     * Each constructor copies the given MAC arrays into this list, so later additions or removals
     * in the caller's list do not show here, though the byte arrays themselves are shared.
     */
    private ArrayList<byte[]> macList = new ArrayList<byte[]>();
    private String preamble = "";
    private int adminSecurePortNumber = 443;
    private int webPort = 80;
    private int webSecurePort = 8081;
    private String firmwareVersion = "";
    private int isSecureWebEnable = 0;
    private int isSecureAdminEnable = 0;
    private String myqnapcloud = "";

    public QtsUdpServerDeviceItem(String serverName, String localAddress) {
        this.serverName = serverName;
        this.localAddress = localAddress;
    }

    public QtsUdpServerDeviceItem(String serverName, String localAddress, int isConfigured, int adminPortNumber) {
        this(serverName, localAddress);
        this.isConfigured = isConfigured;
        this.adminPortNumber = adminPortNumber;
    }

    /**
     * A null macList makes addAll throw NullPointerException.
     */
    public QtsUdpServerDeviceItem(String serverName, String localAddress, int isConfigured, int adminPortNumber, ArrayList<byte[]> macList, String preamble) {
        this(serverName, localAddress, isConfigured, adminPortNumber);
        this.macList.addAll(macList);
        this.preamble = preamble;
    }

    public QtsUdpServerDeviceItem(String serverName,
                                  String localAddress,
                                  int isConfigured,
                                  int adminPortNumber,
                                  ArrayList<byte[]> macList,
                                  String preamble,
                                  String myqnapcloud) {
        this(serverName, localAddress, isConfigured, adminPortNumber, macList, preamble);
        this.myqnapcloud = myqnapcloud;
    }

    /**
     * Copies every Builder field, so the item does not follow later Builder changes, except
     * through the shared MAC byte arrays.
     */
    private QtsUdpServerDeviceItem(Builder builder) {
        this.serverName = builder.serverName;
        this.localAddress = builder.localAddress;
        this.isConfigured = builder.isConfigured;
        this.adminPortNumber = builder.adminPortNumber;
        this.macList.addAll(builder.macList);
        this.preamble = builder.preamble;
        this.adminSecurePortNumber = builder.adminSecurePortNumber;
        this.webPort = builder.webPort;
        this.webSecurePort = builder.webSecurePort;
        this.firmwareVersion = builder.firmwareVersion;
        this.isSecureWebEnable = builder.isSecureWebEnable;
        this.isSecureAdminEnable = builder.isSecureAdminEnable;
        this.myqnapcloud = builder.myqnapcloud;
    }

    /**
     * Its defaults match the item's field defaults, so values left unset by the Builder end up the
     * same as with the constructors.
     */
    public static class Builder {
        private String serverName = "";
        private String localAddress = "";
        private int isConfigured = 0;
        private int adminPortNumber = 8080;
        private ArrayList<byte[]> macList = new ArrayList<byte[]>();
        private String preamble = "";
        private int adminSecurePortNumber = 443;
        private int webPort = 80;
        private int webSecurePort = 8081;
        private String firmwareVersion = "";
        private int isSecureWebEnable = 0;
        private int isSecureAdminEnable = 0;
        private String myqnapcloud = "";

        public Builder() {

        }

        public  Builder setServerName(String serverName) {
            this.serverName = serverName;
            return this;
        }

        public Builder setLocalAddress(String localAddress) {
            this.localAddress = localAddress;
            return this;
        }

        public Builder setIsConfigured(int isConfigured) {
            this.isConfigured = isConfigured;
            return this;
        }

        public Builder setAdminPortNumber(int adminPortNumber) {
            this.adminPortNumber = adminPortNumber;
            return this;
        }

        /**
         * Stores the reference only; build() copies the elements, and a null list makes build()
         * throw.
         */
        public Builder setMacList(ArrayList<byte[]> macList) {
            this.macList = macList;
            return this;
        }

        public Builder setPreamble(String preamble) {
            this.preamble = preamble;
            return this;
        }

        public Builder setAdminSecurePortNumber(int adminSecurePortNumber) {
            this.adminSecurePortNumber = adminSecurePortNumber;
            return this;
        }

        public Builder setWebPort(int webPort) {
            this.webPort = webPort;
            return this;
        }

        public Builder setWebSecurePort(int webSecurePort) {
            this.webSecurePort = webSecurePort;
            return this;
        }

        public Builder setFirmwareVersion(String firmwareVersion) {
            this.firmwareVersion = firmwareVersion;
            return this;
        }

        public Builder setIsSecureWebEnable(int isSecureWebEnable) {
            this.isSecureWebEnable = isSecureWebEnable;
            return this;
        }

        public Builder setIsSecureAdminEnable(int isSecureAdminEnable) {
            this.isSecureAdminEnable = isSecureAdminEnable;
            return this;

        }

        public Builder setMyqnapCloud(String myqnapcloud) {
            this.myqnapcloud = myqnapcloud;
            return this;
        }

        public QtsUdpServerDeviceItem build() {
            return new QtsUdpServerDeviceItem(this);
        }
    }

    public String getServerName() {
        return serverName;
    }

    public String getLocalAddress() {
        return localAddress;
    }

    /**
     * Only a stored value of 1 counts as configured; values such as 2 or -1 return false.
     */
    public boolean getIsConfigured() {
        return (isConfigured == 1);
    }

    public int getAdminPortNumber() {
        return adminPortNumber;
    }

    /**
     * An index at or past the end returns null; a negative index reaches ArrayList.get and throws
     * IndexOutOfBoundsException.
     */
    public byte[] getMacByIndex(int index) {
        if (index < macList.size()) {
            return macList.get(index);
        }
        return null;
    }

    /**
     * Returns the internal list itself, so changes made by the caller alter this item.
     */
    public ArrayList<byte[]> getMacList() {
        return macList;
    }

    public String getPreamble() {
        return preamble;
    }

    public int getAdminSecurePortNumber() {
        return adminSecurePortNumber;
    }

    public int getWebPort() {
        return webPort;
    }

    public int getWebSecurePort() {
        return webSecurePort;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    /**
     * Reads isSecureWebEnable and is true only when it equals 1.
     */
    public boolean getIsWebAdminEnable() {
        return (isSecureWebEnable == 1);
    }

    public boolean getIsSecureAdminEnable() {
        return (isSecureAdminEnable == 1);
    }

    public String getMyqnapCloud() {
        return myqnapcloud;
    }
}
