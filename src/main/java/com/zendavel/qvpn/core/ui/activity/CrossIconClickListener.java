/*
 * Top-bar left-icon handler that closes the wrapped activity with finish(), so any back handling
 * the activity overrides in onBackPressed is bypassed.
 */
package com.zendavel.qvpn.core.ui.activity;

import android.app.Activity;
import android.view.View;

public class CrossIconClickListener implements TopBarLeftIconClickListener
{
    private final Activity mActivity;

    private CrossIconClickListener(Activity activity)
    {
        mActivity = activity;
    }

    public static TopBarLeftIconClickListener newInstance(Activity activity)
    {
        return new CrossIconClickListener(activity);
    }

    @Override
    public void onClick(View v)
    {
        mActivity.finish();
    }
}
