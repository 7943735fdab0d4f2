/*
 * Builds the loading row from qbu_transparent_dialog, stretched to fill the list, and puts the
 * model's text into its load_wording view.
 */
package com.zendavel.qvpn.core.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendavel.qvpn.R;

class ProgressDialogViewManager implements ItemViewManager<ProgressDialogModel,View>
{

    @Override
    public View getView(Context context, ViewGroup parent)
    {
       // attachToRoot is false because the RecyclerView attaches the row itself; the parent still
       // guides inflation, and the next line replaces the params.
       View view = LayoutInflater.from(context).inflate(R.layout.qbu_transparent_dialog, parent, false);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
       return  view;
    }

    @Override
    public void setData(int position, View emptyView, ProgressDialogModel entry)
    {
        // A text id of 0 keeps the layout's own wording.
        if (entry.getErrorId() != 0)
        {
            TextView progressWordingTextView = (TextView) emptyView.findViewById(R.id.load_wording);
            progressWordingTextView.setText(entry.getErrorId());
        }
    }
}
