/*
 * Turns the API's list of tier-two tunnel records into list models, keeping their order. Each
 * record is converted with AvailableNWModelToTunnelConverter, using the admin flag given at
 * construction, and an empty input gives an empty list.
 */
package com.zendavel.qvpn.addtier2;

import android.support.annotation.Nullable;

import com.zendavel.qvpn.api.nas.tier_two.get_tunnels.ResTierTwoTunnelsModelData;
import com.zendavel.qvpn.core.modelconverter.ModelConverter;

import java.util.ArrayList;
import java.util.List;

public class AvailableNetworkResListConverter implements ModelConverter<List<ResTierTwoTunnelsModelData>, List<AvailableNetworkListModel>> {

    private final boolean mIsAdmin;

    public AvailableNetworkResListConverter(boolean isAdmin) {
        this.mIsAdmin = isAdmin;
    }

    @Nullable
    @Override
    public List<AvailableNetworkListModel> convert(List<ResTierTwoTunnelsModelData> source) {
        List<AvailableNetworkListModel> list = new ArrayList<>();
        // Built once with mIsAdmin and reused for every record.
        AvailableNWModelToTunnelConverter modelConverter = new AvailableNWModelToTunnelConverter(mIsAdmin);
        // A null source throws NullPointerException when this loop starts.
        for (ResTierTwoTunnelsModelData DeviceItem : source) {
            list.add(modelConverter.convert(DeviceItem));
        }

        return list;
    }
}
