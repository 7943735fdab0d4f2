/*
 * Shows the saved devices as two swipeable tabs, a ViewPager linked to a TabLayout and filled by
 * QvpnDeviceClientFragmentManager. createInstance stores the starting tab in the arguments, and
 * setupTabLayout reads it after the view is created to choose the first page. Switching tabs hides
 * the soft keyboard. The hosting activity calls clearSearchView to collapse the shared top-bar
 * search view.
 */
package com.zendavel.qvpn.qnapcloud;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.BindView;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.ui.activity.TopbarUtility;
import com.zendavel.qvpn.core.ui.fragment.BaseFragment;

public class QvpnDeviceClientDevicesFragment extends BaseFragment {


    private static final String KEY_TAB_TO_SHOW = "key_tab_to_show";
    @BindView(R.id.qvpn_device_client_tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.qvpn_device_client_view_pager)
    ViewPager mViewPager;



    @Override
    protected int getLayoutIdToInflate() {
        return R.layout.qvpn_device_client_devices_layout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        setupTabLayout();
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    private void setupTabLayout() {

        // The super call keeps the pager in step with the chosen tab; after that, the keyboard is
        // dismissed using the window token of whichever view has focus.
        final TabLayout.ViewPagerOnTabSelectedListener viewPagerOnTabSelectedListener = new TabLayout.ViewPagerOnTabSelectedListener(mViewPager) {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                // Hide the soft keyboard when switching tabs
                View focusedView = getActivity().getCurrentFocus();
                if (focusedView != null) {
                    InputMethodManager keyboard = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    keyboard.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                }

            }
        };
        // Links the tabs to the pager so the tab labels come from the adapter's page titles.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.addOnTabSelectedListener(viewPagerOnTabSelectedListener);

        // The adapter and starting page are set only when the inherited mIsContextActivity flag is
        // true.
        if (mIsContextActivity) {

            mViewPager.setAdapter(new QvpnDeviceClientFragmentManager(getChildFragmentManager()));
            // SAVED_PROFILES maps to page 0, and any other value maps to page 1. For example,
            // MY_QNAP_CLOUD opens the second tab.
            mViewPager.setCurrentItem(getTabToShow() == HomeTab.SAVED_PROFILES ? 0 : 1, true);
        }
    }

    /**
     * Setting the view iconified collapses it and clears its query; clearing focus also drops the
     * keyboard. Nothing happens when TopbarUtility returns no search view.
     */
    protected void clearSearchView() {
        SearchView mSearchView = TopbarUtility.getSearchView();
        if (null != mSearchView) {
            mSearchView.setIconified(true);
            mSearchView.clearFocus();
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }


    /**
     * The tab is stored as a Serializable argument, so it is restored with the fragment when the
     * system recreates it.
     */
    static Fragment createInstance(HomeTab tabToShow) {

        QvpnDeviceClientDevicesFragment fragment = new QvpnDeviceClientDevicesFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_TAB_TO_SHOW, tabToShow);
        fragment.setArguments(bundle);
        return fragment;
    }

    private HomeTab getTabToShow() {

        Bundle arguments = getArguments();
        // Falls back to SAVED_PROFILES only when the arguments or the key are missing. A stored
        // null is returned as null, and setupTabLayout then selects page 1.
        HomeTab tabToShow = (arguments != null && arguments.containsKey(KEY_TAB_TO_SHOW)) ?
                (HomeTab) arguments.getSerializable(KEY_TAB_TO_SHOW) :
                HomeTab.SAVED_PROFILES;
        return tabToShow;
    }
}
