/*
 * Feeds the side menu list from the item list it was given and builds every row from scratch.
 * getView inflates a new row on each call, ignoring convertView. A ViewHolder binds the row's
 * views and fills them from the item. Whether Home or the current connection entry looks active is
 * read at bind time, so rows follow a connection change only when the list is redrawn.
 */
package com.zendavel.qvpn.core.ui.activity;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.ui.view.typeface.TextviewTF;
import com.zendavel.qvpn.dashboard.ConnectionInfo;
import com.zendavel.qvpn.utils.ResUtils;

import java.util.List;

/**
 * The list view adapter for side menu.
 */
class SideMenuListAdapter extends BaseAdapter {
    /**
     * Held as given, not copied.
     */
    private final List<SideMenuItem> mData;

    SideMenuListAdapter(List<SideMenuItem> data) {
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id comes from the item's getId, not from its position.
        return mData.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.side_menu_item_view, parent, false);
        SideMenuItem data = (SideMenuItem) getItem(position);

        // A null entry fails here with a message rather than later inside setData.
        if (data == null) {
            throw new NullPointerException("side menu item can not be null");
        }

        new ViewHolder(parent.getContext(), view).setData(data);

        return view;
    }

    static class ViewHolder {
        @BindView(R.id.side_menu_item_textview)
        TextviewTF mSideMenuItemTextview;

        @BindView(R.id.side_menu_item_imageview)
        ImageView mSideMenuItemImageview;

        private Context mContext;

        ViewHolder(Context context, View view) {
            mContext = context;
            ButterKnife.bind(this, view);
        }

        void setData(SideMenuItem sideMenuItem) {
            // Home and the current connection entry are opposites. When connected, Home gets 50%
            // white text and alpha 0.5 while the current connection entry gets full white and
            // alpha 1.0. When not connected it is the reverse. Other items keep the layout's
            // colors, and no dimming carries over because every row is newly inflated.
            if(sideMenuItem == SideMenuItem.HOME) {
                changeItemView(!ConnectionInfo.isNasConnected());
            }

            if(sideMenuItem == SideMenuItem.CURRENT_VPN_CONNECTION) {
                changeItemView(ConnectionInfo.isNasConnected());
            }

            mSideMenuItemTextview.setText(sideMenuItem.getContentStringResId());
            mSideMenuItemImageview.setImageResource(sideMenuItem.getContentDrawableResId());
        }

        private void changeItemView(boolean isVisibility) {
            changeItem(
                    isVisibility ? R.color.c11_white : R.color.white_opacity_50,
                    isVisibility ? 1.0f : 0.5f
            );
        }

        private void changeItem(@ColorRes int resId, float alphaValue) {
            mSideMenuItemTextview.setTextColor(ResUtils.getColor(mContext, resId));
            mSideMenuItemImageview.setAlpha(alphaValue);
        }
    }
}
