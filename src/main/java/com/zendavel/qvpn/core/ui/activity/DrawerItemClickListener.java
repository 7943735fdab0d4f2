/*
 * Handles taps in a SideMenuActivity's side-menu list. It closes the drawer, maps the tapped
 * SideMenuItem to a target activity, and starts that activity through
 * startActivitySmoothlyIfEligible. That method skips the start when the target is the activity
 * already showing. HOME and CURRENT_VPN_CONNECTION depend on ConnectionInfo.isNasConnected() in
 * opposite ways, so at any moment only one of them does anything.
 */
package com.zendavel.qvpn.core.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.zendavel.qvpn.about.AboutActivity;
import com.zendavel.qvpn.connection_logs.ConnectionLogsActivity;
import com.zendavel.qvpn.dashboard.ConnectionInfo;
import com.zendavel.qvpn.dashboard.DashboardActivity;
import com.zendavel.qvpn.qnapcloud.QvpnDeviceClientActivity;
import com.zendavel.qvpn.settings.SettingsActivity;
import com.zendavel.qvpn.speedgraph.all.AllSpeedGraphActivity;

class DrawerItemClickListener implements AdapterView.OnItemClickListener
{
    private final android.widget.ListAdapter mDrawerAdapter;
    private final DrawerLayout mDrawerLayout;
    private final Activity mActivity;

    DrawerItemClickListener(ListAdapter sideMenuAdapter,
                            DrawerLayout drawerLayout,
                            SideMenuActivity sideMenuActivity)
    {
        mDrawerAdapter = sideMenuAdapter;
        mDrawerLayout = drawerLayout;
        mActivity = sideMenuActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Closed first, with animation, so the drawer shuts even when the tap starts nothing.
        mDrawerLayout.closeDrawer(GravityCompat.START, true /* animate */);

        Object item = mDrawerAdapter.getItem(position);
        // Entries that are not SideMenuItem values are ignored.
        if(item != null && item instanceof SideMenuItem)
        {
            SideMenuItem sideMenuItem = ((SideMenuItem) item);
            switch (sideMenuItem)
            {
                case HOME:
                    // HOME acts only when no NAS is connected. CLEAR_TOP closes the activities
                    // above an existing device-client screen instead of stacking a new copy.
                    if (!ConnectionInfo.isNasConnected()) {
                        Intent qvpnClientActivityIntent = QvpnDeviceClientActivity.createIntent(mActivity);
                        qvpnClientActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivitySmoothlyIfEligible(qvpnClientActivityIntent);
                    }
                    break;

                case CURRENT_VPN_CONNECTION:
                    // Opens the dashboard for the connected NAS ID; with no connection the tap
                    // does nothing.
                    if(ConnectionInfo.isNasConnected())
                    {
                        Intent dashboardIntent= DashboardActivity.createIntent(mActivity,
                                ConnectionInfo.getNasId());
                        startActivitySmoothlyIfEligible(dashboardIntent);
                    }
                    break;

                case CONNECTION_LOGS:
                    Intent connLogsIntent = ConnectionLogsActivity.createIntent(mActivity);
                    startActivitySmoothlyIfEligible(connLogsIntent);
                    break;

                case SPEED_GRAPH:
                    Intent allSpeedGraph = AllSpeedGraphActivity.createIntent(mActivity);
                    startActivitySmoothlyIfEligible(allSpeedGraph);
                    break;

                case SETTINGS:
                    Intent settingsIntent = new Intent(mActivity, SettingsActivity.class);
                    startActivitySmoothlyIfEligible(settingsIntent);
                    break;

                case ABOUT:
                    Intent aboutIntent = new Intent(mActivity, AboutActivity.class);
                    startActivitySmoothlyIfEligible(aboutIntent);
                    break;

                default:
                    // Any SideMenuItem value without a case here throws instead of being silently
                    // ignored.
                    throw new IllegalArgumentException("Click for "+ sideMenuItem + "not handled");
            }
        }
    }

    void startActivitySmoothlyIfEligible(Intent intent)
    {
        if(isEligibleToStart(intent)) {
            mActivity.startActivity(intent);
        }
    }

    /**
     * Compares the target component's class name with the running activity's, so every intent
     * passed here must name a component. For example, choosing SETTINGS while SettingsActivity is
     * showing starts nothing.
     */
    boolean isEligibleToStart(Intent intent)
    {
        // Only starts the target if it is not the current activity class.
        return !intent.getComponent()
                .getClassName()
                .equals(mActivity.getClass().getName());
    }
}
