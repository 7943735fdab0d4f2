/*
 * Plugs the available network list into the generic ItemViewManager. getView creates a fresh
 * AvailableNetworkItemView, and setData fills a row from its model and attaches the one row
 * listener held by this manager.
 */
package com.zendavel.qvpn.addtier2;

import android.content.Context;
import android.view.ViewGroup;

import com.zendavel.qvpn.core.adapter.ItemViewManager;

public class AvailableNetworkListViewManager implements ItemViewManager<AvailableNetworkListModel, AvailableNetworkItemView> {
    private final AvailableNetworkRowItemListener mListener;

    public AvailableNetworkListViewManager(AvailableNetworkRowItemListener nasRowItemViewListener) {
        this.mListener = nasRowItemViewListener;
    }

    @Override
    public AvailableNetworkItemView getView(Context context, ViewGroup parent) {
        return new AvailableNetworkItemView(context);
    }

    @Override
    public void setData(int position, AvailableNetworkItemView view, AvailableNetworkListModel data) {
        // The row is configured before the listener is attached, and every row gets the same
        // listener instance.
        view.config(data);
        view.setListener(mListener);
    }
}
