/*
 * Top-bar left-icon handler that toggles the navigation drawer at the start edge: a tap closes it
 * when it is open and opens it otherwise.
 */
package com.zendavel.qvpn.core.ui.activity;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class NavigationDrawerIconListener implements TopBarLeftIconClickListener
{
    private final DrawerLayout mDrawerLayout;

    public NavigationDrawerIconListener(DrawerLayout drawerLayout)
    {
        mDrawerLayout = drawerLayout;
    }

    @Override
    public void onClick(View v)
    {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            // closeDrawers() closes every open drawer in the layout, not just the start one.
            mDrawerLayout.closeDrawers();
        } else {
            mDrawerLayout.openDrawer(GravityCompat.START);
        }
    }
}
