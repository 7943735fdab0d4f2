package com.zendavel.qvpn.addtier2;

import com.zendavel.qvpn.api.nas.tier_two.get_adapters.TierTwoTunnelModel;
import com.zendavel.qvpn.api.nas.tier_two.get_tunnels.ResTierTwoTunnelsModelData;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds the tunnel rows after the existing rows. Each tunnel takes its NAT interface name ("ppp*",
 * "tun*") from the NIC entry with the same type and index.
 */
class AvailableNetworkTunnelConverter {

    static List<AvailableNetworkListModel> merge(List<TierTwoTunnelModel> tunnelsFromAdapterApi,
                                                 List<ResTierTwoTunnelsModelData> tunnelsFromTunnelApi,
                                                 boolean isAdmin,
                                                 List<AvailableNetworkListModel> existing) {
        List<AvailableNetworkListModel> list = new ArrayList<>(existing);
        for (AvailableNetworkListModel tunnel : new AvailableNetworkResListConverter(isAdmin).convert(tunnelsFromTunnelApi)) {
            for (TierTwoTunnelModel nic : tunnelsFromAdapterApi) {
                if (String.valueOf(nic.getTunnelType()).equals(tunnel.getType())
                        && String.valueOf(nic.getIndex()).equals(tunnel.getIndex())) {
                    tunnel.setNatName(nic.getNatName());
                    break;
                }
            }
            list.add(tunnel);
        }
        return list;
    }
}
