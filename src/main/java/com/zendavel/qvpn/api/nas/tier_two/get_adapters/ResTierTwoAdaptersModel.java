/*
 * Holds the two lists from the NIC reply, tunnels and network adapters. The lists are stored and
 * returned as given, not copied, so changes a caller makes to a returned list show in the model.
 */
package com.zendavel.qvpn.api.nas.tier_two.get_adapters;

import java.util.List;

public class ResTierTwoAdaptersModel {

    private List<TierTwoTunnelModel>  mTunnelItems;
    private List<TierTwoAdapterModel> mAdapterItems;

    /**
     * Tunnels come first and adapters second, the same order the adapter factory uses.
     */
    public ResTierTwoAdaptersModel(List<TierTwoTunnelModel> tunnelsItems, List<TierTwoAdapterModel> adapterItem) {
        mTunnelItems  = tunnelsItems;
        mAdapterItems = adapterItem;
    }

    public void setTunnelItems(List<TierTwoTunnelModel> tunnels) {
        mTunnelItems  = tunnels;
    }

    public void setAdapterItems(List<TierTwoAdapterModel> tunnels) {
        mAdapterItems  = tunnels;
    }

    public List<TierTwoTunnelModel> getTunnelItems() {
        return mTunnelItems;
    }

    public List<TierTwoAdapterModel>  getAdapterItems() {
        return mAdapterItems;
    }
}
