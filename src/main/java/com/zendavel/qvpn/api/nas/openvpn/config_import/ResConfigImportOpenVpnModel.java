package com.zendavel.qvpn.api.nas.openvpn.config_import;

import com.zendavel.qvpn.api.nas.tier_two.edit_tunnel.ResEditTierTwoTunnelModel;

/**
 * Reply of the .ovpn import: the new tunnel's type and index, as the add call gives them.
 */
public class ResConfigImportOpenVpnModel extends ResEditTierTwoTunnelModel {
}
