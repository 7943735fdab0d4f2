/*
 * Callbacks a list row raises with its own model: the select checkbox toggled, the enable button
 * tapped, or a tunnel menu option chosen.
 */
package com.zendavel.qvpn.addtier2;

/**
 * Row events of the available-network list.
 */
public interface AvailableNetworkRowItemListener {

    void onSelectStatusChanged(AvailableNetworkListModel viewModel, boolean checked);

    void onEnableBtnClick(AvailableNetworkListModel viewModel);

    void OnAvailableNetworkOptionSelected(AvailableNetworkListModel viewModel,
                                          AvailableNetworkTunnelMenuOptions viewOptions);
}
