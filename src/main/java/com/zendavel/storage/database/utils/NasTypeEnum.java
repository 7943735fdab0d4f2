package com.zendavel.storage.database.utils;

/**
 * How a NAS came into the list; stored as its int in NasProperties.nasType.
 */
public enum NasTypeEnum {
    IMPORTED(1),
    DISCOVERED(2),
    ADDED_MANUALLY(3);

    private final int mNasType;

    NasTypeEnum(int nasType) {
        mNasType = nasType;
    }

    public int getNasType() {
        return mNasType;
    }

    /**
     * An unknown value reads as ADDED_MANUALLY.
     */
    public static NasTypeEnum getNasType(int nasType) {
        for (NasTypeEnum type : values()) {
            if (type.mNasType == nasType) {
                return type;
            }
        }
        return ADDED_MANUALLY;
    }
}
