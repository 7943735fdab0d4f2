/*
 * Receives the reply to an edit request, or a string resource for the message to show when the
 * edit fails.
 */
package com.zendavel.qvpn.addtier2;

import android.support.annotation.StringRes;

import com.zendavel.qvpn.api.nas.tier_two.edit_tunnel.ResEditTierTwoTunnelModel;

/**
 * Result of an edit (modify) request.
 */
interface EditTier2TunnelListener {

    void onResponseEditServerProfile(ResEditTierTwoTunnelModel responseModel);

    void onErrorEditServerProfile(@StringRes int resolve);
}
