/*
 * Holder that remembers the view type it was created with, so binding can reach the same item view
 * manager.
 */
package com.zendavel.qvpn.core.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class CustomViewHolder extends RecyclerView.ViewHolder
{
    private final int mViewType;

    CustomViewHolder(View itemView, int viewType)
    {
        super(itemView);
        this.mViewType = viewType;
    }

    int getViewType()
    {
        return mViewType;
    }
}
