/*
 * Hosts the device-client home screen: it shows either a tabbed list of saved devices or an
 * empty-state screen, depending on how many NAS entries NasEntryDbManager holds. A floating action
 * menu starts three flows: cloud import (sign-in and then import), manual setup, and discovery.
 * Each flow is launched for a result, and onActivityResult routes the result by request code. On
 * success the content fragment is rebuilt on the matching tab and the side menu is redrawn. A
 * NetworkAnalyserService runs from onCreate until onDestroy.
 */
package com.zendavel.qvpn.qnapcloud;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrorel.discovery.others.QtsUdpRemoteNAS;
import com.zendavel.floatingactionbutton.FloatingActionButton;
import com.zendavel.floatingactionbutton.FloatingActionMenu;
import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.ui.activity.SideMenuActivity;
import com.zendavel.qvpn.dashboard.NetworkAnalyserService;
import com.zendavel.qvpn.debugtools.QnapLog;
import com.zendavel.qvpn.discovery.DiscoveredNasList;
import com.zendavel.qvpn.manageqid.selectqid.SelectQidActivity;
import com.zendavel.qvpn.nas.NasEntryDbManager;
import com.zendavel.qvpn.nassetup.NasSetupActivity;
import com.zendavel.qvpn.settings.connection.NetworkChangeMonitorService;
import com.zendavel.qvpn.utils.DialogCreator;
import com.zendavel.qvpn.utils.NetworkUtils;
import com.zendavel.qvpn.utils.ResUtils;

import java.util.ArrayList;

public class QvpnDeviceClientActivity extends SideMenuActivity {

    private static final String LOGGING_TAG = QvpnDeviceClientActivity.class.getSimpleName();
    /**
     * Request codes that onActivityResult uses to route each returned result, so each value must
     * stay distinct.
     */
    private static final int REQ_FAB_SELECT_QID = 101;
    private static final int REQ_IMPORT_DEVICES_FROM_CLOUD = 102;
    private static final int REQ_FAB_DISCOVER = 103;
    private static final int REQ_SELCECT_DISCOVERED_NAS = 104;
    private static final int REQ_FAB_ADD_MANUALLY = 105;
    /**
     * Extra keys: a discovery result's list is read under the first key and forwarded to the NAS
     * list screen under the second.
     */
    private static final String KEY_UPDATED_DATA = "myarraylist";
    private static final String KEY_NAS_LIST = "naslist";

    @BindView(R.id.fab_discover)
    FloatingActionButton fabDiscover;

    @BindView(R.id.qvpn_device_client_fragment_container)
    FrameLayout mQvpnDeviceClientFragmentContainer;
    @BindView(R.id.fab_menu)
    FloatingActionMenu fabActionMenu;
    /**
     * Scheduling again with this same job ID replaces the pending job instead of adding a second
     * one.
     */
    private static final int NW_CHANGES_MONITOR_JOB_ID = 106;
    private JobScheduler mJobScheduler;


    /**
     * Builds a job for NetworkChangeMonitorService that may run once any network type is
     * available, then hands it to the system JobScheduler.
     */
    private void scheduleNWChangeMonitor() {
        final ComponentName mComponentName = new ComponentName(this, NetworkChangeMonitorService.class);
        JobInfo.Builder builder = new JobInfo.Builder(NW_CHANGES_MONITOR_JOB_ID, mComponentName);
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        mJobScheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
        mJobScheduler.schedule(builder.build());
    }


    public static Intent createIntent(Context context) {
        return new Intent(context, QvpnDeviceClientActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the Activity Content View
        setContentViewWithToolbar(R.layout.qvpn_device_client_activity_layout);

        setFloatingActionMenu();

        // Passing null makes inflateFragment fall back to the tab stored in NasEntryDbManager.
        inflateFragment(null);

        // Paired with stopNetworkAnalyserService in onDestroy, so the service lives as long as
        // this activity.
        startNetworkAnalyserService();

        QnapLog.d("on create of QDCA");
    }

    private void startNetworkAnalyserService() {

        // Only the screen width in pixels from ResUtils.getDeviceDimens is passed on to the
        // service.
        Point deviceDimens = ResUtils.getDeviceDimens(this);
        int width = deviceDimens.x;

        // The caller tag here is this class's simple name, which is the same value
        // stopNetworkAnalyserService sends while the runtime class is this class, so start and
        // stop name the same caller.
        Intent intent = NetworkAnalyserService.createIntent(this, 0, width, LOGGING_TAG);
        mContext.startService(intent);
    }

    /**
     * Picks the content fragment from the saved NAS count: with at least one entry it shows the
     * tabbed devices fragment, opened on homeTab or on the stored tab when homeTab is null; with
     * none it shows the empty-state fragment. This needs the views to be bound already, because
     * fabDiscover is touched.
     */
    private void inflateFragment(HomeTab homeTab) {

        boolean isSavedNASAvailable = NasEntryDbManager.getNasCount() > 0;
        Fragment fragmentToBeAdded = isSavedNASAvailable ? QvpnDeviceClientDevicesFragment.createInstance(homeTab == null ? getTabToShow() : homeTab) : new QvpnDeviceClientNoDevicesFragment();

        // replace swaps out whatever fragment the container already holds, so calling this after
        // each successful flow rebuilds the screen instead of stacking fragments.
        mFragmentManager.beginTransaction().replace(R.id.qvpn_device_client_fragment_container, fragmentToBeAdded, "content_fragment").commit();
        // The discover button is only visible when devices exist; on the empty screen, discovery
        // is started by swipe-to-refresh instead.
        fabDiscover.setVisibility(isSavedNASAvailable ? View.VISIBLE : View.GONE);
    }

    private HomeTab getTabToShow() {

        HomeTab tabToShow = NasEntryDbManager.getHomeTabToShow();
        return tabToShow;
    }


    private void setFloatingActionMenu() {
        // Tapping outside the open menu closes it, and the menu button toggles it with animation.
        fabActionMenu.setClosedOnTouchOutside(true);
        fabActionMenu.showMenuButton(true);
        fabActionMenu.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (fabActionMenu.isOpened()) {
                    /*FAB menu has been opened, user may do some more tasks from here..*/
                }
                fabActionMenu.toggle(true);
            }
        });
    }

    @OnClick(R.id.fab_importcloud)
    public void onFabImportcloudClicked() {
        // Cloud import needs a network, so without one an info dialog is shown and no activity
        // starts.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            DialogCreator.infoDialog(this, getResources().getString(R.string.qid_signin_failed_no_network_message));
        } else {
            startActivityForResult(SelectQidActivity.createIntent(mContext), REQ_FAB_SELECT_QID);
            closeFab();
        }
    }

    private void closeFab() {

        fabActionMenu.close(true);
    }

    @OnClick(R.id.fab_manually)
    public void onFabManuallyClicked() {
        // Manual setup starts without a network check, unlike the other two actions.
        startActivityForResult(NasSetupActivity.createIntent(mContext), REQ_FAB_ADD_MANUALLY);
        closeFab();
    }

    @OnClick(R.id.fab_discover)
    public void onFabDiscoverClicked() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            DialogCreator.infoDialog(this, getResources().getString(R.string.error_wifi));
        } else {
            discoverNas();
            closeFab();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any returning result first collapses the shared search view when the tabbed fragment is
        // showing, so a stale query does not hide newly added entries.
        Fragment fragmentById = mFragmentManager.findFragmentById(R.id.qvpn_device_client_fragment_container);
        if (null != fragmentById && fragmentById instanceof QvpnDeviceClientDevicesFragment) {
            ((QvpnDeviceClientDevicesFragment) fragmentById).clearSearchView();
        }

        if (requestCode == REQ_FAB_SELECT_QID) {

            // Sign-in does not redraw the side menu, because it only leads on to the import
            // screen, whose own result does.
            onResultOfSignIn(resultCode, data);
        } else if (requestCode == REQ_FAB_ADD_MANUALLY) {

            onResultOfAddManually(resultCode, data);
            // Adding, importing or selecting a discovered NAS can change the saved list, so the
            // side menu is rebuilt after each.
            redrawSideMenu();
        } else if (requestCode == REQ_IMPORT_DEVICES_FROM_CLOUD) {

            onResultOfImport(resultCode, data);
            redrawSideMenu();
        } else if (requestCode == REQ_FAB_DISCOVER) {

            onResultOfDiscovery(resultCode, data);
        } else if (requestCode == REQ_SELCECT_DISCOVERED_NAS) {

            onResultOfDiscoveredNasSelection(resultCode, data);
            redrawSideMenu();
        }
    }

    /**
     * Needs both RESULT_OK and a non-null Intent before it reopens the content on the
     * saved-profiles tab.
     */
    private void onResultOfAddManually(int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            inflateFragment(HomeTab.SAVED_PROFILES);
        }
    }

    /**
     * Unlike the other handlers, only RESULT_OK is checked here; the returned Intent is not
     * needed.
     */
    private void onResultOfDiscoveredNasSelection(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            inflateFragment(HomeTab.SAVED_PROFILES);
        }
    }

    /**
     * Expects the result extras to hold a parcelable list under KEY_UPDATED_DATA, and forwards
     * that list to DiscoveredNasList so the user can pick from it.
     */
    private void onResultOfDiscovery(int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            ArrayList<QtsUdpRemoteNAS> mylist = data.getExtras().getParcelableArrayList(KEY_UPDATED_DATA);
            Intent intent = new Intent(mContext, DiscoveredNasList.class);
            intent.putParcelableArrayListExtra(KEY_NAS_LIST, mylist);
            startActivityForResult(intent, REQ_SELCECT_DISCOVERED_NAS);
        }
    }

    /**
     * A successful import reopens the content on the tab for cloud devices.
     */
    private void onResultOfImport(int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            inflateFragment(HomeTab.MY_QNAP_CLOUD);
        }
    }


    /**
     * Takes the QID chosen on the sign-in screen and starts the import screen for it, whose result
     * comes back under REQ_IMPORT_DEVICES_FROM_CLOUD.
     */
    private void onResultOfSignIn(int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {

            String qidFromIntent = SelectQidActivity.getQidFromIntent(data);
            startActivityForResult(ImportDevicesQnapActivity.createIntent(mContext, qidFromIntent), REQ_IMPORT_DEVICES_FROM_CLOUD);
        }
    }

    /**
     * Public so that the empty-state fragment's swipe-to-refresh can start discovery. It opens the
     * NAS list with no extras, and the chosen NAS comes back through the discovered-selection
     * path.
     */
    public void discoverNas() {
        Intent intent = new Intent(mContext, DiscoveredNasList.class);
        startActivityForResult(intent, REQ_SELCECT_DISCOVERED_NAS);
    }

    @Override
    protected void redrawSideMenu() {
        super.redrawSideMenu();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the analyser service started in onCreate.
        stopNetworkAnalyserService();
    }

    private void stopNetworkAnalyserService() {
        Intent intent = NetworkAnalyserService.createIntentToStop(this, getClass().getSimpleName());
        stopService(intent);
    }

}
