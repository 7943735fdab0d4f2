/*
 * Holds one tier-two tunnel entry for the available network list. It combines display state
 * (country code, profile name, enabled and selected flags, menu options, admin flag) with the
 * tunnel's connection settings and counters. It is Parcelable: writeToParcel and the Parcel
 * constructor handle the same fields in the same order, and CREATOR rebuilds instances from that
 * stream. As an IServer it reports the server IP as its hostname and the profile name as its name.
 */
package com.zendavel.qvpn.addtier2;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.zendavel.qvpn.api.nas.vypr_vpn.get_servers.IServer;

import java.util.Arrays;

public class AvailableNetworkListModel implements Parcelable , IServer {

    /**
     * Menu options for the row, null until set. Both getmOptions/setmOptions and
     * getOptions/setOptions read and write this one field, and it is not written to the parcel.
     */
    private AvailableNetworkTunnelMenuOptions[] mOptions = null;
    private String mCountryCode;
    private String mProfileName;
    private boolean mIsEnabled;
    private String type;
    private String index;
    private int auth;
    private boolean customMask;
    private int enc;
    private boolean gateway;
    private int lastError;
    private String localIp;
    private int mask;
    private Tier2Metadata metadata;
    private String pass;
    private String realIp;
    private boolean reconnect;
    private String remoteIp;
    private int rxTotal;
    private String serverIp;
    private boolean share;
    private int status;
    private int txTotal;
    private int uptime;
    private String user;
    private String vendor;
    private String psk;
    private boolean mIsSelected;
    private String mNatName;
    /**
     * Not parcelled, so a copy rebuilt through CREATOR reads false here until setIsAdmin is
     * called.
     */
    private boolean mIsAdmin;
    /**
     * Null when no NAS type is known; writeString and readString carry null through the parcel
     * unchanged.
     */
    @Nullable
    private String mNasType;

    /**
     * Leaves every field at its Java default (null, 0 or false) for callers that fill it through
     * setters.
     */
    protected AvailableNetworkListModel() {
        super();
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them. Because strings, ints and
     * bytes share one stream, swapping two reads hands every later value to the wrong field.
     */
    protected AvailableNetworkListModel(Parcel in) {
        super();
        mCountryCode = in.readString();
        mProfileName = in.readString();
        // Booleans travel as single bytes, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        mIsEnabled = in.readByte() != 0;
        type = in.readString();
        index = in.readString();
        auth = in.readInt();
        customMask = in.readByte() != 0;
        enc = in.readInt();
        gateway = in.readByte() != 0;
        lastError = in.readInt();
        localIp = in.readString();
        mask = in.readInt();
        // The class loader lets the parcel instantiate Tier2Metadata from the class name that
        // writeParcelable stored; a null metadata round-trips as null.
        metadata = in.readParcelable(Tier2Metadata.class.getClassLoader());
        pass = in.readString();
        realIp = in.readString();
        reconnect = in.readByte() != 0;
        remoteIp = in.readString();
        rxTotal = in.readInt();
        serverIp = in.readString();
        share = in.readByte() != 0;
        status = in.readInt();
        txTotal = in.readInt();
        uptime = in.readInt();
        user = in.readString();
        vendor = in.readString();
        psk = in.readString();
        mIsSelected = in.readByte() != 0;
        mNatName = in.readString();
        mNasType = in.readString();
    }

    /**
     * The Android framework uses this to recreate instances and typed arrays when unparcelling;
     * newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<AvailableNetworkListModel> CREATOR = new Parcelable.Creator<AvailableNetworkListModel>() {
        @Override
        public AvailableNetworkListModel createFromParcel(Parcel in) {
            return new AvailableNetworkListModel(in);
        }

        @Override
        public AvailableNetworkListModel[] newArray(int size) {
            return new AvailableNetworkListModel[size];
        }
    };

    public String getProfileName() {
        return mProfileName;
    }

    public void setProfileName(String mProfileName) {
        this.mProfileName = mProfileName;
    }

    public boolean getIsEnabled() {
        return mIsEnabled;
    }

    public void setIsEnabled(boolean mIsEnabled) {
        this.mIsEnabled = mIsEnabled;
    }

    /**
     * DisableTunnelManager calls toString on this value, so it must be non-null before a disable
     * request is built.
     */
    public String getType() {
        return type;
    }

    public void setmType(String type) {
        this.type = type;
    }

    /**
     * Index is held as a String. DisableTunnelManager wraps it in String.valueOf, which leaves a
     * non-null value unchanged and turns null into the text "null".
     */
    public String getIndex() {
        return index;
    }

    public void setmIndex(String index) {
        this.index = index;
    }

    public int getAuth() {
        return auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public boolean getCustomMask() {
        return customMask;
    }

    public void setCustomMask(boolean customMask) {
        this.customMask = customMask;
    }

    public int getEnc() {
        return enc;
    }

    public void setEnc(int enc) {
        this.enc = enc;
    }

    public boolean getGateway() {
        return gateway;
    }

    public void setGateway(boolean gateway) {
        this.gateway = gateway;
    }

    public int getLastError() {
        return lastError;
    }

    public void setLastError(int lastError) {
        this.lastError = lastError;
    }

    public String getLocalIp() {
        return localIp;
    }

    public void setLocalIp(String localIp) {
        this.localIp = localIp;
    }

    public int getMask() {
        return mask;
    }

    public void setMask(int mask) {
        this.mask = mask;
    }

    public Tier2Metadata getMetadata() {
        return metadata;
    }

    public void setMetadata(Tier2Metadata metadata) {
        this.metadata = metadata;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getRealIp() {
        return realIp;
    }

    public void setRealIp(String realIp) {
        this.realIp = realIp;
    }

    public boolean getReconnect() {
        return reconnect;
    }

    public void setReconnect(boolean reconnect) {
        this.reconnect = reconnect;
    }

    public String getRemoteIp() {
        return remoteIp;
    }

    public void setRemoteIp(String remoteIp) {
        this.remoteIp = remoteIp;
    }

    public int getRxTotal() {
        return rxTotal;
    }

    public void setRxTotal(int rxTotal) {
        this.rxTotal = rxTotal;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public boolean getShare() {
        return share;
    }

    public void setShare(boolean share) {
        this.share = share;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTxTotal() {
        return txTotal;
    }

    public void setTxTotal(int txTotal) {
        this.txTotal = txTotal;
    }

    public int getUptime() {
        return uptime;
    }

    public void setUptime(int uptime) {
        this.uptime = uptime;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getPsk() {
        return psk;
    }

    public void setPsk(String psk) {
        this.psk = psk;
    }

    public AvailableNetworkTunnelMenuOptions[] getmOptions() {
        return mOptions;
    }

    public void setmOptions(AvailableNetworkTunnelMenuOptions[] mOptions) {
        this.mOptions = mOptions;
    }

    public String getmCountryCode() {
        return mCountryCode;
    }

    public void setCountryCode(String mCountryCode) {
        this.mCountryCode = mCountryCode;
    }

    public void setSelected(boolean isSelected) {
        this.mIsSelected = isSelected;
    }

    public AvailableNetworkTunnelMenuOptions[] getOptions() {
        return this.mOptions;
    }

    public void setOptions(AvailableNetworkTunnelMenuOptions[] options) {
        this.mOptions = options;
    }

    public boolean isSelected() {
        return mIsSelected;
    }

    public void setIsAdmin(boolean isAdmin) {
        this.mIsAdmin = isAdmin;
    }

    public boolean isAdmin() {
        return mIsAdmin;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCountryCode);
        dest.writeString(mProfileName);
        dest.writeByte((byte) (mIsEnabled ? 1 : 0));
        dest.writeString(type);
        dest.writeString(index);
        dest.writeInt(auth);
        dest.writeByte((byte) (customMask ? 1 : 0));
        dest.writeInt(enc);
        dest.writeByte((byte) (gateway ? 1 : 0));
        dest.writeInt(lastError);
        dest.writeString(localIp);
        dest.writeInt(mask);
        dest.writeParcelable(metadata, 0);
        dest.writeString(pass);
        dest.writeString(realIp);
        dest.writeByte((byte) (reconnect ? 1 : 0));
        dest.writeString(remoteIp);
        dest.writeInt(rxTotal);
        dest.writeString(serverIp);
        dest.writeByte((byte) (share ? 1 : 0));
        dest.writeInt(status);
        dest.writeInt(txTotal);
        dest.writeInt(uptime);
        dest.writeString(user);
        dest.writeString(vendor);
        dest.writeString(psk);
        dest.writeByte((byte) (mIsSelected ? 1 : 0));
        dest.writeString(mNatName);
        dest.writeString(mNasType);
    }

    /**
     * IServer consumers get the serverIp value here, which stays null until setServerIp or
     * unparcelling fills it.
     */
    @Override
    public String getHostname() {
        return getServerIp();
    }

    /**
     * IServer name maps to the profile name of the row.
     */
    @Override
    public String getName() {
        return getProfileName();
    }

    public String getNatName() {
        return mNatName;
    }

    public void setNatName(String natName) {
        this.mNatName = natName;
    }

    public String getNasType() {
        return mNasType;
    }

    public void setNasType(String nasType) {
        this.mNasType = nasType;
    }

    @Override
    public String toString() {
        return "AvailableNetworkListModel{" +
                "mCountryCode='" + mCountryCode + '\'' +
                ", mProfileName='" + mProfileName + '\'' +
                ", mIsEnabled=" + mIsEnabled +
                ", mType='" + type + '\'' +
                ", mIndex='" + index + '\'' +
                ", auth=" + auth +
                ", customMask=" + customMask +
                ", enc=" + enc +
                ", gateway=" + gateway +
                ", lastError=" + lastError +
                ", localIp='" + localIp + '\'' +
                ", mask=" + mask +
                ", metadata='" + metadata + '\'' +
                ", pass='" + pass + '\'' +
                ", realIp='" + realIp + '\'' +
                ", reconnect=" + reconnect +
                ", remoteIp='" + remoteIp + '\'' +
                ", rxTotal=" + rxTotal +
                ", serverIp='" + serverIp + '\'' +
                ", share=" + share +
                ", status=" + status +
                ", txTotal=" + txTotal +
                ", uptime=" + uptime +
                ", user='" + user + '\'' +
                ", vendor='" + vendor + '\'' +
                ", psk='" + psk + '\'' +
                ", mIsSelected=" + mIsSelected +
                ", mNatName='" + mNatName + '\'' +
                ", mNasType='" + mNasType + '\'' +
                ", mOptions=" + Arrays.toString(mOptions) +
                ", mIsAdmin=" + mIsAdmin +
                '}';
    }
}
