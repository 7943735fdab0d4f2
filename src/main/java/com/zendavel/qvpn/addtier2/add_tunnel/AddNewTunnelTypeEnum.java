/*
 * Tunnel kinds, each tied to a fixed integer id. getNasTypeFromId maps an id back to its constant
 * by scanning values().
 */
package com.zendavel.qvpn.addtier2.add_tunnel;

public enum AddNewTunnelTypeEnum {
    QNAP_NAS(0),
    NON_QNAP_NAS(1),
    VYPRVPN_NAS(2);

    private final int mNasIdentifier;

    AddNewTunnelTypeEnum(int nasIdentifier) {
        mNasIdentifier = nasIdentifier;
    }

    public int getNasIdentifier() {
        return mNasIdentifier;
    }

    /**
     * Returns null for any id that matches no constant; for example 3 or -1 both give null.
     */
    public static AddNewTunnelTypeEnum getNasTypeFromId(int idToGetTypeFrom) {
        AddNewTunnelTypeEnum requiredType = null;

        for(AddNewTunnelTypeEnum typeEnum : AddNewTunnelTypeEnum.values()) {
            if(typeEnum.getNasIdentifier() == idToGetTypeFrom) {
                requiredType = typeEnum;
                break;
            }
        }

        return requiredType;
    }
}
