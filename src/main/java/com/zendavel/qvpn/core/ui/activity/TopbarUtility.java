package com.zendavel.qvpn.core.ui.activity;

import android.app.Activity;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.utils.ResUtils;

import java.lang.ref.WeakReference;

/**
 * Sets up the toolbar search item (id menu_action_item_graph, a v7 SearchView action view) and
 * remembers the last one set up.
 */
public final class TopbarUtility
{
    private static WeakReference<SearchView> sSearchView = new WeakReference<>(null);

    private TopbarUtility()
    {
    }

    public static void setupSearchMenu(Activity activity, Menu menu, SearchView.OnQueryTextListener listener)
    {
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.menu_action_item_graph));
        // Lets the expanded search field take the whole toolbar width.
        searchView.setMaxWidth(ResUtils.getDeviceDimens(activity).x);
        searchView.setOnQueryTextListener(listener);
        sSearchView = new WeakReference<>(searchView);
    }

    /**
     * The search view of the last setupSearchMenu call, or null once its screen is gone.
     */
    public static SearchView getSearchView()
    {
        return sSearchView.get();
    }
}
