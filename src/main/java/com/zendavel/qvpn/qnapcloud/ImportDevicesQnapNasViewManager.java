/*
 * Supplies NasRowItemView rows for NasRowItemViewModel items in a recycler adapter. getView
 * creates a bare row, and setData fills it from the model and attaches the listener passed at
 * construction, so every row shares that one listener.
 */
package com.zendavel.qvpn.qnapcloud;

import android.content.Context;
import android.view.ViewGroup;

import com.zendavel.qvpn.core.adapter.ItemViewManager;
import com.zendavel.qvpn.nas.NasRowItemView;
import com.zendavel.qvpn.nas.NasRowItemViewModel;

class ImportDevicesQnapNasViewManager implements ItemViewManager<NasRowItemViewModel, NasRowItemView> {
	private final NasRowItemViewListener mListener;

	public ImportDevicesQnapNasViewManager(NasRowItemViewListener listener) {
		this.mListener = listener;
	}

	@Override
	public NasRowItemView getView(Context context, ViewGroup parent) {
		return new NasRowItemView(context);
	}

	@Override
	public void setData(int position, NasRowItemView view, NasRowItemViewModel data) {
		view.config(data);
		// Set on every bind, so a reused row view always carries the listener.
		view.setListener(mListener);
	}
}
