package com.zendavel.qvpn.addtier2;

import android.support.annotation.StringRes;

import com.zendavel.qvpn.api.nas.tier_two.edit_tunnel.ResEditTierTwoTunnelModel;

/**
 * Result of an add request; the response carries the new tunnel's type and index.
 */
public interface AddTier2TunnelListener {

    void onResponseAddServerProfile(ResEditTierTwoTunnelModel responseModel, boolean isInEditMode);

    void onErrorAddServerProfile(@StringRes int resolve, boolean isInEditMode);
}
