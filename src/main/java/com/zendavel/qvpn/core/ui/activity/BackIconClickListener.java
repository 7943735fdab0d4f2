/*
 * Top-bar left-icon handler that makes a tap act like the system back button by calling the
 * wrapped activity's onBackPressed, so any back handling that activity overrides also runs.
 */
package com.zendavel.qvpn.core.ui.activity;

import android.app.Activity;
import android.view.View;

public class BackIconClickListener implements TopBarLeftIconClickListener
{
    private final Activity mActivity;

    private BackIconClickListener(Activity activity)
    {
        mActivity = activity;
    }

    public static TopBarLeftIconClickListener newInstance(Activity activity)
    {
        return new BackIconClickListener(activity);
    }

    @Override
    public void onClick(View v)
    {
        mActivity.onBackPressed();
    }
}
