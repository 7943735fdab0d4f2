package com.zendavel.qvpn.api.nas.tier_two;

import com.zendavel.qvpn.api.nas.tier_two.edit_tunnel.ResEditTierTwoTunnelModel;

/**
 * Reply of tunnel connect and disconnect; the same shape as the add and modify reply.
 */
public class ResEnableDisableTierTwoTunnelModel extends ResEditTierTwoTunnelModel {
}
