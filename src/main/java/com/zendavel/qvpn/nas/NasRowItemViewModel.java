/*
 * Holds the display state of one NAS row and carries it across Parcel boundaries. Instances come
 * from a Builder obtained through newBuilder, or from a Parcel. newBuilder(copy) seeds a Builder
 * with every field of an existing model, which is how setSelected produces a changed copy.
 * writeToParcel and the Parcel constructor must handle the fields in the same order and with the
 * same types. mOptions is never written, so a model rebuilt from a Parcel has null options.
 */
package com.zendavel.qvpn.nas;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.DrawableRes;

public class NasRowItemViewModel implements Parcelable {
    /**
     * Required by the Parcelable contract; Android uses it to rebuild single models and arrays of
     * models from a Parcel.
     */
    public static final Parcelable.Creator<NasRowItemViewModel> CREATOR = new
            Parcelable
            .Creator<NasRowItemViewModel>() {
        @Override
        public NasRowItemViewModel createFromParcel(Parcel source) {
            return new NasRowItemViewModel(source);
        }

        @Override
        public NasRowItemViewModel[] newArray(int size) {
            return new NasRowItemViewModel[size];
        }
    };

    private final int            mNasId;
    private final String         mNasName;
    private final String         mNasIpAddress;
    private final String         mNasLocation;
    private final boolean        mIsSelected;
    private final boolean        mToShowOptions;
    private final boolean        mToShowCloud;
    private final boolean        mToShowCheckbox;
    /**
     * 0 means no bundled drawable, and the row view then loads mNasIconIconPath instead.
     */
    private final int            mNasIconDrawableRes;
    private final String         mNasIconIconPath;
    /**
     * Actions for the overflow menu. The row view builds its popup only when this is non-null and
     * non-empty. This field is not parcelled.
     */
    private final NasViewOptions[] mOptions;
    /**
     * Separate from mNasQid: the row view displays mNasQid, while mQid is only exposed through
     * getQid.
     */
    private final String           mQid;
    private final boolean        mToShowRadioButton;
    private final boolean        mShowVpn;
    /**
     * Latency in milliseconds as rendered by the row view. 0, Integer.MAX_VALUE, Integer.MIN_VALUE
     * and other negatives all render as no latency.
     */
    private final int            mLatencyValue;
    private final String         mNasOutgoing;
    private final String         mNasAccId;
    private final String         mNasQid;
    private final String         mNasSecurePort, mNasNonSecurePort;
    private final String         mNasExternalSecurePort, mNasExternalNonSecurePort;

    /**
     * Copies every builder field. The options array is the builder's own reference, not a copy, so
     * later changes to that array show through the model.
     */
    private NasRowItemViewModel(Builder builder) {
        this.mNasId = builder.mNasId;
        this.mNasName = builder.mNasName;
        this.mNasIpAddress = builder.mNasIpAddress;
        this.mNasLocation = builder.mNasLocation;
        this.mIsSelected = builder.mIsSelected;
        this.mToShowOptions = builder.mToShowOptions;
        this.mToShowCloud = builder.mToShowCloud;
        this.mToShowCheckbox = builder.mToShowCheckbox;
        this.mToShowRadioButton = builder.mToShowRadioButton;
        this.mNasIconDrawableRes = builder.mNasIconDrawableRes;
        this.mNasIconIconPath = builder.mNasIconIconPath;
        this.mOptions = builder.mOptions;
        this.mQid = builder.mQid;
        this.mShowVpn = builder.mShowVpn;
        this.mLatencyValue = builder.mLatencyValue;
        this.mNasOutgoing = builder.mNasOutgoing;
        this.mNasAccId = builder.mNasAccId;
        this.mNasQid = builder.mNasQid;
        mNasSecurePort = builder.mNasSecurePort;
        mNasNonSecurePort = builder.mNasNonSecurePort;
        mNasExternalSecurePort = builder.mNasExternalSecurePort;
        mNasExternalNonSecurePort = builder.mNasExternalNonSecurePort;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Booleans travel as one byte
     * each, and any non-zero byte means true. mOptions has no slot in the parcel and comes back
     * null, so after a round trip the row shows no menu even when mToShowOptions is true, and row
     * taps take the toggle path.
     */
    public NasRowItemViewModel(Parcel in) {
        this.mNasId = in.readInt();
        this.mNasName = in.readString();
        this.mNasIpAddress = in.readString();
        this.mNasLocation = in.readString();
        this.mIsSelected = in.readByte() != 0;
        this.mToShowOptions = in.readByte() != 0;
        this.mToShowCloud = in.readByte() != 0;
        this.mToShowCheckbox = in.readByte() != 0;
        this.mToShowRadioButton = in.readByte() != 0;
        this.mNasIconDrawableRes = in.readInt();
        this.mNasIconIconPath = in.readString();
        mOptions = null;
        mQid = in.readString();
        mShowVpn = in.readByte() != 0;
        mLatencyValue = in.readInt();
        mNasOutgoing = in.readString();
        mNasAccId = in.readString();
        mNasQid = in.readString();
        mNasSecurePort = in.readString();
        mNasNonSecurePort = in.readString();
        mNasExternalSecurePort = in.readString();
        mNasExternalNonSecurePort = in.readString();

    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Starts a Builder holding every field of copy, so callers can change one value and build a
     * new model. The options array reference is shared with copy.
     */
    public static Builder newBuilder(NasRowItemViewModel copy) {
        Builder builder = new Builder();
        builder.mNasId = copy.mNasId;
        builder.mNasName = copy.mNasName;
        builder.mNasIpAddress = copy.mNasIpAddress;
        builder.mNasLocation = copy.mNasLocation;
        builder.mIsSelected = copy.mIsSelected;
        builder.mToShowOptions = copy.mToShowOptions;
        builder.mToShowCloud = copy.mToShowCloud;
        builder.mToShowCheckbox = copy.mToShowCheckbox;
        builder.mToShowRadioButton = copy.mToShowRadioButton;
        builder.mNasIconDrawableRes = copy.mNasIconDrawableRes;
        builder.mNasIconIconPath = copy.mNasIconIconPath;
        builder.mOptions = copy.mOptions;
        builder.mQid = copy.mQid;
        builder.mShowVpn = copy.mShowVpn;
        builder.mLatencyValue = copy.mLatencyValue;
        builder.mNasOutgoing = copy.mNasOutgoing;
        builder.mNasAccId = copy.mNasAccId;
        builder.mNasQid = copy.mNasQid;
        builder.mNasSecurePort = copy.mNasSecurePort;
        builder.mNasNonSecurePort = copy.mNasNonSecurePort;
        builder.mNasExternalSecurePort = copy.mNasExternalSecurePort;
        builder.mNasExternalNonSecurePort = copy.mNasExternalNonSecurePort;


        return builder;
    }

    public String getNasOutgoing() {
        return mNasOutgoing;
    }

    public String getNasNAccId() {
        return mNasAccId;
    }

    public String getNasQid() {
        return mNasQid;
    }

    public String getNasSecurePort() {
        return mNasSecurePort;
    }

    public String getNasNonSecurePort() {
        return mNasNonSecurePort;
    }

    public String getNasExternalSecurePort() {
        return mNasExternalSecurePort;
    }

    public String getNasExternalNonSecurePort() {
        return mNasExternalNonSecurePort;
    }

    public int getLatencyValue() {
        return mLatencyValue;
    }

    public boolean isShowVpn() {
        return mShowVpn;
    }

    public int getNasId() {
        return mNasId;
    }

    public String getNasName() {
        return mNasName;
    }

    public String getNasIpAddress() {
        return mNasIpAddress;
    }

    public String getNasLocation() {
        return mNasLocation;
    }

    public boolean isSelected() {
        return mIsSelected;
    }

    public boolean isToShowOptions() {
        return mToShowOptions;
    }

    public boolean isToShowCloud() {
        return mToShowCloud;
    }

    public boolean isToShowCheckbox() {
        return mToShowCheckbox;
    }

    public int getNasIconDrawableRes() {
        return mNasIconDrawableRes;
    }

    public String getNasIconPath() {
        return mNasIconIconPath;
    }

    public boolean isToShowRadioButton() {
        return mToShowRadioButton;
    }

    /**
     * Does not change this instance. It returns a new model equal to this one except for the
     * selection flag, so callers must keep the returned value.
     */
    public NasRowItemViewModel setSelected(boolean isSelected) {
        return newBuilder(this).withSelected(isSelected).build();
    }

    public NasViewOptions[] getOptions() {
        return mOptions;

    }

    public String getQid() {
        return mQid;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here must match the Parcel constructor field for field. A new field has to be
        // added at the same position in both methods.
        dest.writeInt(this.mNasId);
        dest.writeString(this.mNasName);
        dest.writeString(this.mNasIpAddress);
        dest.writeString(this.mNasLocation);
        dest.writeByte(this.mIsSelected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mToShowOptions ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mToShowCloud ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mToShowCheckbox ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mToShowRadioButton ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mNasIconDrawableRes);
        dest.writeString(this.mNasIconIconPath);
        // mOptions is skipped between the icon path and mQid, and the reader skips it at the same
        // point.
        dest.writeString(this.mQid);
        dest.writeByte(mShowVpn ? (byte) 1 : (byte) 0);
        dest.writeInt(mLatencyValue);
        dest.writeString(mNasOutgoing);
        dest.writeString(mNasAccId);
        dest.writeString(mNasQid);
        dest.writeString(mNasSecurePort);
        dest.writeString(mNasNonSecurePort);
        dest.writeString(mNasExternalSecurePort);
        dest.writeString(mNasExternalNonSecurePort);


    }

    /**
     * Mutable accumulator used by newBuilder. Fields left unset keep Java defaults (null, false,
     * 0), except for latency.
     */
    public static final class Builder {
        /**
         * Latency defaults to -1, which the row view treats as no latency; mNasId defaults to 0.
         */
        private int     mNasId,mLatencyValue=-1;
        private String  mNasName,mNasOutgoing,mNasAccId,mNasQid;
        private String  mNasIpAddress;
        private String  mNasLocation, mQid;
        private boolean mIsSelected, mShowVpn;
        private boolean mToShowOptions;
        private boolean mToShowCloud;
        private boolean mToShowCheckbox,mToShowRadioButton;
        private int     mNasIconDrawableRes;
        private String  mNasIconIconPath;
        private NasViewOptions[] mOptions;
        private String mNasSecurePort, mNasNonSecurePort;
        private String mNasExternalSecurePort, mNasExternalNonSecurePort;

        private Builder() {
        }

        public Builder withNasOutgoing(String val) {
            mNasOutgoing = val;
            return this;
        }
        public Builder withNasAccId(String val) {
            mNasAccId = val;
            return this;
        }
        public Builder withNasQid(String val) {
            mNasQid = val;
            return this;
        }

        public Builder withNasSecurePort(String val) {
            mNasSecurePort = val;
            return this;
        }

        public Builder withNasNonSecurePort(String val) {
            mNasNonSecurePort = val;
            return this;
        }

        public Builder withExternalSecurePort(String val) {
            mNasExternalSecurePort = val;
            return this;
        }

        public Builder withExternalNonSecurePort(String val) {
            mNasExternalNonSecurePort = val;
            return this;
        }


        public Builder withLatencyValue(int latencyValue) {
            this.mLatencyValue = latencyValue;
            return this;
        }

        public Builder withShowVpn(boolean showVpn) {
            this.mShowVpn = showVpn;
            return this;
        }

        public Builder withNasName(String val) {
            mNasName = val;
            return this;
        }

        public Builder withNasId(int val) {
            mNasId = val;
            return this;
        }

        public Builder withNasIpAddress(String val) {
            mNasIpAddress = val;
            return this;
        }

        public Builder withNasLocation(String val) {
            mNasLocation = val;
            return this;
        }

        public Builder withSelected(boolean val) {
            mIsSelected = val;
            return this;
        }

        public Builder withShowOptions(boolean val) {
            mToShowOptions = val;
            return this;
        }

        public Builder withShowCloud(boolean val) {
            mToShowCloud = val;
            return this;
        }

        public Builder withShowCheckbox(boolean val) {
            mToShowCheckbox = val;
            return this;
        }


        public Builder withShowRadioButton(boolean val) {
            mToShowRadioButton = val;
            return this;
        }

        /**
         * Passing 0 leaves the row view to load the icon from the icon path.
         */
        public Builder withNasIconDrawableRes(@DrawableRes int nasIconDrawableRes) {
            this.mNasIconDrawableRes = nasIconDrawableRes;
            return this;
        }


        public Builder withNasIconIconPath(String iconPath) {
            mNasIconIconPath = iconPath;
            return this;
        }

        /**
         * Stores the array reference as given. A null or empty array disables the row menu in the
         * view.
         */
        public Builder withNasRowOptions(NasViewOptions[] options) {
            mOptions = options;
            return this;
        }

        public Builder withQid(String qid) {
            this.mQid = qid;
            return this;
        }

        /**
         * Performs no validation. For example, withShowOptions(true) with no options still builds,
         * and the view then simply creates no popup.
         */
        public NasRowItemViewModel build() {
            return new NasRowItemViewModel(this);
        }
    }

}
