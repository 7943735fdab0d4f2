/*
 * Shows the installed apps and lets the user choose, for each app, whether its traffic bypasses
 * the VPN. onCreate starts a background task that collects package names. When the task finishes,
 * the names come back through onAppsListFetchingComplete into installedApps, and only then does
 * setupRecyclerView build, sort and show the view models; adapter and mOriginalAppList stay null
 * until that point. A search query filters mOriginalAppList into the adapter. A result from the
 * bypass dialog is written to the database and applied to both the adapter's items and the full
 * list. The top switch stores the inverse of its state as a "don't use" preference.
 */
package com.zendavel.qvpn.settings.connectionperapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.BindView;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.ui.activity.BackIconClickListener;
import com.zendavel.qvpn.core.ui.activity.TopBarActivity;
import com.zendavel.qvpn.core.ui.activity.TopbarUtility;
import com.zendavel.qvpn.dashboard.ConnectionInfo;
import com.zendavel.qvpn.debugtools.DebugLogMessagesEnum;
import com.zendavel.qvpn.debugtools.QnapLog;
import com.zendavel.qvpn.utils.QnapTextUtils;
import com.zendavel.qvpn.utils.ResUtils;
import com.zendavel.storage.sharedpreferences.SharedPrefManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class ConnectionAppActivity extends TopBarActivity
        implements CompoundButton.OnCheckedChangeListener,SearchView.OnQueryTextListener,AppsListUpdateListener {
    /**
     * Created only in setupRecyclerView, so it is null until the background load completes.
     */
    ConnectionAppsListAdapter adapter;
    /**
     * Request code that onActivityResult checks for the bypass choice returned by the dialog.
     */
    static final int REQ_CODE_BYPASS_VPN_DIALOG = 100;

    @BindView(R.id.sw_connection_app)
    Switch mSwConnectionApp;

    private boolean mIsSwConnectionApp;

    private LoadInstalledAppsAsync mLoadAppsTask;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.connection_apps);
        updateTitle(R.string.connection_per_app);


        // The activity passes itself as the listener, so the task's results come back through
        // onAppsListFetchingComplete.
        mLoadAppsTask = new LoadInstalledAppsAsync(this);
        mLoadAppsTask.execute();


        setLeftIcon(R.drawable.left_arrow, BackIconClickListener.newInstance(this));

        mIsSwConnectionApp = mSwConnectionApp.isChecked();

        // The preference holds the negation, so the switch is on when per-app connection is in
        // use; the default false shows the switch on.
        mSwConnectionApp.setChecked(
                !SharedPrefManager.getPreferenceValue(
                        this,
                        "PREFERENCE_DONT_USE_CONNECTION_PER_APP",
                        false
                )
        );

        // Attached after the initial setChecked so that restoring the saved state neither rewrites
        // the preference nor shows the dialog.
        mSwConnectionApp.setOnCheckedChangeListener(this);
    }



    @BindView(R.id.rv_app_list)
    RecyclerView mRecyclerView;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // cancel(false) lets doInBackground run on, but a cancelled AsyncTask skips onPostExecute,
        // so the progress dialog has to be dismissed here instead.
        if (mLoadAppsTask != null) {
            mLoadAppsTask.cancel(false);
            if (mLoadAppsTask.progressShow != null && mLoadAppsTask.progressShow.isShowing()) {
                mLoadAppsTask.progressShow.dismiss();
            }
        }
        super.onDestroy();
    }

    private List<String> installedApps;

    /**
     * Overload taking a Context; setupRecyclerView uses the inherited no-argument getPackageName
     * instead.
     */
    public String getPackageName(Context application) {
        return application.getPackageName();
    }

    private void setupRecyclerView() {

        mRecyclerView.setHasFixedSize(true);

        // use a linear layout manager
        final LinearLayoutManager layoutManager =
                new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        mRecyclerView.setLayoutManager(layoutManager);

        /**
         * build the list of installed apps, excluding this app
         */
        mOriginalAppList = new ArrayList<>();

        // installedApps must already be set by onAppsListFetchingComplete; this app's own package
        // is skipped by a case-insensitive comparison.
        for (final String d : installedApps) {
            if (!d.equalsIgnoreCase(getPackageName())) {
                mOriginalAppList.add(new DeviceAppViewModel(d,this));
            }

        }

        /**
         * sort list
         */
        Collections.sort(mOriginalAppList, new Comparator<DeviceAppViewModel>() {
            @Override
            public int compare(DeviceAppViewModel object1, DeviceAppViewModel object2) {
                // Case-sensitive compareTo puts uppercase initials before lowercase ones, unlike
                // the case-insensitive order the background task gives package names.
                return object1.getmAppName().compareTo(object2.getmAppName());
            }
        });
        // Built only after the list is complete and sorted, which is why search and dialog results
        // check or rely on it afterwards.
        adapter = new ConnectionAppsListAdapter(this, mOriginalAppList);
        mRecyclerView.setAdapter(adapter);


    }





    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.connection_per_app_list, menu);
        TopbarUtility.setupSearchMenu(this, menu, this);
        return true;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // The change is saved either way; while a VPN connection is up, the dialog only warns that
        // it takes effect on the next connection.
        if (ConnectionInfo.isNasConnected()) {
            showIneffectiveSettingsDialog();
        }
        QnapLog.q(mContext, DebugLogMessagesEnum.S_NUM_35_CONN_PER_APP);
        // Stored inverted: switching on saves false for the "don't use" flag.
        SharedPrefManager.setPreferenceValue(this,
                "PREFERENCE_DONT_USE_CONNECTION_PER_APP",
                !isChecked);
    }

    private void showIneffectiveSettingsDialog() {
        new AlertDialog.Builder(this, R.style.alert_dialog_theme).setMessage(R.string.dialog_message_user_settings_connection_per_app_would_be_effective_from_next_vpn).setPositiveButton(android.R.string.ok, null).create().show();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filters on every keystroke; returning false leaves the SearchView's default handling in
        // place.
        searchDeviceList(newText);
        return false;
    }

    /**
     * Does nothing before the app list exists. A blank or whitespace-only query restores the full
     * list; any other query keeps apps whose name contains it, ignoring case, so "map" matches
     * "Maps", with the sorted order kept.
     */
    private void searchDeviceList(final String text) {
        /* null check */
        if (mOriginalAppList != null) {
            // searched list
            final List<DeviceAppViewModel> viewModels;

            // check whether text is not present
            if (QnapTextUtils.isTrimmedEmpty(text)) {
                viewModels = mOriginalAppList;
            } else {

                viewModels = new ArrayList<>();
                for (final DeviceAppViewModel d : mOriginalAppList) {
                    if (d.getmAppName().toLowerCase().contains(text.toLowerCase())) {
                        viewModels.add(d);
                    }
                }

            }


            adapter.set(viewModels);
            adapter.notifyDataSetChanged();
        }

    }

    private ArrayList<DeviceAppViewModel> mOriginalAppList;

    @Override
    public void onAppsListFetchingComplete(ArrayList<String> deviceList) {
        // Only stores the list; onPostExecute calls setupRecyclerView right after, which consumes
        // it.
        installedApps = deviceList;
    }


    /**
     * async task to get all installed application
     */
    public class LoadInstalledAppsAsync extends AsyncTask<Void, Void, ArrayList<String>> {
        List<String> deviceList = new ArrayList<>();
        ProgressDialog progressShow;
        private final AppsListUpdateListener mListener;

        /**
         * local application listener to notify main thread
         */
        public LoadInstalledAppsAsync(AppsListUpdateListener listener) {
            mListener = listener;
        }

        @Override
        protected void onPreExecute() {
            // A non-cancelable, indeterminate dialog blocks the screen until onPostExecute or
            // onDestroy dismisses it.
            progressShow = ProgressDialog.show(ConnectionAppActivity.this, null,
                    ResUtils.getString(R.string.dialog_message_loading_applications), true, false);
            progressShow.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressShow.setCancelable(false);
            progressShow.setIndeterminate(true);
        }

        @Override
        protected ArrayList<String> doInBackground(final Void... params) {
            deviceList = InstalledApplicationInfo.GetAllInstalledApkInfo(mContext);

            // The case-insensitive TreeSet drops names that differ only in case, keeping the first
            // one added, and sorts the rest: ["b", "A", "a"] becomes ["A", "b"].
            final Set<String> set = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
            set.addAll(deviceList);
            deviceList = new ArrayList<>(set);
            return (ArrayList) deviceList;
        }

        @Override
        protected void onPostExecute(ArrayList<String> deviceList) {
            // The activity constructs the task with itself as listener, so this branch fills
            // installedApps and builds the list.
            if (mListener != null) {
                mListener.onAppsListFetchingComplete(deviceList);
                setupRecyclerView();
            }
            // Dismissed whether or not a listener was set.
            progressShow.dismiss();
        }

    }





    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only on an OK result that carries data and a package name; anything else is
        // ignored.
        if (requestCode == REQ_CODE_BYPASS_VPN_DIALOG && resultCode == Activity.RESULT_OK && data != null) {
            if (UserByPassSettingDialog.getAppPackageName(data) != null) {
                onUserPrefChanged(
                        UserByPassSettingDialog.getAppPackageName(data),
                        UserByPassSettingDialog.getAppIsBypassVpn(data),
                        UserByPassSettingDialog.isAllAppsAllowed(data));
            }
        }
    }

    /**
     * The all-apps choice replaces every stored per-app row with one all-apps row and marks every
     * item in both the adapter and the full list. Otherwise only this package is saved, and its
     * matching item in each list is updated.
     */
    private void onUserPrefChanged(@NonNull final String appPackageName, boolean isBypassVpnSelected, boolean isAllAppsSelected) {
        if (isAllAppsSelected) {
            ConnectionPerAppDbMannager.updateForAll(isBypassVpnSelected);

            // Adapter List
            ArrayList<Object> adapterDataElements = adapter.copyOfData();
            // The items from copyOfData are changed, handed back through set, and then every row
            // is redrawn.
            updateAllElementsOfList(adapterDataElements, isBypassVpnSelected);

            // Original List
            updateAllElementsOfList(mOriginalAppList, isBypassVpnSelected);

            adapter.set(adapterDataElements);
            adapter.notifyDataSetChanged();

        } else {

            ConnectionPerAppDbMannager.updateApp(appPackageName, isBypassVpnSelected);

            updateAdapterElementForPackageName(appPackageName, isBypassVpnSelected);

            updateListElementForPackageName(appPackageName, isBypassVpnSelected);

        }
    }

    private void updateAdapterElementForPackageName(
            @NonNull final String appPackageName,
            boolean isBypassVpnSelected) {

        // Update the Adapter, if the item is present in it
        int index = adapter.getItemPosition(new DeviceAppViewModel(appPackageName));

        // The lookup uses a model built from the package name alone, so a match depends on how
        // DeviceAppViewModel defines equality. When no match is found, for instance because the
        // current search filters the app out, only mOriginalAppList is updated.
        if (index != -1
                && (adapter.getItemAt(index) instanceof DeviceAppViewModel)) {

            ((DeviceAppViewModel) adapter.getItemAt(index))
                    .setVpnBypassed(isBypassVpnSelected);

            // Redraws just the changed row.
            adapter.notifyItemChanged(index);
        }
    }

    private void updateListElementForPackageName(
            @NonNull final String appPackageName,
            boolean isBypassVpnSelected) {

        // ArrayList.indexOf compares with equals against the probe model, so matching follows the
        // same equality rule as the adapter lookup.
        int index = mOriginalAppList.indexOf(new DeviceAppViewModel(appPackageName));
        if (index != -1
                && mOriginalAppList.get(index) != null) {
            mOriginalAppList.get(index).setVpnBypassed(isBypassVpnSelected);
        }
    }

    /**
     * Accepts a list of any element type and changes only the DeviceAppViewModel entries.
     */
    private void updateAllElementsOfList(
            ArrayList<?> objects ,
            boolean isBypassVpnSelected) {

        for (Object object : objects) {
            if (object instanceof DeviceAppViewModel) {
                ((DeviceAppViewModel) object).setVpnBypassed(isBypassVpnSelected);
            }
        }
    }

}
