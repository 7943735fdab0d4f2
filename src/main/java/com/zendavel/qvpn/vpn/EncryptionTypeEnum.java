package com.zendavel.qvpn.vpn;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.utils.ResUtils;

/**
 * Each constant ties an encryption level to a config API code, a display label read from
 * resources, and a position in a selection list. Static lookups convert between these values by
 * scanning values(), and they return null or -1 on no match. For all three constants the code and
 * the position are equal, for example HIGH is 2 and 2. Labels are read once, when each constant is
 * built.
 */
public enum EncryptionTypeEnum {
    
    NONE(0,R.string.encryption_display_string_none,0),
    MEDIUM(1,R.string.encryption_display_string_medium,1),
    HIGH(2,R.string.encryption_display_string_high,2);
    private final int mConfigApiEncryptionType;
    private final String mString;
    private final int mPosition;
    EncryptionTypeEnum(int configApiEncryptionType, int displayString,int position){
        mConfigApiEncryptionType = configApiEncryptionType;
        mString = ResUtils.getString(displayString);
        mPosition=position;
    }
    
    public int getConfigApiEncryptionType() {
        return mConfigApiEncryptionType;
    }

    public String getEncryptionDisplayString() {
        return mString;
    }

    public int getEncryptionPosition(){
        return mPosition;
    }
    
    /**
     * This loop has no break, so the last match would win. Positions are distinct, so the result
     * is the same as taking the first match: 1 gives MEDIUM's label, and 5 gives null.
     */
    public static String getEncryptionNameFromPosition(int value){
        String nasType =null;
        for(EncryptionTypeEnum type:values()){
            if(type.getEncryptionPosition()==value)
                nasType = type.getEncryptionDisplayString();
        }
        return nasType;
    }

    /**
     * Matches on the label text with equals. A null name or an unknown label gives -1.
     */
    public static int getEncConfigFromName(String name){
        int config =-1;
        for(EncryptionTypeEnum type:values()){
            if(name != null && name.equals(type.mString)){
                config = type.mConfigApiEncryptionType;
                break;
            }
        }
        return config;
    }

    /**
     * Config code to label, for example 0 gives NONE's label, and an unknown code gives null.
     */
    public static String getEncNameFromType(int configApiVpnType){
        String encName =null;
        for(EncryptionTypeEnum type:values()){
            if(type.getConfigApiEncryptionType() ==configApiVpnType) {
                encName = type.mString;
                break;
            }
        }
        return encName;
    }

    /**
     * Config code to position. Here the result equals the input for 0 to 2, and any other input
     * gives -1.
     */
    public static int getEncPosFromType(int configApiVpnType){
        int pos =-1;
        for (EncryptionTypeEnum type:values()){
            if(type.getConfigApiEncryptionType()==configApiVpnType){
                pos=type.mPosition;
                break;
            }
        }
        return pos;
    }
    
    
    @Override
    public String toString() {
        return mString;
    }

    public static EncryptionTypeEnum getDefaultSelection() {
        return EncryptionTypeEnum.MEDIUM;
    }
}
