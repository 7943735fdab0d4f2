/*
 * Tier-two VPN types, each holding an API type code, a display string and a list position. The
 * static lookups map between these three values by scanning values() in declaration order; the
 * first match wins. With no match, they return null, or -1 for the position lookup.
 */
package com.zendavel.qvpn.addtier2;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.utils.ResUtils;

public enum VpnTypeTier2Enum {
    /**
     * Its position -1 makes getVpnPosiitonFromName return -1 both for its own name and for unknown
     * names.
     */
    INVALID_VPN_TYPE(-1, R.string.empty_text,-1),
    PPTP(256, R.string.vpn_display_string_pptp,0),
    LT2P(512, R.string.vpn_display_tier2_string_l2tp,1),
    OPEN_VPN(1024, R.string.vpn_display_string_openvpn,2);

    private final String mString;
    private final int mConfigApiVpnType;
    private final int mPosition;

    VpnTypeTier2Enum(int vpnType, int name, int position) {
        mConfigApiVpnType = vpnType;
        // The resource string is resolved once, when the enum class initializes, and kept as a
        // final field.
        mString = ResUtils.getString(name);
        mPosition=position;
    }

    public static VpnTypeTier2Enum getDefaultSelection() {
        return LT2P;
    }

    public int getConfigApiVpnType() {
        return mConfigApiVpnType;
    }

    public String getVpnDisplayString() {
        return mString;
    }

    public int getVpnPosition(){return mPosition;}


    /**
     * Position 2 gives the OpenVPN display string; a position outside -1 to 2 gives null.
     */
    public static String getVpnNameFromPosition(int position) {
        String vpnName = null;

        for(VpnTypeTier2Enum vpnType : values()) {
            if(vpnType.getVpnPosition() == position) {
                vpnName = vpnType.getVpnDisplayString();
                break;
            }
        }

        return vpnName;
    }

    /**
     * Compares display strings ignoring case.
     */
    public static int getVpnPosiitonFromName(String vpnName) {
        int mVpnPopsition = -1;

        for(VpnTypeTier2Enum vpnType : values()) {
            if(vpnType.getVpnDisplayString().equalsIgnoreCase(vpnName)) {
                mVpnPopsition = vpnType.getVpnPosition();
                break;
            }
        }

        return mVpnPopsition;
    }


    /**
     * API code 1024 gives the OpenVPN display string; any code without an entry gives null.
     */
    public static String getVpnNameFromType(int vpnType) {
        String vpnName = null;

        for(VpnTypeTier2Enum tempVpnType : values()) {
            if(tempVpnType.getConfigApiVpnType() == vpnType) {
                vpnName = tempVpnType.getVpnDisplayString();
                break;
            }
        }

        return vpnName;
    }
    public static VpnTypeTier2Enum getVpnTypeFromPosition(int vposition) {
        VpnTypeTier2Enum vpnType = null;

        for(VpnTypeTier2Enum vpnType2 : values()) {
            if(vpnType2.mPosition == vposition) {
                vpnType = vpnType2;
                break;
            }
        }

        return vpnType;
    }
    public static VpnTypeTier2Enum getVpnTypeFromName(String vpnName) {
        VpnTypeTier2Enum vpnType = null;
        for(VpnTypeTier2Enum vpnType2 : values()) {
            // Matches by reference or by case-sensitive equals, unlike the case-insensitive lookup
            // above. A null name matches only an entry whose string is null.
            if(vpnType2.mString == vpnName || (vpnName != null && vpnName.equals(vpnType2.mString))) {
                vpnType = vpnType2;
                break;
            }
        }

        return vpnType;
    }

    /**
     * Performs the same lookup as getVpnNameFromType and returns the display string.
     */
    public static String getVpnParamTypeFromType(int vpnType) {
        String vpnName = null;

        for(VpnTypeTier2Enum tempVpnType : values()) {
            if(tempVpnType.getConfigApiVpnType() == vpnType) {
                vpnName = tempVpnType.getVpnDisplayString();
                break;
            }
        }

        return vpnName;
    }

    /**
     * Returns the display string, so string concatenation and printing show the localized name.
     */
    @Override
    public String toString() {
        return mString;
    }

}
