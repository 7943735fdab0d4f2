/*
 * Builds and fills header rows for a RecyclerView list: getView creates a NasListHeaderView and
 * setData passes it a NasListHeaderModel to show.
 */
package com.zendavel.qvpn.qnapcloud;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zendavel.qvpn.core.adapter.ItemViewManager;
import com.zendavel.qvpn.nas.NasListHeaderView;

class ImportDevicesHeaderViewManager implements ItemViewManager<NasListHeaderModel, NasListHeaderView> {
    @Override
    public NasListHeaderView getView(Context context, ViewGroup parent) {
        NasListHeaderView nasListHeaderView = new NasListHeaderView(context);

        // MATCH_PARENT and WRAP_CONTENT make the header as wide as the list and as tall as its
        // content.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        nasListHeaderView.setLayoutParams(layoutParams);
        return nasListHeaderView;
    }

    @Override
    public void setData(int position, NasListHeaderView view, NasListHeaderModel model) {
        // The position is ignored, so the header's appearance depends only on the model.
        view.config(model);
    }
}
