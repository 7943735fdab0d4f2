/*
 * Creates ListErrorView rows and, on each bind, sizes them from the model before configuring their
 * content.
 */
package com.zendavel.qvpn.core.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

class ListErrorViewManager implements ItemViewManager<ListErrorModel,ListErrorView>
{

    @Override
    public ListErrorView getView(Context context, ViewGroup parent)
    {
        return new ListErrorView(context);
    }

    @Override
    public void setData(int position, ListErrorView listErrorView, ListErrorModel listErrorModel)
    {
        // Params are set in both branches because a recycled view may carry a previous model's
        // size; fill mode takes the whole RecyclerView in both directions, and wrap mode takes
        // only its content.
        if (!listErrorModel.isWrapContent())
        {
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
            listErrorView.setLayoutParams(layoutParams);
        }
        else
        {
            listErrorView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        }
        listErrorView.config(listErrorModel);
    }
}
