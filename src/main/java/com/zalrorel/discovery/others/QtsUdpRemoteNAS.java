/*
 * Holds one discovered NAS as text fields, three flags and an icon resource id, and carries it
 * between Android components as a Parcelable. Instances come from the public two-argument
 * constructor or from Builder, which fills one instance field by field. The private Parcel
 * constructor rebuilds an instance from exactly the sequence writeToParcel wrote. Every text value
 * set through the constructor or the builder passes through trim, so a null input becomes an empty
 * string, not a null field.
 */
package com.zalrorel.discovery.others;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A NAS found by the LAN search. Ports are kept as text, "-1" when absent. The builder trims the
 * text it is given, since the search passes model names with their zero padding.
 */
public class QtsUdpRemoteNAS implements Parcelable {
    private String serverName = "";
    private String ipAddress = "";
    private String systemPort = "-1";
    private String secureSystemPort = "-1";
    private String webServerPort = "-1";
    private String secureWebServerPort = "-1";
    private String macAddress = "";
    private String identifiedMACValue = "";
    private String firmwareVersion = "";
    private String modelName = "";
    private String internalModelName = "";
    private String displayModelName = "";
    private String mycloudnas = "";
    private boolean configured = false;
    private boolean isSecureWebEnable = false;
    private boolean isSecureAdminEnable = false;
    /**
     * Stays 0 unless the builder sets it; Android never assigns 0 as a resource id.
     */
    private int nasIconDrawableRes = 0;

    public QtsUdpRemoteNAS(String name, String ip) {
        serverName = trim(name);
        ipAddress = trim(ip);
    }

    /**
     * Reads in the same order writeToParcel writes: 13 strings, then three flag bytes, then the
     * icon int. A change to the order in one method must be made in the other, or every later
     * value lands in the wrong field.
     */
    private QtsUdpRemoteNAS(Parcel in) {
        serverName = in.readString();
        ipAddress = in.readString();
        systemPort = in.readString();
        secureSystemPort = in.readString();
        webServerPort = in.readString();
        secureWebServerPort = in.readString();
        macAddress = in.readString();
        identifiedMACValue = in.readString();
        firmwareVersion = in.readString();
        modelName = in.readString();
        internalModelName = in.readString();
        displayModelName = in.readString();
        mycloudnas = in.readString();
        // Each boolean travels as one byte, and any non-zero byte reads back as true.
        configured = in.readByte() != 0;
        isSecureWebEnable = in.readByte() != 0;
        isSecureAdminEnable = in.readByte() != 0;
        nasIconDrawableRes = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(serverName);
        out.writeString(ipAddress);
        out.writeString(systemPort);
        out.writeString(secureSystemPort);
        out.writeString(webServerPort);
        out.writeString(secureWebServerPort);
        out.writeString(macAddress);
        out.writeString(identifiedMACValue);
        out.writeString(firmwareVersion);
        out.writeString(modelName);
        out.writeString(internalModelName);
        out.writeString(displayModelName);
        out.writeString(mycloudnas);
        // Writes 1 for true and 0 for false, which the reading side turns back into the same
        // boolean.
        out.writeByte((byte) (configured ? 1 : 0));
        out.writeByte((byte) (isSecureWebEnable ? 1 : 0));
        out.writeByte((byte) (isSecureAdminEnable ? 1 : 0));
        out.writeInt(nasIconDrawableRes);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special contents are flagged.
        return 0;
    }

    /**
     * The Parcelable machinery finds this field by its name, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<QtsUdpRemoteNAS> CREATOR = new Creator<QtsUdpRemoteNAS>() {
        @Override
        public QtsUdpRemoteNAS createFromParcel(Parcel in) {
            return new QtsUdpRemoteNAS(in);
        }

        @Override
        public QtsUdpRemoteNAS[] newArray(int size) {
            return new QtsUdpRemoteNAS[size];
        }
    };

    /**
     * String.trim drops every leading and trailing char up to U+0020, NUL included, so "TS\0\0"
     * becomes "TS", and null becomes "".
     */
    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    public String getServerName() {
        return serverName;
    }

    public String getIdentifiedMACValue() {
        return identifiedMACValue;
    }

    public String getModelName() {
        return modelName;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getSystemPort() {
        return systemPort;
    }

    public String getSecureSystemPort() {
        return secureSystemPort;
    }

    public int getNasIconDrawableRes() {
        return nasIconDrawableRes;
    }

    public static class Builder {
        /**
         * Starts from an instance with an empty name and IP, so any field never set keeps the
         * default declared above, such as "-1" for the ports.
         */
        private final QtsUdpRemoteNAS nas = new QtsUdpRemoteNAS("", "");

        /**
         * Each setter returns the same builder for chaining. Setters called after build still
         * change the object build returned, since it is this same instance.
         */
        public Builder setServerName(String v) { nas.serverName = trim(v); return this; }
        public Builder setIpAddress(String v) { nas.ipAddress = trim(v); return this; }
        public Builder setSystemPort(String v) { nas.systemPort = trim(v); return this; }
        public Builder setSecureSystemPort(String v) { nas.secureSystemPort = trim(v); return this; }
        public Builder setWebServerPort(String v) { nas.webServerPort = trim(v); return this; }
        public Builder setSecureWebServerPort(String v) { nas.secureWebServerPort = trim(v); return this; }
        public Builder setMacAddress(String v) { nas.macAddress = trim(v); return this; }
        public Builder setIdentifiedMACValue(String v) { nas.identifiedMACValue = trim(v); return this; }
        public Builder setFirmwareVersion(String v) { nas.firmwareVersion = trim(v); return this; }
        public Builder setModelName(String v) { nas.modelName = trim(v); return this; }
        public Builder setInternalModelName(String v) { nas.internalModelName = trim(v); return this; }
        public Builder setDisplayModelName(String v) { nas.displayModelName = trim(v); return this; }
        public Builder setMycloudnas(String v) { nas.mycloudnas = trim(v); return this; }
        public Builder setConfigured(boolean v) { nas.configured = v; return this; }
        public Builder setIsSecureWebEnable(boolean v) { nas.isSecureWebEnable = v; return this; }
        public Builder setIsSecureAdminEnable(boolean v) { nas.isSecureAdminEnable = v; return this; }
        public Builder setNasIconDrawableRes(int v) { nas.nasIconDrawableRes = v; return this; }

        /**
         * Returns the one instance this builder fills, so a builder is used once.
         */
        public QtsUdpRemoteNAS build() {
            return nas;
        }
    }
}
