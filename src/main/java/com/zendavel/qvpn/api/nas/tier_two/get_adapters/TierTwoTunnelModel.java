package com.zendavel.qvpn.api.nas.tier_two.get_adapters;

/**
 * A tier-two tunnel as the adapter list names it: interface (NAT) name, index, type and name.
 */
public class TierTwoTunnelModel {

    private String mNatName;
    private int mIndex;
    private int mTunnelType;
    private String mTunnelName;

    public String getNatName() {
        return mNatName;
    }

    public void setNatName(String natName) {
        mNatName = natName;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public int getTunnelType() {
        return mTunnelType;
    }

    public void setTunnelType(int tunnelType) {
        mTunnelType = tunnelType;
    }

    public void setTunnelName(String tunnelName) {
        mTunnelName = tunnelName;
    }
}
