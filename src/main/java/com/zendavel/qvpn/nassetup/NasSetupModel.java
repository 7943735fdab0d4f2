/*
 * Holds the values entered when setting up a server connection (name, address, VPN type,
 * credentials, authentication and encryption choices, and three flags) and carries them between
 * Android components as a Parcelable. Instances come either from the Builder via newBuilder() or
 * from CREATOR reading a Parcel; there are no setters, so changing a value means building a new
 * instance. writeToParcel and the Parcel constructor must list fields in the same order, since a
 * Parcel carries no field names.
 */
package com.zendavel.qvpn.nassetup;

import android.os.Parcel;
import android.os.Parcelable;

public class NasSetupModel implements Parcelable {

    /**
     * Required by Parcelable: rebuilds a model from a Parcel through the protected constructor and
     * allocates typed arrays for the framework.
     */
    public static final Creator<NasSetupModel> CREATOR = new Creator<NasSetupModel>() {
        @Override
        public NasSetupModel createFromParcel(Parcel in) {
            return new NasSetupModel(in);
        }

        @Override
        public NasSetupModel[] newArray(int size) {
            return new NasSetupModel[size];
        }
    };
    private String mNasName;
    private String mNasIp;
    private String mVpnType;
    private String mNasUsername;
    private String mNasPassword;
    private boolean mStaySignedIn;
    private boolean mSecureLogin;
    private String mNasAuthentication;
    private String mNasEncryption;
    private boolean mConnImmediately;

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later value into the wrong field.
     */
    protected NasSetupModel(Parcel in) {
        mNasName = in.readString();
        mNasIp = in.readString();
        mVpnType = in.readString();
        mNasUsername = in.readString();
        mNasPassword = in.readString();
        // Booleans travel as single bytes; any nonzero byte reads back as true.
        mStaySignedIn = in.readByte() != 0;
        mSecureLogin = in.readByte() != 0;
        mNasAuthentication = in.readString();
        mNasEncryption = in.readString();
        mConnImmediately = in.readByte() != 0;
    }

    /**
     * Copies every builder field; the builder is not kept, so later builder calls do not alter
     * this instance.
     */
    private NasSetupModel(Builder builder) {
        mNasUsername = builder.mNasUsername;
        mNasName = builder.mNasName;
        mNasIp = builder.mNasIp;
        mVpnType = builder.mVpnType;
        mNasPassword = builder.mNasPassword;
        mStaySignedIn = builder.mStaySignedIn;
        mSecureLogin = builder.mSecureLogin;
        mNasAuthentication = builder.mNasAuthentication;
        mNasEncryption = builder.mNasEncryption;
        mConnImmediately = builder.mConnImmediately;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getNasName() {
        return mNasName;
    }

    public String getNasIp() {
        return mNasIp;
    }

    public String getVpnType() {
        return mVpnType;
    }

    public String getNasUsername() {
        return mNasUsername;
    }

    public String getNasPassword() {
        return mNasPassword;
    }

    public boolean isStaySignedIn() {
        return mStaySignedIn;
    }

    public boolean isSecureLogin() {
        return mSecureLogin;
    }

    public String getNasAuthentication() {
        return mNasAuthentication;
    }

    public String getNasEncryption() {
        return mNasEncryption;
    }

    public boolean isConnImmediately() {
        return mConnImmediately;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mNasName);
        dest.writeString(mNasIp);
        dest.writeString(mVpnType);
        dest.writeString(mNasUsername);
        dest.writeString(mNasPassword);
        // Writes 1 for true and 0 for false, matching the nonzero test in the Parcel constructor.
        dest.writeByte((byte) (mStaySignedIn ? 1 : 0));
        dest.writeByte((byte) (mSecureLogin ? 1 : 0));
        dest.writeString(mNasAuthentication);
        dest.writeString(mNasEncryption);
        dest.writeByte((byte) (mConnImmediately ? 1 : 0));
    }

    /**
     * Fluent builder whose setters are named after the model fields and each return this, e.g.
     * newBuilder().mNasName("Office").mStaySignedIn(true).build(); fields never set stay null or
     * false.
     */
    public static final class Builder {
        private String mNasName;
        private String mNasUsername;
        private String mNasIp;
        private String mVpnType;
        private String mNasPassword;
        private boolean mStaySignedIn;
        private boolean mSecureLogin;
        private String mNasAuthentication;
        private String mNasEncryption;
        private boolean mConnImmediately;

        private Builder() {
        }

        public Builder mNasName(String val) {
            mNasName = val;
            return this;
        }

        public Builder mNasUsername(String val) {
            mNasUsername = val;
            return this;
        }

        public Builder mNasIp(String val) {
            mNasIp = val;
            return this;
        }

        public Builder mVpnType(String val) {
            mVpnType = val;
            return this;
        }

        public Builder mNasPassword(String val) {
            mNasPassword = val;
            return this;
        }

        public Builder mStaySignedIn(boolean val) {
            mStaySignedIn = val;
            return this;
        }

        public Builder mSecureLogin(boolean val) {
            mSecureLogin = val;
            return this;
        }

        public Builder mNasAuthentication(String val) {
            mNasAuthentication = val;
            return this;
        }

        public Builder mNasEncryption(String val) {
            mNasEncryption = val;
            return this;
        }

        public Builder mConnImmediately(boolean val) {
            mConnImmediately = val;
            return this;
        }

        /**
         * Each call creates a separate model from the current values, so one builder can produce
         * several instances.
         */
        public NasSetupModel build() {
            return new NasSetupModel(this);
        }
    }
}
