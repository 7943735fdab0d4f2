package com.zendavel.qvpn.addtier2;

import com.zendavel.qvpn.api.nas.tier_two.get_adapters.TierTwoAdapterModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts the NAS network adapters into list rows, in their order.
 */
class AvailableNetworkAdapterConverter {
    private final AvailableNWModelToAdapterConverter mConverter;

    AvailableNetworkAdapterConverter(boolean isAdmin) {
        mConverter = new AvailableNWModelToAdapterConverter(isAdmin);
    }

    List<AvailableNetworkListModel> convert(List<TierTwoAdapterModel> adapters) {
        List<AvailableNetworkListModel> list = new ArrayList<>();
        for (TierTwoAdapterModel adapter : adapters) {
            AvailableNetworkListModel model = mConverter.convert(adapter);
            // An adapter is always up: the row draws it as usable so its tick shows.
            model.setIsEnabled(true);
            model.setStatus(TunnelStatusEnum.CONNECTED.getTunnelStatus());
            list.add(model);
        }
        return list;
    }
}
