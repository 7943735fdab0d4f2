package com.zendavel.qvpn.core.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * Activity with a top bar whose side menu is locked closed.
 */
public abstract class TopBarActivity extends SideMenuActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the base class has built the drawer, so the menu exists but stays locked
        // closed.
        disableSideMenu();
    }
}
