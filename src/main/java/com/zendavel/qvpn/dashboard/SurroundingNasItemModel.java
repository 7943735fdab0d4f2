/*
 * Immutable record of one nearby NAS: icon path, IP address, id, selection flag and name. It is
 * built through the nested Builder and can be passed between Android components as a Parcelable. A
 * different selection is made by copying into a new Builder rather than by changing the object.
 * Equality and hashing look only at the IP address, so two items with different names or selection
 * states but the same address count as equal.
 */
package com.zendavel.qvpn.dashboard;

import android.os.Parcel;
import android.os.Parcelable;

public class SurroundingNasItemModel implements Parcelable {

    private final String mNasIconPath;
    private final String mNasIpAddress;
    private final int mId;
    private final boolean mIsSelected;
    private final String mNasName;

    private SurroundingNasItemModel(Builder builder) {
        mNasIconPath = builder.mNasIconPath;
        mNasIpAddress = builder.mNasIpAddress;
        mId = builder.mId;
        mIsSelected = builder.mIsSelected;
        mNasName = builder.mNasName;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other misreads every field after the change.
     */
    protected SurroundingNasItemModel(Parcel in) {
        mNasIconPath = in.readString();
        mNasIpAddress = in.readString();
        mId = in.readInt();
        // The boolean travels as one byte: true is written as 1, and any non-zero byte reads back
        // as true.
        mIsSelected = in.readByte() != 0;
        mNasName = in.readString();
    }

    /**
     * Returns a new instance; for example, an unselected item yields a selected copy with the same
     * IP address, so it still equals the original.
     */
    public SurroundingNasItemModel withSelectStatus(boolean isSelected) {
        return SurroundingNasItemModel.newBuilder(this)
                .withIsSelected(isSelected)
                .build();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Copies every field, so building straight from this builder gives an item with identical
     * values.
     */
    public static Builder newBuilder(SurroundingNasItemModel copy) {
        Builder builder = new Builder();
        builder.mNasIconPath = copy.mNasIconPath;
        builder.mNasIpAddress = copy.mNasIpAddress;
        builder.mId = copy.mId;
        builder.mIsSelected = copy.mIsSelected;
        builder.mNasName = copy.mNasName;
        return builder;
    }

    public String getNasIconPath() {
        return mNasIconPath;
    }

    public String getNasIpAddress() {
        return mNasIpAddress;
    }

    public int getId() {
        return mId;
    }

    public boolean getIsSelected() {
        return mIsSelected;
    }

    public String getNasName() {
        return mNasName;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mNasIconPath);
        dest.writeString(mNasIpAddress);
        dest.writeInt(mId);
        dest.writeByte((byte) (mIsSelected ? 1 : 0));
        dest.writeString(mNasName);
    }

    public static final Creator<SurroundingNasItemModel> CREATOR = new Creator<SurroundingNasItemModel>() {
        @Override
        public SurroundingNasItemModel createFromParcel(Parcel in) {
            return new SurroundingNasItemModel(in);
        }

        @Override
        public SurroundingNasItemModel[] newArray(int size) {
            return new SurroundingNasItemModel[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o){
            return true;
        }
        if (o == null || getClass() != o.getClass()){
            return false;
        }

        SurroundingNasItemModel that = (SurroundingNasItemModel) o;

        // Two items that both have a null IP address are equal.
        return getNasIpAddress() != null ?
                getNasIpAddress().equals(that.getNasIpAddress()) :
                that.getNasIpAddress() == null;
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, so equal items always share a hash; a
        // null address hashes to 0.
        return getNasIpAddress() != null ? getNasIpAddress().hashCode() : 0;
    }

    /**
     * Fields that are never set build as null strings, id 0 and not selected.
     */
    public static final class Builder {
        private String mNasIconPath;
        private String mNasIpAddress;
        private int mId;
        private boolean mIsSelected;
        private String mNasName;

        private Builder() {
        }

        public Builder withNasIconPath(String val) {
            mNasIconPath = val;
            return this;
        }

        public Builder withNasIpAddress(String val) {
            mNasIpAddress = val;
            return this;
        }

        public Builder withId(int val) {
            mId = val;
            return this;
        }

        public Builder withIsSelected(boolean val) {
            mIsSelected = val;
            return this;
        }

        public Builder withNasName(String val) {
            mNasName = val;
            return this;
        }

        public SurroundingNasItemModel build() {
            return new SurroundingNasItemModel(this);
        }
    }
}
