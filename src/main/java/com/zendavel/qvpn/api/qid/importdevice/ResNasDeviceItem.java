/*
 * Immutable description of one NAS device from the device list response, holding its name,
 * address, model names, port strings, VPN flag and an icon resource value. Instances are made only
 * through the nested Builder. newBuilder() starts empty, newBuilder(copy) preloads every field
 * from an existing item so that single fields can be changed, and build() copies the builder's
 * values into final fields. The builder does no checks, so any field never set stays null, 0 or
 * false.
 */
package com.zendavel.qvpn.api.qid.importdevice;

/**
 * Response model class for a single device item
 */
public class ResNasDeviceItem {
    /**
     * Entry type is a plain int with no range checked here; it is 0 when the builder never set it.
     */
    private final int mNasEntryType;
    private final String mName;
    /**
     * Kept as the text given to the builder, with no format check.
     */
    private final String mIpAddress;
    private final String mIconPath;
    /**
     * Last connection time is held as a string, not a date type, so comparing or sorting by it
     * needs parsing by the caller.
     */
    private final String mLastConnected;
    private final boolean mIsVpnEnabled;
    /**
     * The two model names are set independently by the builder, so either one can be null while
     * the other is set.
     */
    private final String mModelName;
    private final String mDisplayModelName;
    private final int mId;
    /**
     * All four ports are strings, so an unset port is null rather than 0, and numeric use needs
     * parsing.
     */
    private final String mInternalPortSSL;
    private final String mInternalPortNonSSL;
    private final String mExternalPortSSL;
    private final String mExternalPortNonSSL;
    /**
     * Int icon resource value, kept apart from the mIconPath string; 0 if the builder never set
     * it.
     */
    private final int mNasIconDrawableRes;

    /**
     * Private so that build() is the only way to create an item. Each field is copied from the
     * builder at this moment, so later builder changes do not reach the item.
     */
    private ResNasDeviceItem(Builder builder) {
        mNasEntryType = builder.mNasEntryType;
        mName = builder.mName;
        mIpAddress = builder.mIpAddress;
        mIconPath = builder.mIconPath;
        mLastConnected = builder.mLastConnected;
        mIsVpnEnabled = builder.mIsVpnEnabled;
        mModelName = builder.mModelName;
        mDisplayModelName = builder.mDisplayModelName;
        mId = builder.mId;
        mInternalPortSSL = builder.mInternalPortSSL;
        mInternalPortNonSSL = builder.mInternalPortNonSSL;
        mExternalPortSSL = builder.mExternalPortSSL;
        mExternalPortNonSSL = builder.mExternalPortNonSSL;
        mNasIconDrawableRes = builder.mNasIconDrawableRes;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Copies all fourteen fields into a fresh builder. For example,
     * newBuilder(item).withIsVpnEnabled(true).build() yields a new item that differs only in that
     * flag, while item itself is unchanged.
     */
    public static Builder newBuilder(ResNasDeviceItem copy) {
        Builder builder = new Builder();
        builder.mNasEntryType = copy.mNasEntryType;
        builder.mName = copy.mName;
        builder.mIpAddress = copy.mIpAddress;
        builder.mIconPath = copy.mIconPath;
        builder.mLastConnected = copy.mLastConnected;
        builder.mIsVpnEnabled = copy.mIsVpnEnabled;
        builder.mModelName = copy.mModelName;
        builder.mDisplayModelName = copy.mDisplayModelName;
        builder.mId = copy.mId;
        builder.mInternalPortSSL = copy.mInternalPortSSL;
        builder.mInternalPortNonSSL = copy.mInternalPortNonSSL;
        builder.mExternalPortSSL = copy.mExternalPortSSL;
        builder.mExternalPortNonSSL = copy.mExternalPortNonSSL;
        builder.mNasIconDrawableRes = copy.mNasIconDrawableRes;
        return builder;
    }

    public int getNasEntryType() {
        return mNasEntryType;
    }

    public String getName() {
        return mName;
    }

    public String getIpAddress() {
        return mIpAddress;
    }

    public String getIconPath() {
        return mIconPath;
    }

    public String getLastConnected() {
        return mLastConnected;
    }

    public boolean isVpnEnabled() {
        return mIsVpnEnabled;
    }

    public String getModelName() {
        return mModelName;
    }

    public String getDisplayModelName() {
        return mDisplayModelName;
    }

    public int getId() {
        return mId;
    }

    public String getInternalPortSSL() {
        return mInternalPortSSL;
    }

    public String getInternalPortNonSSL() {
        return mInternalPortNonSSL;
    }

    public String getExternalPortSSL() {
        return mExternalPortSSL;
    }

    public String getExternalPortNonSSL() {
        return mExternalPortNonSSL;
    }

    /**
     * The setter for this value is withNasDrawableResId, and both use mNasIconDrawableRes.
     */
    public int getNasIconDrawableResId() {
        return mNasIconDrawableRes;
    }

    /**
     * Mutable and unsynchronized. One builder can produce several items, and each holds the values
     * set at its own build() call.
     */
    public static final class Builder {
        private int mNasEntryType;
        private String mName;
        private String mIpAddress;
        private String mIconPath;
        private String mLastConnected;
        private boolean mIsVpnEnabled;
        /**
         * Field order here differs from the item's, but both copy paths match every field by name.
         */
        private String mDisplayModelName;
        private String mModelName;
        private int mId;
        private String mInternalPortSSL;
        private String mInternalPortNonSSL;
        private String mExternalPortSSL;
        private String mExternalPortNonSSL;
        private int mNasIconDrawableRes;

        private Builder() {
        }

        public Builder withNasEntryType(int val) {
            mNasEntryType = val;
            return this;
        }

        public Builder withName(String val) {
            mName = val;
            return this;
        }

        public Builder withIpAddress(String val) {
            mIpAddress = val;
            return this;
        }

        public Builder withIconPath(String val) {
            mIconPath = val;
            return this;
        }

        public Builder withLastConnected(String val) {
            mLastConnected = val;
            return this;
        }

        public Builder withIsVpnEnabled(boolean val) {
            mIsVpnEnabled = val;
            return this;
        }

        public Builder withDisplayModelName(String val) {
            mDisplayModelName = val;
            return this;
        }

        public Builder withModelName(String val) {
            mModelName = val;
            return this;
        }

        public Builder withId(int val) {
            mId = val;
            return this;
        }

        public Builder withInternalPortSSL(String val) {
            mInternalPortSSL = val;
            return this;
        }

        public Builder withInternalPortNonSSL(String val) {
            mInternalPortNonSSL = val;
            return this;
        }

        public Builder withExternalPortSSL(String val) {
            mExternalPortSSL = val;
            return this;
        }

        public Builder withExternalPortNonSSL(String val) {
            mExternalPortNonSSL = val;
            return this;
        }

        /**
         * Sets the value later read back by getNasIconDrawableResId.
         */
        public Builder withNasDrawableResId(int val) {
            mNasIconDrawableRes = val;
            return this;
        }

        public ResNasDeviceItem build() {
            return new ResNasDeviceItem(this);
        }
    }
}
