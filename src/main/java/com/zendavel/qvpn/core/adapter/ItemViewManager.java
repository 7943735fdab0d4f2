package com.zendavel.qvpn.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Creates the row view for one item type of BaseRecyclerAdapter and fills it with an item.
 */
public interface ItemViewManager<D, V extends View>
{
    V getView(Context context, ViewGroup parent);

    void setData(int position, V view, D data);
}
