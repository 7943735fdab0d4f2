/*
 * Each drawer entry pairs a numeric id with the string and drawable resources for its row. The ids
 * run from 1 to 6 in declaration order. The getters only return the values given to the
 * constructor.
 */
package com.zendavel.qvpn.core.ui.activity;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.zendavel.qvpn.R;

/**
 * Entries of the navigation drawer, with their label and icon.
 */
public enum SideMenuItem {
    /**
     * The id does not match the ordinal: HOME has ordinal 0 but id 1. Code that looks entries up
     * by id must compare getId().
     */
    HOME(1, R.string.side_menu_home, R.drawable.side_menu_ic_home),
    CURRENT_VPN_CONNECTION(2, R.string.side_menu_current_vpn_connection, R.drawable.side_menu_ic_current_vpn_connection),
    CONNECTION_LOGS(3, R.string.side_menu_connection_logs, R.drawable.side_menu_ic_connection_logs),
    SPEED_GRAPH(4, R.string.side_menu_speed_graph, R.drawable.side_menu_ic_speed_graph),
    SETTINGS(5, R.string.side_menu_settings, R.drawable.side_menu_ic_settings),
    ABOUT(6, R.string.side_menu_about, R.drawable.side_menu_ic_about);

    private final int mId;
    private final int mContentStringResId;
    private final int mContentDrawableResId;

    SideMenuItem(int id, @StringRes int contentStringResId, @DrawableRes int contentDrawableResId) {
        mId = id;
        mContentStringResId = contentStringResId;
        mContentDrawableResId = contentDrawableResId;
    }

    public int getId() {
        return mId;
    }

    @StringRes
    public int getContentStringResId() {
        return mContentStringResId;
    }

    @DrawableRes
    public int getContentDrawableResId() {
        return mContentDrawableResId;
    }
}
