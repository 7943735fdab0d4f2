/*
 * Each constant ties one authentication method to three values: an integer code for the config
 * API, a display label read from resources, and a position (0 to 3) in a selection list. The
 * static lookups convert between these three values by scanning values() in declaration order and
 * stopping at the first match. They return null or -1 when nothing matches. Labels are read once,
 * when each constant is built, and stay fixed after that.
 */
package com.zendavel.qvpn.vpn;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.utils.ResUtils;

public enum AuthenticationTypeEnum {
    /**
     * Config codes and list positions follow different orders: MS_CHAP_V2 has code 2 at position
     * 0, and PAP has code 1 at position 2. Callers must not mix up a code and a position.
     */
    MS_CHAP_V2(2,R.string.authentication_display_string_ms_chap_v2, 0),
    MS_CHAP(3,R.string.authentication_display_string_ms_chap, 1),
    PAP(1,R.string.authentication_display_string_pap, 2),
    CHAP(4,R.string.authentication_display_string_chap, 3);
    private final int mConfigApiAuthType;
    private final String mString;
    private final int mPosition;
    AuthenticationTypeEnum(int configApiAuthType, int displayString, int position) {
        mConfigApiAuthType = configApiAuthType;
        mString = ResUtils.getString(displayString);
        mPosition =position;
    }

    public int getConfigApiAuthType() {
        return mConfigApiAuthType;
    }

    public String getAuthenticationDisplayString() {
        return mString;
    }

    public int getAuthPosition(){
        return mPosition;
    }

    /**
     * Position to label: 2 gives PAP's label, and any value outside 0 to 3 gives null.
     */
    public static String getAuthNameFromPosition(int value){
        String nasType =null;
        for(AuthenticationTypeEnum type:values()){
            if(type.getAuthPosition()==value) {
                nasType = type.getAuthenticationDisplayString();
                break;
            }
        }
        return nasType;
    }

    /**
     * Matches on the label text with equals, so only a label from getAuthenticationDisplayString
     * maps back to a code. A null name gives -1.
     */
    public static int getAuthConfigFromName(String name){
        int config =-1;
        for(AuthenticationTypeEnum type:values()){
            if(name != null && name.equals(type.mString)) {
                config = type.mConfigApiAuthType;
                break;
            }
        }
        return config;
    }

    /**
     * Config code to label: 4 gives CHAP's label, and an unknown code gives null.
     */
    public static String getAuthNameFromType(int configApiVpnType){
        String vpnName =null;
        for(AuthenticationTypeEnum type:values()){
            if(type.getConfigApiAuthType() ==configApiVpnType) {
                vpnName = type.mString;
                break;
            }
        }
        return vpnName;
    }

    /**
     * Config code to list position: 3 gives 1 (MS_CHAP), and an unknown code gives -1.
     */
    public static int getAuthPosFromType(int configApiVpnType){
        int pos =-1;
        for (AuthenticationTypeEnum type:values()){
            if(type.getConfigApiAuthType()==configApiVpnType){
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

    public static AuthenticationTypeEnum getDefaultSelection() {
        return AuthenticationTypeEnum.MS_CHAP_V2;
    }
}
