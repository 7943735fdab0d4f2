package com.zendavel.qvpn.api.nas.tier_two.get_adapters;

/**
 * A network adapter of the NAS: its shown name and its interface (NAT) name.
 */
public class TierTwoAdapterModel {

    private String mAdapterName;
    private String mNatName;

    public String getAdapterName() {
        return mAdapterName;
    }

    public void setAdapterName(String adapterName) {
        mAdapterName = adapterName;
    }

    public String getNatName() {
        return mNatName;
    }

    public void setNatName(String natName) {
        mNatName = natName;
    }
}
