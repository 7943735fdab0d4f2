package com.zendavel.qvpn.vpn;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.utils.ResUtils;

/** This enum class holds the VPN enums for VPN type selection. */
public enum VpnTypeEnum {
    /**
     * Config API type and list position use separate numbering. For example, OPEN_VPN has type 4
     * and position 1, and QTH has type 3 and position 4.
     */
    AUTO(Constants.CONFIG_AUTO, R.string.vpn_display_stirng_auto, Constants.POS_AUTO),
    OPEN_VPN(
            Constants.CONFIG_OPENVPN, R.string.vpn_display_string_openvpn,
            Constants.POS_OPENVPN),
    LT2P(
            Constants.CONFIG_L2TP, R.string.vpn_display_string_l2tp, Constants.POS_L2TP),
    PPTP(
            Constants.CONFIG_PPTP, R.string.vpn_display_string_pptp, Constants.POS_PPTP),
    QTH(
            Constants.CONFIG_QTH, R.string.vpn_display_stirng_qth, Constants.POS_QTH);

    private final int mConfigApiVpnType;
    private final String mString;
    private final int mPosition;

    /**
     * The display string is read once, when the enum is initialised, and cached. Later resource or
     * locale changes are not picked up.
     */
    VpnTypeEnum(int configApiVpnType, int resId, int pos) {
        this.mConfigApiVpnType = configApiVpnType;
        this.mString = ResUtils.getString(resId);
        this.mPosition = pos;
    }

    public int getConfigApiVpnType() {
        return mConfigApiVpnType;
    }

    public String getVpnDisplayString() {
        return mString;
    }

    public int getVpnPosition() {
        return mPosition;
    }

    // get the vpn display string from the position of the vpn
    public static String getVpnNameFromPosition(int position) {
        return getVpnTypeFromPos(position)
                .getVpnDisplayString();
    }

    // get the vpn in the enum form from the index of the vpn.
    public static VpnTypeEnum getVpnTypeFromPos(int position) {
        // Positions without a case fall back to AUTO.
        switch (position) {
            case Constants.POS_OPENVPN:
                return OPEN_VPN;
            case Constants.POS_L2TP:
                return LT2P;
            case Constants.POS_PPTP:
                return PPTP;
            case Constants.POS_QTH:
                return QTH;
            default:
                return AUTO;
        }
    }

    /**
     * get the index of vpn from the String name of Vpn.
     *
     * @param vpnName display name of the vpn
     */
    public static int getVpnPosiitonFromName(String vpnName) {
        // Matching ignores case. The result is -1 when no display string matches, including for a
        // null name.
        int position = -1;
        for (VpnTypeEnum vpnTypeEnum : VpnTypeEnum.values()) {
            if (vpnTypeEnum.getVpnDisplayString()
                    .equalsIgnoreCase(vpnName)) {
                position = vpnTypeEnum.getVpnPosition();
                break;
            }
        }
        return position;
    }

    // this method returns the VpnTypeEnum value from the string name of vpn
    public static VpnTypeEnum getVpnTypeFromName(String name) {
        // Matching is case-sensitive, unlike getVpnPosiitonFromName. The result is null when
        // nothing matches.
        VpnTypeEnum returnVal = null;
        for (VpnTypeEnum v : VpnTypeEnum.values()) {
            if (v.mString == name || (name != null && name.equals(v.mString))) {
                returnVal = v;
                break;
            }
        }
        return returnVal;
    }

    // config api types and list positions of the vpn types
    private static class Constants {
        public static final int CONFIG_AUTO = 0;
        public static final int CONFIG_PPTP = 1;
        public static final int CONFIG_L2TP = 2;
        public static final int CONFIG_QTH = 3;
        public static final int CONFIG_OPENVPN = 4;
        public static final int POS_AUTO = 0;
        public static final int POS_OPENVPN = 1;
        public static final int POS_L2TP = 2;
        public static final int POS_PPTP = 3;
        public static final int POS_QTH = 4;
    }
}
