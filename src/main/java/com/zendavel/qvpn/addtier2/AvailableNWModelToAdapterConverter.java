/*
 * Turns a tier-two adapter record into a row model for the available-network list. Each result is
 * typed ADAPTER, takes the NAT name as is and the adapter name as its profile name, and carries
 * the admin flag fixed when the converter was built.
 */
package com.zendavel.qvpn.addtier2;

import com.zendavel.qvpn.api.nas.tier_two.get_adapters.TierTwoAdapterModel;

/**
 * This is a model converter helper class which aims to build an {@link AvailableNetworkListModel} from
 * {@link TierTwoAdapterModel}
 */
class AvailableNWModelToAdapterConverter {
    private boolean mIsAdmin;

    public AvailableNWModelToAdapterConverter(boolean isAdmin) {
        mIsAdmin = isAdmin;
    }

    public AvailableNetworkListModel convert(TierTwoAdapterModel adapterModel) {
        AvailableNetworkListModel availableNetworkListModel = new AvailableNetworkListModel();
        availableNetworkListModel.setNasType(Tier2NasTypeEnum.ADAPTER.toString());
        availableNetworkListModel.setNatName(adapterModel.getNatName());
        availableNetworkListModel.setProfileName(adapterModel.getAdapterName());
        availableNetworkListModel.setIsAdmin(mIsAdmin);
        return availableNetworkListModel;
    }
}
