package com.zendavel.qvpn.addtier2.vyper_vpn;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.api.nas.vypr_vpn.get_servers.Server;
import com.zendavel.qvpn.utils.DialogCreator;
import com.zendavel.qvpn.utils.NetworkUtils;

/**
 * Vypr item selection listener implementation
 */
class VyprVpnServerClickListener implements AdapterView.OnItemClickListener {
    /**
     * Receives the selected Server; only called when the network check passes and the item is a
     * Server.
     */
    private VyprVpnSelectListener mVyprVpnSelectListener;
    /**
     * Items are read from this adapter, not from the AdapterView passed to onItemClick.
     */
    private ListAdapter mServerAdapter;

    public VyprVpnServerClickListener(ListAdapter listAdapter, VyprVpnSelectListener vyprSelectListener) {
        mServerAdapter = listAdapter;
        mVyprVpnSelectListener = vyprSelectListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Connectivity is checked first. With no network, an info dialog is shown and the
        // selection is not reported.
        if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
            DialogCreator.infoDialog(view.getContext(), R.string.error_internet);
        } else {
            // The position comes from the clicked list, so this adapter has to be the one backing
            // that list or the wrong item is read.
            Object item = mServerAdapter.getItem(position);
            // Items that are not Server objects, including null, make the click a no-op.
            if (item != null && item instanceof Server) {
                mVyprVpnSelectListener.onSelectVyprVpnServer((Server) item);
            }
        }
    }
}
