/*
 * Holds one server profile's settings as a value that only its nested Builder can create and that
 * Android can pass between components as a Parcel. These settings are the address, VPN type,
 * credentials, key, authentication and encryption choices, tunnel and NAS details, port and SSL
 * flag. Callers get a Builder from newBuilder, chain setters, and call build, which copies every
 * Builder field into a new instance. The model itself has getters only. Parcel support writes and
 * reads the same twenty-three fields in one fixed order, so the writer and the Parcel constructor
 * must stay in step whenever a field is added, removed or moved.
 */
package com.zendavel.qvpn.addtier2;

import android.os.Parcel;
import android.os.Parcelable;

public class ServerProfileModel implements Parcelable {

    /**
     * None of these fields has a setter, and the class assigns them only in its two constructors,
     * so a built or unparcelled instance keeps the values it started with.
     */
    private String mProfileName;
    private String mServerAddress;
    private String mVpnType;
    private String mUsernameName;
    private String mPasswordName;
    private String mPreSharedkey;
    private String mAuthenticationType;
    private String mEncryptionType;
    private boolean mIsUseDefGateway;
    private boolean mIsAllowOtherDevicesConnect;
    private boolean mIsReconnectVpnLost;
    private boolean mIsConnectSuccess;
    private boolean mIsAddEditSuccess;
    private String mUsernameForConnection;
    private String mPasswordForConnection;
    private String mAuthSidTierTwo;
    private String mTunnelModelName;
    private String mTunnelDisplaymodelName;
    private String mNatName;
    private String mNasType;
    private String mTunnelType;
    private String mPort;
    private boolean mIsSsl;

    public String getPort() {
        return mPort;
    }

    public boolean isSsl() {
        return mIsSsl;
    }

    public String getNasType() {
        return mNasType;
    }

    public String getProfileName() {
        return mProfileName;
    }

    public String getServerAddress() {
        return mServerAddress;
    }

    public String getVpnType() {
        return mVpnType;
    }

    public String getUsernameName() {
        return mUsernameName;
    }

    public String getPasswordName() {
        return mPasswordName;
    }

    public String getPreSharedkey() {
        return mPreSharedkey;
    }

    public String getAuthenticationType() {
        return mAuthenticationType;
    }

    public String getEncryptionType() {
        return mEncryptionType;
    }

    public boolean isUseDefGateway() {
        return mIsUseDefGateway;
    }

    public boolean isAllowOtherDevicesConnect() {
        return mIsAllowOtherDevicesConnect;
    }

    public boolean isReconnectVpnLost() {
        return mIsReconnectVpnLost;
    }

    public boolean isConnectSuccess() {
        return mIsConnectSuccess;
    }

    public boolean isAddEditSuccess() {
        return mIsAddEditSuccess;
    }

    public String getUsernameForConnection() {
        return mUsernameForConnection;
    }

    public String getPasswordForConnection() {
        return mPasswordForConnection;
    }

    public String getAuthSidTierTwo() {
        return mAuthSidTierTwo;
    }

    public String getTunnelModelName() {
        return mTunnelModelName;
    }

    public String getTunnelDisplaymodelName() {
        return mTunnelDisplaymodelName;
    }

    public String getNatName() {
        return mNatName;
    }

    public String getTunnelType() {
        return mTunnelType;
    }

    /**
     * Private, so the Builder is the only way to make an instance from values. Each field is
     * copied one to one, so any field the caller never set keeps the Builder's default: null for
     * strings and false for booleans.
     */
    private ServerProfileModel(Builder builder) {
        mProfileName = builder.mProfileName;
        mServerAddress = builder.mServerAddress;
        mVpnType = builder.mVpnType;
        mUsernameName = builder.mUsernameName;
        mPasswordName = builder.mPasswordName;
        mPreSharedkey = builder.mPreSharedkey;
        mAuthenticationType = builder.mAuthenticationType;
        mEncryptionType = builder.mEncryptionType;
        mIsUseDefGateway = builder.mIsUseDefGateway;
        mIsAllowOtherDevicesConnect = builder.mIsAllowOtherDevicesConnect;
        mIsReconnectVpnLost = builder.mIsReconnectVpnLost;
        mIsConnectSuccess = builder.mIsConnectSuccess;
        mIsAddEditSuccess = builder.mIsAddEditSuccess;
        mUsernameForConnection = builder.mUsernameForConnection;
        mPasswordForConnection = builder.mPasswordForConnection;
        mAuthSidTierTwo = builder.mAuthSidTierTwo;
        mTunnelModelName = builder.mTunnelModelName;
        mTunnelDisplaymodelName = builder.mTunnelDisplaymodelName;
        mNatName = builder.mNatName;
        mNasType = builder.mNasType;
        mTunnelType = builder.mTunnelType;
        mPort = builder.mPort;
        mIsSsl = builder.mIsSsl;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: eight strings, five flag bytes,
     * nine strings, then the SSL byte. Reading in a different order would put values into the
     * wrong fields or misread the stream.
     */
    protected ServerProfileModel(Parcel in) {
        mProfileName = in.readString();
        mServerAddress = in.readString();
        mVpnType = in.readString();
        mUsernameName = in.readString();
        mPasswordName = in.readString();
        mPreSharedkey = in.readString();
        mAuthenticationType = in.readString();
        mEncryptionType = in.readString();
        // Any nonzero byte counts as true, which matches the 1 or 0 that writeToParcel writes.
        mIsUseDefGateway = in.readByte() != 0;
        mIsAllowOtherDevicesConnect = in.readByte() != 0;
        mIsReconnectVpnLost = in.readByte() != 0;
        mIsConnectSuccess = in.readByte() != 0;
        mIsAddEditSuccess = in.readByte() != 0;
        mUsernameForConnection = in.readString();
        mPasswordForConnection = in.readString();
        mAuthSidTierTwo = in.readString();
        mTunnelModelName = in.readString();
        mTunnelDisplaymodelName = in.readString();
        mNatName = in.readString();
        mNasType = in.readString();
        mTunnelType = in.readString();
        mPort = in.readString();
        // The SSL flag is read last because it is written last, after the port string and apart
        // from the other five flags.
        mIsSsl = in.readByte() != 0;
    }

    /**
     * The Builder's constructor is private, so this is the only way in. Each call returns a fresh
     * Builder with every field at its default.
     */
    public static Builder newBuilder() {
        return new ServerProfileModel.Builder();
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel carries no special objects such as file descriptors, which
        // holds because only strings and bytes are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the layout the Parcel constructor expects; a change in one method must be
        // mirrored in the other.
        dest.writeString(mProfileName);
        dest.writeString(mServerAddress);
        dest.writeString(mVpnType);
        dest.writeString(mUsernameName);
        dest.writeString(mPasswordName);
        dest.writeString(mPreSharedkey);
        dest.writeString(mAuthenticationType);
        dest.writeString(mEncryptionType);
        // Each boolean is stored as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (mIsUseDefGateway ? 1 : 0));
        dest.writeByte((byte) (mIsAllowOtherDevicesConnect ? 1 : 0));
        dest.writeByte((byte) (mIsReconnectVpnLost ? 1 : 0));
        dest.writeByte((byte) (mIsConnectSuccess ? 1 : 0));
        dest.writeByte((byte) (mIsAddEditSuccess ? 1 : 0));
        dest.writeString(mUsernameForConnection);
        dest.writeString(mPasswordForConnection);
        dest.writeString(mAuthSidTierTwo);
        dest.writeString(mTunnelModelName);
        dest.writeString(mTunnelDisplaymodelName);
        dest.writeString(mNatName);
        dest.writeString(mNasType);
        dest.writeString(mTunnelType);
        dest.writeString(mPort);
        dest.writeByte((byte) (mIsSsl ? 1 : 0));
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild instances when
     * unparcelling. newArray only allocates an array of nulls of the requested size.
     */
    public static final Creator<ServerProfileModel> CREATOR = new Creator<ServerProfileModel>() {
        @Override
        public ServerProfileModel createFromParcel(Parcel in) {
            return new ServerProfileModel(in);
        }

        @Override
        public ServerProfileModel[] newArray(int size) {
            return new ServerProfileModel[size];
        }
    };

    /**
     * Collects values one field at a time before build. Each setter returns the same Builder for
     * chaining, and a later call to the same setter replaces the earlier value. Setters do no
     * checking, so null strings are accepted and stored as they are.
     */
    public static final class Builder {
        private String mProfileName;
        private String mServerAddress;
        private String mVpnType;
        private String mUsernameName;
        private String mPasswordName;
        private String mPreSharedkey;
        private String mAuthenticationType;
        private String mEncryptionType;
        private boolean mIsUseDefGateway;
        private boolean mIsAllowOtherDevicesConnect;
        private boolean mIsReconnectVpnLost;
        private boolean mIsConnectSuccess;
        private boolean mIsAddEditSuccess;
        private String mUsernameForConnection;
        private String mPasswordForConnection;
        private String mAuthSidTierTwo;
        private String mTunnelModelName;
        private String mTunnelDisplaymodelName;
        private String mNatName;
        private String mNasType;
        private String mTunnelType;
        private String mPort;
        private boolean mIsSsl;

        private Builder() {
        }

        /**
         * Setter names repeat the target field names, including the m prefix. The order of calls
         * does not matter because nothing is read until build.
         */
        public Builder mNasType(String val) {
            mNasType = val;
            return this;
        }

        public Builder mPort(String val) {
            mPort = val;
            return this;
        }

        public Builder mIsSsl(boolean val) {
            mIsSsl = val;
            return this;
        }

        public Builder mTunnelType(String val) {
            mTunnelType = val;
            return this;
        }

        public Builder mNatName(String val) {
            mNatName = val;
            return this;
        }

        public Builder mProfileName(String val) {
            mProfileName = val;
            return this;
        }

        public Builder mServerAddress(String val) {
            mServerAddress = val;
            return this;
        }

        public Builder mVpnType(String val) {
            mVpnType = val;
            return this;
        }

        public Builder mUsernameName(String val) {
            mUsernameName = val;
            return this;
        }

        public Builder mPasswordName(String val) {
            mPasswordName = val;
            return this;
        }

        public Builder mPreSharedkey(String val) {
            mPreSharedkey = val;
            return this;
        }

        public Builder mAuthenticationType(String val) {
            mAuthenticationType = val;
            return this;
        }

        public Builder mEncryptionType(String val) {
            mEncryptionType = val;
            return this;
        }

        public Builder mIsUseDefGateway(boolean val) {
            mIsUseDefGateway = val;
            return this;
        }

        public Builder mIsAllowOtherDevicesConnect(boolean val) {
            mIsAllowOtherDevicesConnect = val;
            return this;
        }

        public Builder mIsReconnectVpnLost(boolean val) {
            mIsReconnectVpnLost = val;
            return this;
        }

        public Builder mIsConnectSuccess(boolean val) {
            mIsConnectSuccess = val;
            return this;
        }

        public Builder mIsAddEditSuccess(boolean val) {
            mIsAddEditSuccess = val;
            return this;
        }

        public Builder mUsernameForConnection(String val) {
            mUsernameForConnection = val;
            return this;
        }

        public Builder mPasswordForConnection(String val) {
            mPasswordForConnection = val;
            return this;
        }

        public Builder mAuthSidTierTwo(String val) {
            mAuthSidTierTwo = val;
            return this;
        }

        public Builder mTunnelModelName(String val) {
            mTunnelModelName = val;
            return this;
        }

        public Builder mTunnelDisplaymodelName(String val) {
            mTunnelDisplaymodelName = val;
            return this;
        }

        /**
         * Produces a new model from the Builder's current values. The Builder keeps its state, so
         * calling build again, possibly after more setters, yields a separate instance.
         */
        public ServerProfileModel build() {
            return new ServerProfileModel(this);
        }
    }
}
