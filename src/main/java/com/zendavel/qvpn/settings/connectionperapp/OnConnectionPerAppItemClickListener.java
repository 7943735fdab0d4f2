/*
 * Opens the bypass setting screen for the clicked app with its name, package and current flag,
 * using request code 100 so the calling activity's onActivityResult can pick up the user's choice.
 */
package com.zendavel.qvpn.settings.connectionperapp;

import android.app.Activity;
import android.support.annotation.NonNull;

class OnConnectionPerAppItemClickListener {

    public void onClick(@NonNull final Activity activity, @NonNull final ConnectionAppsListAdapter.ViewHolder viewHolder,
                        @NonNull final DeviceAppViewModel viewModel) {

        activity.startActivityForResult(UserByPassSettingDialog.createIntent(activity, viewModel.getmAppName(),
                                viewModel.getmPackageName(), viewModel.isVpnBypassed()),
                    100);
    }
}
