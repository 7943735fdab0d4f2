/*
 * Records on-screen positions of dashboard icons as int extras in an Intent. Each compute method
 * finds one view under the dashboard view and, when found, reads its screen location and shifts it
 * by padding; a view not in the hierarchy leaves both values at -1, the value
 * isIntentDataEligibleFor treats as absent. The constructor flags decide which icons are written,
 * and positions reflect the layout at the moment putExtrasInIntent runs.
 */
package com.zendavel.qvpn.coach_marks;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;

import com.zendavel.qvpn.R;

public class DashboardCoachMarkIntentHelper {

    @NonNull
    private final View mDashboardView;
    private final boolean mIsVpnConnected;
    private final boolean mIsDeviceTablet;
    private final boolean mIsMapDisplayed;

    public DashboardCoachMarkIntentHelper(@NonNull View dashboardView, boolean isVpnConnected, boolean isDeviceTablet, boolean isMapDisplayed) {
        mDashboardView = dashboardView;
        mIsVpnConnected = isVpnConnected;
        mIsDeviceTablet = isDeviceTablet;
        mIsMapDisplayed = isMapDisplayed;
    }

    /**
     * Toolbar icons shift Y up by top padding, unlike the body icons below, which shift down.
     */
    private int[] computeXYForSpeedGraphIcon() {
        View speedGraphIcon = mDashboardView.findViewById(R.id.menu_action_item_graph);
        int[] point = getIntArray();
        if (speedGraphIcon != null) {
            // Overwrites both -1 defaults; location (900, 60) with left padding 12 and top padding
            // 8 gives (912, 52).
            speedGraphIcon.getLocationOnScreen(point);
            point[0] += speedGraphIcon.getPaddingLeft();
            point[1] -= speedGraphIcon.getPaddingTop();
        }
        return point;
    }

    private int[] computeXYForConnectionLogsIcon() {
        View connLogsIcon = mDashboardView.findViewById(R.id.menu_action_item_logs);
        int[] point = getIntArray();
        if (connLogsIcon != null) {
            connLogsIcon.getLocationOnScreen(point);
            point[0] += connLogsIcon.getPaddingLeft();
            point[1] -= connLogsIcon.getPaddingTop();
        }
        return point;
    }

    // -1 marks a coordinate that could not be computed.
    private int[] getIntArray() {
        // A new array each call, because getLocationOnScreen writes into it and each caller keeps
        // its own result.
        return new int[]{-1, -1};
    }

    /**
     * Body icons shift right and down by padding: location (40, 300) with paddings 8 and 6 gives
     * (48, 306).
     */
    private int[] computeXYForEditDashboardIcon() {
        View editDashboardIcon = mDashboardView.findViewById(R.id.iv_dashboard_tier_one_edit);
        int[] point = getIntArray();
        if (editDashboardIcon != null) {
            editDashboardIcon.getLocationOnScreen(point);
            point[0] += editDashboardIcon.getPaddingLeft();
            point[1] += editDashboardIcon.getPaddingTop();
        }
        return point;
    }

    private int[] computeXYForSurroundingNasIcon() {
        View surroundingNasIcon = mDashboardView.findViewById(R.id.iv_surrounding_nas_icon);
        int[] point = getIntArray();
        if (surroundingNasIcon != null) {
            surroundingNasIcon.getLocationOnScreen(point);
            point[0] += surroundingNasIcon.getPaddingLeft();
            point[1] += surroundingNasIcon.getPaddingTop();
        }
        return point;
    }

    private int[] computeXYForAppsButton() {
        View appsIcon = mDashboardView.findViewById(R.id.tv_apps_pull_down);
        int[] point = getIntArray();
        if (appsIcon != null) {
            appsIcon.getLocationOnScreen(point);
            point[0] += appsIcon.getPaddingLeft();
            point[1] += appsIcon.getPaddingTop();
        }
        return point;
    }

    private int[] computeXYForMapsButton() {
        View mapIcon = mDashboardView.findViewById(R.id.tv_map);
        int[] point = getIntArray();
        if (mapIcon != null) {
            mapIcon.getLocationOnScreen(point);
            point[0] += mapIcon.getPaddingLeft();
            point[1] += mapIcon.getPaddingTop();
        }
        return point;
    }

    /**
     * Keys are plain strings that a reader must match exactly. The speed graph and logs pairs are
     * always written; the rest depend on the flags, so a reader should check each pair before use.
     */
    public void putExtrasInIntent(Intent intent) {
        final int[] xyForSpeedGraphIcon = computeXYForSpeedGraphIcon();
        final int[] xyForConnectionLogsIcon = computeXYForConnectionLogsIcon();

        intent.putExtra("speedGraphIconX", xyForSpeedGraphIcon[0]);
        intent.putExtra("speedGraphIconY", xyForSpeedGraphIcon[1]);
        intent.putExtra("connectionLogsIconX", xyForConnectionLogsIcon[0]);
        intent.putExtra("connectionLogsIconY", xyForConnectionLogsIcon[1]);

        if (mIsVpnConnected) {
            final int[] xyForEditDashboardIcon = computeXYForEditDashboardIcon();
            final int[] xyForSurroundingNasIcon = computeXYForSurroundingNasIcon();

            intent.putExtra("editDashboardIconX", xyForEditDashboardIcon[0]);
            intent.putExtra("editDashboardIconY", xyForEditDashboardIcon[1]);
            intent.putExtra("surroundingNasIconX", xyForSurroundingNasIcon[0]);
            intent.putExtra("surroundingNasIconY", xyForSurroundingNasIcon[1]);

            // Tablets get neither map nor apps keys; on other devices exactly one of those two
            // pairs is written.
            if (!mIsDeviceTablet) {
                if (mIsMapDisplayed) {
                    final int[] xyForMapsButton = computeXYForMapsButton();
                    intent.putExtra("mapButtonX", xyForMapsButton[0]);
                    intent.putExtra("mapButtonY", xyForMapsButton[1]);
                } else {
                    final int[] xyForAppsButton = computeXYForAppsButton();
                    intent.putExtra("appsButtonX", xyForAppsButton[0]);
                    intent.putExtra("appsButtonY", xyForAppsButton[1]);
                }
            }
        }
    }

}
