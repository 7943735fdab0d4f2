/*
 * Bundles what a tunnel session needs into one object that can travel in an Intent. A caller gets
 * a Builder from newBuilder, chains with-calls, and build hands back the profile.
 * LaunchQthActivity puts the profile in an extra and passes it on to QthVpnService. Fields have no
 * defaults beyond Java's own: unset strings and arrays stay null, ints stay 0 and the flag stays
 * false.
 */
package com.zendavel.qth;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What QthVpnService needs to open a QTH session: the NAS, the login, and the device, DNS, per-app,
 * retry and log settings. Made with newBuilder(); a retry time of -1 means no retry.
 */
public class QthVpnProfile implements Parcelable {

    private String mUserName;
    private String mPassWord;
    private String mPsk;
    private String mNasIp;
    private int mNasIpPort;
    private String[] mDns;
    private String mMacAddress;
    private String mDeviceInfo;
    private String[] mAllowedApplications;
    private String[] mDisallowedApplications;
    private boolean mAllowAllAppsToBypass;
    private String mTxSpeedLogFilePath;
    private String mRxSpeedLogFilePath;
    private String mDebugLogFilePath;
    /**
     * Both retry times default to 0, not -1, when the builder never sets them.
     */
    private int mRetryTimeDisconnection;
    private int mRetryTimeTunnelNoResponding;

    /**
     * Each call gives a fresh builder, and so a fresh profile.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    public String getUserName() { return mUserName; }

    public String getPassWord() { return mPassWord; }

    public String getPsk() { return mPsk; }

    public String getNasIp() { return mNasIp; }

    public int getNasIpPort() { return mNasIpPort; }

    public String[] getDns() { return mDns; }

    public String getMacAddress() { return mMacAddress; }

    public String getDeviceInfo() { return mDeviceInfo; }

    public String[] getAllowedApplications() { return mAllowedApplications; }

    public String[] getDisallowedApplications() { return mDisallowedApplications; }

    /**
     * When set, only getAllowedApplications use the tunnel; otherwise all but
     * getDisallowedApplications do.
     */
    public boolean isAllowAllAppsToBypass() { return mAllowAllAppsToBypass; }

    public String getTxSpeedLogFilePath() { return mTxSpeedLogFilePath; }

    public String getRxSpeedLogFilePath() { return mRxSpeedLogFilePath; }

    public String getDebugLogFilePath() { return mDebugLogFilePath; }

    public int getRetryTimeDisconnection() { return mRetryTimeDisconnection; }

    public int getRetryTimeTunnelNoResponding() { return mRetryTimeTunnelNoResponding; }

    public static final class Builder {

        /**
         * The builder writes straight into this one profile, and build returns it rather than a
         * copy. One builder therefore yields one profile, and with-calls made after build still
         * change it.
         */
        private final QthVpnProfile mProfile = new QthVpnProfile();

        public Builder withUserName(String userName) { mProfile.mUserName = userName; return this; }

        public Builder withPassWord(String passWord) { mProfile.mPassWord = passWord; return this; }

        public Builder withPsk(String psk) { mProfile.mPsk = psk; return this; }

        public Builder withNasIp(String nasIp) { mProfile.mNasIp = nasIp; return this; }

        public Builder withNasIpPort(int port) { mProfile.mNasIpPort = port; return this; }

        public Builder withDns(String[] dns) { mProfile.mDns = dns; return this; }

        public Builder withMacAddress(String mac) { mProfile.mMacAddress = mac; return this; }

        public Builder withDeviceInfo(String deviceInfo) { mProfile.mDeviceInfo = deviceInfo; return this; }

        public Builder withAllowedApplications(String[] apps) { mProfile.mAllowedApplications = apps; return this; }

        public Builder withDisallowedApplications(String[] apps) { mProfile.mDisallowedApplications = apps; return this; }

        public Builder withAllowAllAppsToBypass(boolean bypass) { mProfile.mAllowAllAppsToBypass = bypass; return this; }

        public Builder withTxSpeedLogFilePath(String path) { mProfile.mTxSpeedLogFilePath = path; return this; }

        public Builder withRxSpeedLogFilePath(String path) { mProfile.mRxSpeedLogFilePath = path; return this; }

        public Builder withDebugLogFilePath(String path) { mProfile.mDebugLogFilePath = path; return this; }

        public Builder withRetryTimeDisconnection(int seconds) { mProfile.mRetryTimeDisconnection = seconds; return this; }

        public Builder withRetryTimeTunnelNoResponing(int seconds) { mProfile.mRetryTimeTunnelNoResponding = seconds; return this; }

        public QthVpnProfile build() { return mProfile; }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Strings go first, in this list's order, which differs from the field order.
        // createFromParcel must read them back in the same sequence: nine strings, three ints, the
        // flag, then three arrays.
        for (String s : new String[]{mUserName, mPassWord, mPsk, mNasIp, mMacAddress, mDeviceInfo,
                mTxSpeedLogFilePath, mRxSpeedLogFilePath, mDebugLogFilePath})
            out.writeString(s);
        out.writeInt(mNasIpPort);
        out.writeInt(mRetryTimeDisconnection);
        out.writeInt(mRetryTimeTunnelNoResponding);
        // The flag travels as an int, and the reader tests == 1, so only 1 reads back as true.
        out.writeInt(mAllowAllAppsToBypass ? 1 : 0);
        // Arrays go last. Parcel writes a null array as a length of -1, and createStringArray
        // turns that back into null.
        out.writeStringArray(mDns);
        out.writeStringArray(mAllowedApplications);
        out.writeStringArray(mDisallowedApplications);
    }

    /**
     * The Parcelable machinery finds this field by its name, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<QthVpnProfile> CREATOR = new Creator<QthVpnProfile>() {
        @Override
        public QthVpnProfile createFromParcel(Parcel in) {
            // Fields are assigned directly rather than through Builder, so nothing is checked or
            // defaulted on the way in.
            QthVpnProfile p = new QthVpnProfile();
            p.mUserName = in.readString();
            p.mPassWord = in.readString();
            p.mPsk = in.readString();
            p.mNasIp = in.readString();
            p.mMacAddress = in.readString();
            p.mDeviceInfo = in.readString();
            p.mTxSpeedLogFilePath = in.readString();
            p.mRxSpeedLogFilePath = in.readString();
            p.mDebugLogFilePath = in.readString();
            p.mNasIpPort = in.readInt();
            p.mRetryTimeDisconnection = in.readInt();
            p.mRetryTimeTunnelNoResponding = in.readInt();
            p.mAllowAllAppsToBypass = in.readInt() == 1;
            p.mDns = in.createStringArray();
            p.mAllowedApplications = in.createStringArray();
            p.mDisallowedApplications = in.createStringArray();
            return p;
        }

        @Override
        public QthVpnProfile[] newArray(int size) {
            return new QthVpnProfile[size];
        }
    };
}
