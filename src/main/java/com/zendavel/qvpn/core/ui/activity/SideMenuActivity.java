/*
 * Base activity that puts each subclass screen inside a drawer layout with a custom toolbar.
 * onCreate sets the shared layout and looks up the drawer, the content frame and the list. It then
 * fills the drawer with a header and six fixed menu entries, and wires the toolbar with a
 * hamburger icon whose listener gets the drawer layout. Subclasses add their own layout through
 * setContentViewWithToolbar and change toolbar titles, icon, color and visibility through the
 * setters. All of these use views found in onCreate, so they must run after super.onCreate.
 */
package com.zendavel.qvpn.core.ui.activity;

import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zendavel.qvpn.R;

import java.util.ArrayList;
import java.util.List;

public abstract class SideMenuActivity extends BaseActivity {
    private ListView mDrawerList;
    private DrawerLayout mDrawerLayout;
    private FrameLayout mContentLayout;
    private Toolbar mToolBar;
    private ImageView mToolBarIcon;
    private TextView mToolBarLeftTitle;
    private TextView mToolBarMiddleTopTitle;
    private TextView mToolBarMiddleBottomTitle;
    private SideMenuListAdapter mSideMenuListAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.side_menu_base_activity);

        // initVariables must run first, because the drawer setup reads mDrawerList and
        // mDrawerLayout and the toolbar setup passes mDrawerLayout to the icon listener.
        initVariables();
        setupNavigationDrawer();
        setupToolbar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-binding every row reads the connection state again, so Home and the current
        // connection entry are dimmed or lit to match any change made while the activity was
        // paused.
        if (mSideMenuListAdapter != null) {
            mSideMenuListAdapter.notifyDataSetChanged();
        }
    }

    private void initVariables() {
        mContentLayout = (FrameLayout) findViewById(R.id.top_bar_activity_content_layout);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);
    }

    private void setupNavigationDrawer() {
        List<SideMenuItem> sideMenuItems = new ArrayList<>();
        sideMenuItems.add(SideMenuItem.HOME);
        sideMenuItems.add(SideMenuItem.CURRENT_VPN_CONNECTION);
        sideMenuItems.add(SideMenuItem.CONNECTION_LOGS);
        sideMenuItems.add(SideMenuItem.SPEED_GRAPH);
        sideMenuItems.add(SideMenuItem.SETTINGS);
        sideMenuItems.add(SideMenuItem.ABOUT);

        View headerView = LayoutInflater.from(this).inflate(R.layout.side_menu_list_header,
                mDrawerList,
                false);
        // With a header added, the list wraps the adapter, so position 0 is the header and the
        // menu items start at 1.
        mDrawerList.addHeaderView(headerView);
        mSideMenuListAdapter = new SideMenuListAdapter(sideMenuItems);
        mDrawerList.setAdapter(mSideMenuListAdapter);
        // getAdapter returns that wrapper rather than mSideMenuListAdapter, so the click listener
        // gets positions that count the header.
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener(mDrawerList.getAdapter(),
                mDrawerLayout, this));
    }

    private void setupToolbar() {
        mToolBar = (Toolbar) findViewById(R.id.top_bar_activity_toolbar);
        mToolBarIcon = (ImageView) findViewById(R.id.toolbar_left_icon);
        mToolBarLeftTitle = (TextView) findViewById(R.id.tool_left_title);
        mToolBarMiddleTopTitle = (TextView) findViewById(R.id.tool_center_top_title);
        mToolBarMiddleBottomTitle = (TextView) findViewById(R.id.tool_center_bottom_title);
        setSupportActionBar(mToolBar);
        // Runs after setSupportActionBar, which gives the toolbar its title, so the left TextView
        // shows that title.
        mToolBarLeftTitle.setText(mToolBar.getTitle());
        // The action bar would also show the label as the Toolbar's own title, before the icon.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        setLeftIcon(R.drawable.hamburger, new NavigationDrawerIconListener(mDrawerLayout));
    }

    protected void setContentViewWithToolbar(@LayoutRes int resLayoutId) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflating with the frame as parent but without attaching gives the child the frame's
        // layout params, and addView then adds it once. ButterKnife.bind runs afterwards so the
        // subclass's id-bound fields can find views in the new layout.
        View customView = inflater.inflate(resLayoutId, mContentLayout, false);
        mContentLayout.addView(customView);
        ButterKnife.bind(this);
    }

    protected final void disableSideMenu() {
        // Only locks the start drawer closed. The hamburger icon and its listener stay in place.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);
    }

    public void setLeftIcon(@DrawableRes int resId, TopBarLeftIconClickListener listener) {
        mToolBarIcon.setImageResource(resId);
        mToolBarIcon.setOnClickListener(listener);
    }

    public void setMiddleTitles(@StringRes int topTitleResId, String bottomTitle) {
        mToolBarMiddleTopTitle.setText(topTitleResId);
        mToolBarMiddleBottomTitle.setText(bottomTitle);
    }

    public void setMiddleTitlesVisible(boolean bIsVisible) {
        int nVisible;
        if (bIsVisible) {
            nVisible = View.VISIBLE;
        } else {
            // GONE rather than INVISIBLE, so the hidden titles take no space in the toolbar.
            nVisible = View.GONE;
        }
        mToolBarMiddleTopTitle.setVisibility(nVisible);
        mToolBarMiddleBottomTitle.setVisibility(nVisible);
    }

    public void updateTitle(@StringRes int resId) {
        mToolBarLeftTitle.setText(resId);
    }

    public void updateTitle(String title) {
        mToolBarLeftTitle.setText(title);
    }

    protected final void setTitleBackgroundColor(@ColorRes int colorId) {
        mToolBar.setBackgroundResource(colorId);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer with animation, and only leaves the screen when the
        // drawer is already closed.
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START, true);
        } else {
            super.onBackPressed();
        }
    }

    protected View getContentView() {
        // Returns the drawer layout, not the content frame that holds the subclass layout.
        return mDrawerLayout;
    }

    protected void redrawSideMenu() {
        // Unlike onResume there is no null check here, so this must not be called before onCreate.
        mSideMenuListAdapter.notifyDataSetChanged();
    }

    public ImageView getNavigationDrawerIcon() {
        return mToolBarIcon;
    }

    /**
     * Takes a View visibility constant such as View.GONE and applies it to the whole toolbar.
     */
    public void setVisibilityOfToolbar(int visibility) {
        mToolBar.setVisibility(visibility);
    }
}
