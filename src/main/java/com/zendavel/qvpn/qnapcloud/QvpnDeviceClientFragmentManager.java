/*
 * Supplies exactly two pages to the devices pager. Position 0 is the saved-profile list and every
 * other position is the cloud-device list, with titles chosen the same way. As a state pager
 * adapter, it creates pages on demand through getItem and keeps the saved state of pages it
 * removes.
 */
package com.zendavel.qvpn.qnapcloud;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.utils.ResUtils;

public class QvpnDeviceClientFragmentManager extends FragmentStatePagerAdapter {

    public QvpnDeviceClientFragmentManager(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment;

        // A new fragment is built on each call, because the adapter asks again only when a page
        // has no saved instance.
        if (position == 0) {
            fragment = new SavedProfileNASFragment();
        } else {
            fragment = new QnapCloudDevicesFragment();
        }

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        String title;
        if (position == 0) {
            title = ResUtils.getString(R.string.qvpn_device_client_activity_tab_saved_profile);
        } else {
            title = ResUtils.getString(R.string.qvpn_device_client_activity_tab_my_qnap_cloud);
        }

        return title;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        // Fixed at two, which matches the 0-or-1 choice in
        // QvpnDeviceClientDevicesFragment.setupTabLayout.
        return 2;
    }
}
