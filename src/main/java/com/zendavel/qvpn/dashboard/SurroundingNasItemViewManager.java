/*
 * Creates SurroundingNasItemView rows for a list adapter and fills them. setData configures a row
 * from its model and attaches a click listener that reports the row's position, view and model to
 * the supplied callback.
 */
package com.zendavel.qvpn.dashboard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zendavel.qvpn.core.adapter.ItemViewManager;

class SurroundingNasItemViewManager implements ItemViewManager<SurroundingNasItemModel, SurroundingNasItemView> {

    private final SurroundingNasItemViewClickListener mItemViewClickListener;

    SurroundingNasItemViewManager(SurroundingNasItemViewClickListener itemViewClickListener) {
        this.mItemViewClickListener = itemViewClickListener;
    }

    @Override
    public SurroundingNasItemView getView(Context context, ViewGroup parent) {
        return new SurroundingNasItemView(context);
    }

    @Override
    public void setData(int position, SurroundingNasItemView view, SurroundingNasItemModel data) {
        view.config(data);
        // A new listener is set on every bind and replaces the one from the row's previous data,
        // so a reused view reports its current position and model.
        view.setOnClickListener(new NasItemClickListener(position, data));
    }

    private class NasItemClickListener implements View.OnClickListener {

        private final SurroundingNasItemModel mData;
        private final int mPosition;

        NasItemClickListener(int position, SurroundingNasItemModel data) {
            this.mData = data;
            this.mPosition = position;
        }

        @Override
        public void onClick(View v) {
            // A null callback given to the constructor makes taps do nothing.
            if (mItemViewClickListener != null) {
                mItemViewClickListener.onItemClicked(mPosition, v, mData);
            }
        }
    }
}
