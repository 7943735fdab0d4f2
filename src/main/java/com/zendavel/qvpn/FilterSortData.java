/*
 * Holds the filter and sort state passed between FilterSortActivity and its caller: the ticked
 * qids, a SortOptions constant and two switch flags. Instances are built with the Builder or
 * rebuilt from a Parcel through CREATOR. The fields are written and read in one fixed order.
 */
package com.zendavel.qvpn;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FilterSortData implements Parcelable
{
    /**
     * Extra key used both for the intent that starts the screen and for its result.
     */
    public static final String PASS_DATA = "filter_sort_data";

    private List<String> selectedQidsGrpByOption;

    private int selectedSortOption;

    private boolean isVpnEnabled;

    private boolean isEnabledGroupByOption;

    /**
     * Used by the Android parcel machinery to rebuild instances from a Parcel.
     */
    public static final Creator<FilterSortData> CREATOR = new Creator<FilterSortData>() {
        @Override
        public FilterSortData createFromParcel(Parcel in) {
            return new FilterSortData(in);
        }

        @Override
        public FilterSortData[] newArray(int size) {
            return new FilterSortData[size];
        }
    };

    public List<String> getSelectedQidsGrpByOption() {
        return selectedQidsGrpByOption;
    }

    public int getSelectedSortOption() {
        return selectedSortOption;
    }

    public boolean isVpnEnabled() {
        return isVpnEnabled;
    }

    public boolean isEnabledGroupByOption() {
        return isEnabledGroupByOption;
    }

    /**
     * Stores the builder's list by reference, so later changes to that list show up in this
     * object.
     */
    private FilterSortData(Builder builder) {
        selectedQidsGrpByOption = builder.selectedQidsGrpByOption;
        selectedSortOption = builder.selectedSortOption;
        isVpnEnabled = builder.isVpnEnabled;
        isEnabledGroupByOption = builder.isEnabledGroupByOption;
    }

    /**
     * Must read in the same order as writeToParcel: list, int, then the two booleans as bytes,
     * where any non-zero byte means true.
     */
    protected FilterSortData(Parcel in) {
        // A list written as null is read back as null.
        selectedQidsGrpByOption = in.createStringArrayList();
        selectedSortOption = in.readInt();
        isVpnEnabled = in.readByte() != 0;
        isEnabledGroupByOption = in.readByte() != 0;
    }

    public static Builder newBuilder()
    {
        return new Builder();
    }

    public static final class Builder
    {
        private List<String> selectedQidsGrpByOption;
        /**
         * Builder defaults are 0 (NAME_A_TO_Z), false for both flags and a null list.
         */
        private int selectedSortOption;
        private boolean isVpnEnabled;
        private boolean isEnabledGroupByOption;

        private Builder() {
        }

        public Builder selectedQidsGrpByOption(List<String> val) {
            selectedQidsGrpByOption = val;
            return this;
        }

        public Builder selectedSortOption(int val) {
            selectedSortOption = val;
            return this;
        }

        public Builder isVpnEnabled(boolean val) {
            isVpnEnabled = val;
            return this;
        }

        public Builder isEnabledGroupByOption(boolean val) {
            isEnabledGroupByOption = val;
            return this;
        }

        public FilterSortData build() {
            return new FilterSortData(this);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout that FilterSortData(Parcel) expects.
        dest.writeStringList(selectedQidsGrpByOption);
        dest.writeInt(selectedSortOption);
        dest.writeByte((byte) (isVpnEnabled ? 1 : 0));
        dest.writeByte((byte) (isEnabledGroupByOption ? 1 : 0));
    }
}
