/*
 * Runs the dashboard for one saved NAS entry, whose id arrives in the launch intent. It reads the
 * entry, gets the device location from GPS or, failing that, from a network lookup, fills in the
 * NAS country when it is missing, and then shows a map fragment and a network-topology fragment.
 * Connecting logs in to the NAS and then hands off to an OpenVPN or QTH VpnManager, whose progress
 * comes back through the nested handler classes; disconnecting goes through a NAS logout request
 * or straight to stopEverything. Fragment changes go through commitFragById, which queues them
 * while the activity is stopped. A bound speed service feeds samples to SpeedDbHandler, which
 * stores per-connection averages, and a status notification can send a connect or disconnect
 * request back to this screen.
 */
package com.zendavel.qvpn.dashboard;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.res.Configuration;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.google.android.gms.maps.model.LatLng;
import com.zendavel.qth.QthConnectionBroadcasts;
import com.zendavel.qth.QthVpnService;
import com.zendavel.qth.SetOutgoingInterfaceActivityUtils;
import com.zendavel.qvpn.R;
import com.zendavel.qvpn.addtier2.SelectAvailableNetwork;
import com.zendavel.qvpn.addtier2.ServerProfileModel;
import com.zendavel.qvpn.addtier2.Tier2NasTypeEnum;
import com.zendavel.qvpn.addtier2.add_tunnel.AddNewTunnelTypeEnum;
import com.zendavel.qvpn.api.multclrequests.ApiMultCountryLatLongReceiver;
import com.zendavel.qvpn.api.multclrequests.CountryResponseModel;
import com.zendavel.qvpn.api.multclrequests.DeviceCountryReceiver;
import com.zendavel.qvpn.api.multclrequests.MultipleCountryLatencyApiRequests;
import com.zendavel.qvpn.api.multclrequests.ResCountryLatencyModel;
import com.zendavel.qvpn.api.nas.ProtocolEnum;
import com.zendavel.qvpn.api.nas.ReqNasInfo;
import com.zendavel.qvpn.api.nas.disconnect_tier1.NasDisconnectApiRequest;
import com.zendavel.qvpn.api.nas.disconnect_tier1.ReqNasDisconnectModel;
import com.zendavel.qvpn.api.nas.disconnect_tier1.ResNasDisconnectModel;
import com.zendavel.qvpn.api.nas.nas_local_connect.NasLoginApiRequest;
import com.zendavel.qvpn.api.nas.nas_local_connect.ReqNasLoginModel;
import com.zendavel.qvpn.api.nas.nas_local_connect.ResNasLoginModel;
import com.zendavel.qvpn.api.nas.ordinary_nas_apps.Application;
import com.zendavel.qvpn.api.nas.ordinary_nas_apps.OrdinaryNasAppsRequest;
import com.zendavel.qvpn.api.nas.ordinary_nas_apps.ReqOrdinaryAppsModel;
import com.zendavel.qvpn.coach_marks.DashboardCoachMarkIntentHelper;
import com.zendavel.qvpn.coach_marks.DashboardCoachMarksActivity;
import com.zendavel.qvpn.connection_logs.ConnectionLogsActivity;
import com.zendavel.qvpn.connection_logs.ConnectionLogsDbManager;
import com.zendavel.qvpn.core.adapter.BaseRecyclerAdapter;
import com.zendavel.qvpn.core.service.ErrorResolver;
import com.zendavel.qvpn.core.ui.activity.SideMenuActivity;
import com.zendavel.qvpn.core.ui.view.typeface.ButtonTF;
import com.zendavel.qvpn.core.ui.view.typeface.TextviewTF;
import com.zendavel.qvpn.dashboard.fragments.DashboardActionListener;
import com.zendavel.qvpn.dashboard.fragments.SelectedNasListener;
import com.zendavel.qvpn.dashboard.fragments.Tier1ConnectedTopologyFragment;
import com.zendavel.qvpn.dashboard.fragments.Tier1DisconnectedTopologyFragment;
import com.zendavel.qvpn.dashboard.fragments.Tier1SurroundingNasConnectedTopologyFragment;
import com.zendavel.qvpn.dashboard.fragments.Tier2ConnectedTopologyFragment;
import com.zendavel.qvpn.dashboard.fragments.TierOneUiCreatedCallback;
import com.zendavel.qvpn.debugtools.DebugLogMessagesEnum;
import com.zendavel.qvpn.debugtools.QnapLog;
import com.zendavel.qvpn.discovery.DeviceInfo;
import com.zendavel.qvpn.location.LocationSettingsCallback;
import com.zendavel.qvpn.location.LocationUtils;
import com.zendavel.qvpn.location.PermissionUtils;
import com.zendavel.qvpn.nas.NasEntryDbManager;
import com.zendavel.qvpn.nassetup.NasSetupActivity;
import com.zendavel.qvpn.nassetup.NasSetupModel;
import com.zendavel.qvpn.notification.NotificationsHelper;
import com.zendavel.qvpn.openvpn.VpnProfile;
import com.zendavel.qvpn.openvpn.core.ConfigParser;
import com.zendavel.qvpn.openvpn.core.ProfileManager;
import com.zendavel.qvpn.qnapcloud.CalculateLatencyAsync;
import com.zendavel.qvpn.qnapcloud.SpaceItemDecorator;
import com.zendavel.qvpn.service.core.ErrorInfo;
import com.zendavel.qvpn.settings.notification.DefaultNotificationSettings;
import com.zendavel.qvpn.speedgraph.NetworkSpeedAnalyzerCallback;
import com.zendavel.qvpn.speedgraph.live.LiveSpeedGraphActivity;
import com.zendavel.qvpn.speedgraph.utils.SpeedLogsDbManager;
import com.zendavel.qvpn.speedgraph.utils.TxRxSpeedInfo;
import com.zendavel.qvpn.utils.DialogCreator;
import com.zendavel.qvpn.utils.LoadingDialogHelper;
import com.zendavel.qvpn.utils.NetworkUtils;
import com.zendavel.qvpn.utils.QnapTextUtils;
import com.zendavel.qvpn.utils.ResUtils;
import com.zendavel.qvpn.vpn.OpenVpnBroadcastListener;
import com.zendavel.qvpn.vpn.OpenVpnManager;
import com.zendavel.qvpn.vpn.OpenVpnManagerHandler;
import com.zendavel.qvpn.vpn.OpenVpnStatusReceiver;
import com.zendavel.qvpn.vpn.QthBroadcastHandler;
import com.zendavel.qvpn.vpn.QthBroadcastReceiver;
import com.zendavel.qvpn.vpn.QthVpnManager;
import com.zendavel.qvpn.vpn.VpnManager;
import com.zendavel.qvpn.vpn.VpnManagerHandler;
import com.zendavel.qvpn.vpn.VpnPreRequisiteCallback;
import com.zendavel.qvpn.vpn.VpnPreRequisiteManager;
import com.zendavel.qvpn.vpn.VpnPreRequisiteManagerInterface;
import com.zendavel.qvpn.vpn.VpnTypeEnum;
import com.zendavel.storage.database.RealmHelper;
import com.zendavel.storage.database.tables.NasEntry;
import com.zendavel.storage.database.tables.NasProperties;
import com.zendavel.storage.sharedpreferences.SharedPrefManager;
import com.zendavel.storage.sharedpreferences.SharedPrefUtils;

import io.realm.Realm;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

/**
 * The activity itself implements the login, apps, disconnect, country and topology listener
 * interfaces, so every request started here reports back to this instance. The nested handler
 * classes are inner classes, so they read and clear this activity's fields directly, for example
 * mVpnManager and mPreRequisiteManager.
 */
public class DashboardActivity extends SideMenuActivity implements NasLoginListener, OrdinaryNasAppsListener,
        NasLocalDisconnectListener, DashboardActionListener, DeviceCountryReceiver,
        SelectedNasListener, TierOneEditListener, TierTwoClickListener, TierOneUiCreatedCallback {

    /**
     * Intent extra that carries the id of the NAS entry to show. DEF_NAS_ID (-1) is the value read
     * when the extra is absent, and it is also passed to the credential screen for tier 2 and
     * admin logins.
     */
    private static final String KEY_NAS_ID = "KEY_NAS_ID";
    private static final int DEF_NAS_ID = -1;
    /**
     * Extra written by createIntentForConnectionAction and read by performConnectionAction. Its
     * value is VALUE_CONNECT or VALUE_DISCONNECT; any other value only has the extra removed from
     * the activity's intent.
     */
    private static final String KEY_CONNECTION_TYPE = "key_connection_request_type";
    private static final String VALUE_CONNECT = "connect";
    private static final String VALUE_DISCONNECT = "disconnect";
    /**
     * A single id is used for every status notification, so each notify call replaces the one
     * already shown instead of adding another.
     */
    private static final int NOTIFICATION_ID = 100;

    // Request codes
    private static final int CONNECTIVITY_DIALOG_RESULT = 110;
    /**
     * Each request code below routes a result to its own branch in onActivityResult, so all the
     * values must stay distinct from one another and from REQUEST_CHECK_SETTINGS.
     */
    private static final int REQ_SELECT_TIER_1_SURROUNDING_NAS = 111;
    private static final int REQ_LOGIN_AS_ADMIN_FOR_ENABLING = 112;
    private static final int REQ_LOGIN_AS_ADMIN_FOR_INSTALLING = 113;
    private static final int NAS_SETUP_RESULT = 114;
    private static final int SELECT_AVAIL_NW_REQUEST = 115;
    private static final int REQ_SELECT_TIER_2_SURROUNDING_NAS = 116;
    private static final int COACH_MARKS_REQUEST = 117;
    private static final int TIER2_LOGIN_REQUEST = 118;
    private static final int NAS_SETUP_QTH_DETAILS = 121;
    /**
     * Passed to the location-settings resolution started in LocationCallback; the answer is
     * handled in the REQUEST_CHECK_SETTINGS branch of onActivityResult.
     */
    protected static final int REQUEST_CHECK_SETTINGS = 1;
    /**
     * Used only for the location permission request, whose answer arrives in
     * onRequestPermissionsResult rather than in onActivityResult.
     */
    private final int LOCATION_PERMISSION_REQ_CODE = 120;

    /**
     * Besides tagging log lines, this string is the notification channel id used in
     * showUpdatedConnectedNotification.
     */
    private static final String LOGGING_TAG = DashboardActivity.class.getSimpleName();

    /**
     * Tag used to look up the map fragment in fl_map. Every lookup null-checks the result, because
     * the fragment is only added once the device location step has finished.
     */
    public static final String FRAGMENT_TAG_MAP = "map_fragment";
    /**
     * Tag of the single topology fragment. setNetworkTopologyFragment replaces the contents of the
     * container under this tag, so there is at most one topology fragment at a time.
     */
    private static final String TOPOLOGY_FRAGMET_TAG = "TOPOLOGY_FRAGMET_TAG";

    /**
     * Taps that come within this many milliseconds of the last accepted tap are dropped by
     * onViewClicked.
     */
    private static final long CLICK_THRESHOLD_MILLIS = 1000;

    @BindView(R.id.btn_connect)
    ButtonTF mBtnConnect;

    @BindView(R.id.fl_apps_container)
    FrameLayout mFlAppsContainer;

    @BindView(R.id.fl_map)
    FrameLayout mFlMap;


    @BindView(R.id.tv_available_apps_title)
    TextviewTF mTvAvailableAppsTitle;

    @BindView(R.id.tv_apps_error)
    TextView mTvAppsError;

    @BindView(R.id.rv_nas_apps)
    RecyclerView mRvNasApps;
    @BindView(R.id.seperator_three)
    View mSeperatorThree;
    /**
     * These three views are bound as optional and may be missing from some layouts. Every use
     * null-checks them, and any new use must do the same.
     */
    @BindView(R.id.tv_time_conn_value)
    @Nullable
    TextviewTF mTvTimeConnValue;
    @BindView(R.id.tv_ip_addr_value)
    @Nullable
    TextviewTF mTvIpAddrValue;
    @BindView(R.id.tv_apps_pull_down)
    @Nullable
    TextviewTF mTvAppsPullDown;

    //for maps fragment
    private FragmentManager mSupportFragmentManager;
    /**
     * Time of the last accepted tap, compared against CLICK_THRESHOLD_MILLIS.
     */
    private long mLastClickTime = 0;
    /**
     * Set from the intent in onCreateUiSetup, which runs again when a connection request for
     * another entry arrives.
     */
    private int mNasId;
    private NasEntry mNasEntry;
    private String mNasIpAddr;
    private String mNasPassword;
    private String mNasUsername;
    /**
     * True until openMapLayout first adds the map fragment; the map button uses it to choose
     * between adding the fragment and showing the existing one.
     */
    private boolean mMapFirstInitFlag = true;
    /**
     * Transactions queued by commitFragById while mIsStopped is true; they are committed in order
     * in onResumeFragments.
     */
    private ArrayList<FragmentTransaction> mPendingFragmentTransactions = new ArrayList<>();
    private BaseRecyclerAdapter mRvAppsAdapter;
    private QthVpnManagerHandler mQthVpnManagerHandler;

    /**
     * Read from the stored entry. It decides whether a connect uses the prerequisite and OpenVPN
     * path or the QTH path.
     */
    private VpnTypeEnum mVpnType;
    /**
     * Null until a NAS login succeeds and a manager matching mVpnType is created. Failure and
     * disconnect paths set it back to null, and isVpnConnected treats null as not connected.
     */
    @Nullable
    private VpnManager mVpnManager;

    /**
     * Set true on stop and on state save, and false on start, restore and resume. While it is
     * true, commitFragById queues transactions instead of committing them.
     */
    private boolean mIsStopped;
    private String mTierOneSurrNasName;
    private int mTierOneSurrNasImageResId;

    private String mTierTwoSurrNasName;
    private int mTierTwoSurrNasImageResId;
    private String mNasName;
    private String mNasAuthSid;
    private ProgressDialog mProgressDialog;
    /**
     * Non-null only while OpenVPN prerequisites are being checked. isAnyOperationInProgress counts
     * a non-null value as a running operation, so every path that ends that work sets it back to
     * null.
     */
    @Nullable
    private VpnPreRequisiteManagerInterface mPreRequisiteManager;
    /**
     * To check if tier 1 surrounding nas is connected
     */
    private boolean mIsTierOneSurrNASConnected;
    /**
     * To check if tier 2 surrounding nas is connected
     */
    private boolean mIsTierTwoSurrNASConnected;

    /**
     * The last surrounding NAS picked on each tier, its session id and the list that was visible.
     * They are passed back into SurroundingNasActivity so the list reopens with the earlier
     * choice, and setupValuesForDisconnectedState clears them all.
     */
    private SurroundingNasItemModel mLastConnectedTier1SurroundingNas;
    private String mLastConnectedTier1SurroundingNasSid;
    private SurroundingNasItemModel mLastConnectedTier2SurroundingNas;
    private String mLastConnectedTier2SurroundingNasSid;
    private ArrayList<SurroundingNasItemModel> mVisibleTier1SurroundingNases;
    private ArrayList<SurroundingNasItemModel> mVisibleTier2SurroundingNases;
    /**
     * Session id for the tier 2 NAS. While it is null, asking for tier 2 surrounding NASes opens
     * the tier 2 login screen first.
     */
    private String mTier2NasSid;
    /**
     * The network chosen in SelectAvailableNetwork. onOutGoingInterfaceResponse reads its NAS type
     * once the outgoing interface has been set.
     */
    private ServerProfileModel mServerProfileModel;
    /**
     * Set by showNetworkTopologyForTier2Connected from the tunnel type. When false, tier 2 shows
     * the apps error and cannot list surrounding NASes.
     */
    private boolean mIsTier2Qnap;
    private String mTier2NasIpAddr;
    private String mTier2Port;
    private boolean mTier2IsSsl;
    private String mTier2Name;
    private int mTier2ImageResId;
    /**
     * Taken from the tier 1 login response. Only admins may open the tier 1 surrounding NAS list.
     */
    private boolean mIsAdmin;
    private String mNasIconPath;
    private String mVpnTypeDisplayString;
    private LocationUtils mLocationUtils;

    /**
     * Starts true in onCreate so that onCreateUiDeviceInfo does nothing until the GPS attempt has
     * either succeeded or failed.
     */
    private boolean mIsLocationRetrievalInProgress;

    private String mDeviceCountryName;
    private String mDeviceCountryCode;
    private double mDeviceLatitude;
    private double mDeviceLongitude;

    private double mNasLatitude;
    private double mNasLongitude;
    private String mNasCountryName;
    private String mNasCountryCode;

    @BindView(R.id.nas_apps_item)
    View viewNasAppsItem;

    /**
     * Used to ask for the device country by network when no GPS fix was stored. It is cancelled
     * before each new send, so only one such request runs at a time.
     */
    @NonNull
    private MultipleCountryLatencyApiRequests mLatencyApiRequests;
    /**
     * Rebuilt for every country lookup, of the NAS or of tier 2, and the previous instance is
     * cancelled first so a late answer from it cannot arrive.
     */
    private MultipleCountryLatencyApiRequests mNasCountryApiRequests;

    private boolean isVirtual;
    /**
     * Set when choosing the default adapter forced a disconnect. onVpnDisconnected then reconnects
     * after DELAY_MILLIS_RECONNECT and clears the flag.
     */
    private boolean mIsDefaultAdapterCase;

    private ConnectivityManager.NetworkCallback mNetworkCallback;

    /**
     * One login request object and one disconnect request object are reused. Each is cancelled
     * before a new request is made, so only the latest callback reaches this activity.
     */
    @NonNull
    private final NasLoginApiRequest mNasLoginApiRequest = new NasLoginApiRequest();
    @NonNull
    private final NasDisconnectApiRequest mNasDisconnectApiRequest = new NasDisconnectApiRequest();

    /**
     * Bound in initiateNetworkAnalyser and unbound in onDestroy. It is set to null after unbinding
     * so the unbind happens only once.
     */
    private NetworkSpeedServiceConnection mNetworkSpeedServiceConnection;

    /**
     * A QTH connection needs an entry type, a QTH port other than -1 and a PSK other than the
     * NasProperties.INCORRECT_QTH_PSK marker. If any of these fails, onConnectButtonClicked offers
     * to edit the entry instead of connecting.
     */
    private static boolean isNasEntryEligibleForQthConnection(@NonNull NasEntry nasEntry) {
        return nasEntry.getNasEntryType() != null &&
                nasEntry.getNasEntryType().getQthPort() != -1 &&
                !nasEntry.getNasEntryType().getQthPsk().equals(NasProperties.INCORRECT_QTH_PSK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Location work starts before the layout is set. The callbacks only continue once
        // onCreateUiDeviceInfo sees the progress flag cleared, and by then onCreateUiSetup has
        // bound the views.
        super.onCreate(savedInstanceState);
        DeviceInfo.clearInfo();
        mLatencyApiRequests = new MultipleCountryLatencyApiRequests(this);
        mIsLocationRetrievalInProgress = true;
        mLocationUtils = new LocationUtils(this, new LocationCallback());
        // With the permission already granted the GPS fetch starts at once; otherwise the
        // request's answer arrives in onRequestPermissionsResult.
        if (PermissionUtils.isPermissionGranted(this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            mLocationUtils.getGpsLocation(this);
        } else {
            requestLocationPermission();
        }
        setContentViewWithToolbar(R.layout.activity_dashboard);
        // Reads the entry, sets the disconnected UI and starts the NAS country step. Its call into
        // onCreateUiDeviceInfo does nothing while the location flag is set.
        onCreateUiSetup();
        // The speed service is bound for the life of the activity, whatever the connection state.
        initiateNetworkAnalyser();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        // Both outcomes show the location dialog. A grant starts the GPS fetch; a refusal falls
        // back to the network lookup through errorGettingGpsLocation.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case LOCATION_PERMISSION_REQ_CODE:
                showLoadingDialog(R.string.msg_getting_device_loc, false);
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    mLocationUtils.getGpsLocation(this);
                } else {
                    errorGettingGpsLocation();
                }
                break;
            default:
                break;
        }
    }

    private void requestLocationPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                LOCATION_PERMISSION_REQ_CODE);
    }

    /**
     * Runs when a GPS fix with its country arrives. It stores the values in DeviceInfo so that
     * onCreateUiDeviceInfo takes its "already fetched" branch, and stops further location updates
     * because one fix is enough.
     */
    private void saveDeviceInfo(double lat, double longi, String countryName, String countryCode) {
        dismissLoadingDialog(true);
        mLocationUtils.stopLocationUpdates();
        DeviceInfo.setValues(countryName, countryCode, lat, longi);
        mIsLocationRetrievalInProgress = false;
        onCreateUiDeviceInfo();
    }

    /**
     * The three notification settings come from shared preferences, with defaults from
     * DefaultNotificationSettings when the user has not set them.
     */
    boolean getKeepNotificationValue() {
        return SharedPrefManager.getPreferenceValue(this, "PREFERENCE_KEEP_NOTIFICATION",
                DefaultNotificationSettings.getDefaultKeepNotification());
    }

    boolean getSoundNotificationValue() {
        return SharedPrefManager.getPreferenceValue(this, "PREFERENCE_KEEP_SOUND_NOTIFICATION",
                DefaultNotificationSettings.getDefaultKeepSound());
    }

    boolean getDisablePinNotificationValue() {
        return SharedPrefManager.getPreferenceValue(this, "PREFERENCE_DISABLE_PIN",
                DefaultNotificationSettings.getDefaultDisablePin());
    }

    /**
     * Routes each location outcome to one of two paths. A fix goes to saveDeviceInfo, and every
     * error goes to errorGettingGpsLocation, which switches to the network country lookup.
     */
    private class LocationCallback implements LocationSettingsCallback {

        @Override
        public void onPlayServicesError() {
            errorGettingGpsLocation();
        }

        @Override
        public void onGoogleApiConnectSuccess() {
            // Once the Google API client connects, the GPS fetch is tried again.
            mLocationUtils.getGpsLocation(DashboardActivity.this);
        }

        @Override
        public void onGoogleApiConnectError() {
            errorGettingGpsLocation();
        }

        @Override
        public void onLocationSettingsSuccess(LatLng latLng, String deviceCountryName, String deviceCountryCode) {
            saveDeviceInfo(latLng.latitude, latLng.longitude, deviceCountryName, deviceCountryCode);
        }

        @Override
        public void onLocationSettingsResRequired(com.google.android.gms.common.api.Status status) {
            try {
                // Shows the system dialog for changing location settings. Its answer comes back in
                // onActivityResult under REQUEST_CHECK_SETTINGS, and if the dialog cannot be
                // started the network fallback is used.
                status.startResolutionForResult(DashboardActivity.this, REQUEST_CHECK_SETTINGS);
            } catch (IntentSender.SendIntentException e) {
                errorGettingGpsLocation();
            }
        }

        @Override
        public void onLocationSettingsError() {
            errorGettingGpsLocation();
        }

        @Override
        public void onPermissionsNotGranted() {
            errorGettingGpsLocation();
        }

        @Override
        public void onFetchLocation(LatLng latLng, String deviceCountryName, String deviceCountryCode) {
            saveDeviceInfo(latLng.latitude, latLng.longitude, deviceCountryName, deviceCountryCode);
        }

    }

    /**
     * Clearing the flag before calling onCreateUiDeviceInfo is what makes it send the
     * device-country network request, because DeviceInfo then holds no values.
     */
    private void errorGettingGpsLocation() {
        mIsLocationRetrievalInProgress = false;
        onCreateUiDeviceInfo();
    }

    private void initiateNetworkAnalyser() {
        // Passes the device screen width (x of getDeviceDimens) and the log tag to the speed
        // service. BIND_AUTO_CREATE starts the service if it is not running.
        Intent intent = NetworkAnalyserService.createIntent(this, 0, ResUtils.getDeviceDimens(this).x, LOGGING_TAG);
        mNetworkSpeedServiceConnection = new NetworkSpeedServiceConnection(new SpeedDbHandler());
        mContext.bindService(intent, mNetworkSpeedServiceConnection, BIND_AUTO_CREATE);
    }

    /**
     * The order matters. mNasId must be read before the topology fragment is built; the entry
     * fields before setupForDisconnectedState, which writes mNasName into the title; and the
     * fragment manager field before that call, because changeMapView uses it.
     * performConnectionAction runs this again to switch to another entry.
     */
    private void onCreateUiSetup() {
        updateTitle(R.string.empty_text);
        setMiddleTitlesVisible(true);
        mNasId = getIntent().getIntExtra(KEY_NAS_ID, DEF_NAS_ID);
        showNetworkTopologyForTier1Disconnected();
        // Fills in credentials, address, coordinates, country and VPN type from the stored entry.
        updateNasEntryFieldVariables();
        mSupportFragmentManager = getSupportFragmentManager();
        setupForDisconnectedState(false);
        if (mTvIpAddrValue != null) {
            mTvIpAddrValue.setText(mNasIpAddr);
        }
        setupRecyclerViewForNasApps();
        // If the entry already has a valid country, this goes straight to the device-info step;
        // otherwise the NAS address is looked up first.
        onCreateUiNasCountry();
        hideApps();
    }

    /**
     * Reloads the entry by mNasId. If the entry or its type is missing, it returns early and every
     * field keeps its earlier value, which is null or zero on a first run.
     */
    private void updateNasEntryFieldVariables() {
        mNasEntry = NasEntryDbManager.getAllNasRealmResultsFromId(mNasId);
        if (mNasEntry == null || mNasEntry.getNasEntryType() == null) {
            return;
        }
        mNasUsername = mNasEntry.getNasEntryType().getUsername();
        mNasPassword = mNasEntry.getNasEntryType().getPassword();
        mNasIpAddr = mNasEntry.getIpAddress();
        mNasName = mNasEntry.getName();
        mNasLatitude = mNasEntry.getLatitude();
        mNasLongitude = mNasEntry.getLongitude();
        mNasCountryName = mNasEntry.getCountryName();
        mNasCountryCode = mNasEntry.getCountryCode();
        // The stored VPN type is a position index that VpnTypeEnum maps to its constant; the
        // display string is kept so the NAS setup result can detect a type change.
        mVpnType = VpnTypeEnum.getVpnTypeFromPos(mNasEntry.getNasEntryType().getVpnType());
        mVpnTypeDisplayString = mVpnType.getVpnDisplayString();
        mNasIconPath = mNasEntry.getIconPath();
    }

    private void onCreateUiNasCountry() {
        // The NasCountryFetchApiCallback path also ends in onCreateUiDeviceInfo, so both branches
        // lead to the same device-info step.
        if (NasEntryDbManager.isNasCountryValid(mNasEntry)) {
            onCreateUiDeviceInfo();
        } else {
            fetchCountryForIp(mNasIpAddr, new NasCountryFetchApiCallback());
        }
    }

    /**
     * A pending request is cancelled, and a new one is built with this call's address and
     * receiver.
     */
    private void fetchCountryForIp(String ipAddr, ApiMultCountryLatLongReceiver responseReceiver) {
        if (mNasCountryApiRequests != null) {
            mNasCountryApiRequests.cancelRequest();
        }
        mNasCountryApiRequests = new MultipleCountryLatencyApiRequests(new String[]{ipAddr}, true, responseReceiver);
        // The dialog stays up until the receiver handles the answer.
        showLoadingDialog(R.string.dialog_message_please_wait, false);
        mNasCountryApiRequests.sendRequest();
    }

    /**
     * Three cases. While GPS is still working nothing happens; once it has given up with no stored
     * values, a network device-country request is sent and onReceiveDeviceCountry carries on; with
     * stored values the fields are copied and the map step runs at once.
     */
    private void onCreateUiDeviceInfo() {
        if (DeviceInfo.isValuesNotFetched() && !mIsLocationRetrievalInProgress) {
            // Cancelling first means at most one device-country request is outstanding when this
            // runs again.
            mLatencyApiRequests.cancelRequest();
            mLatencyApiRequests.sendDeviceCountryRequest();
        } else if (!mIsLocationRetrievalInProgress) {
            dismissLoadingDialog(true);
            mDeviceCountryCode = DeviceInfo.sDeviceCountryCode;
            mDeviceCountryName = DeviceInfo.sDeviceCountryName;
            mDeviceLatitude = DeviceInfo.sDeviceCountryLat;
            mDeviceLongitude = DeviceInfo.sDeviceCountryLong;
            onReceiveDeviceLocation();
        }
    }

    /**
     * The map is built from whatever NAS and device coordinates are set at this point. The launch
     * intent is then checked for a pending connect or disconnect request, with false marking it as
     * the activity's first intent.
     */
    private void onReceiveDeviceLocation() {
        openMapLayout();
        performConnectionAction(getIntent(), false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        QnapLog.i("DashboardActivity: onNewIntent");
        // Connection requests from the notification arrive here when the activity already exists;
        // true marks the intent as new.
        performConnectionAction(intent, true);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        mIsStopped = false;
        if (!mPendingFragmentTransactions.isEmpty()) {
            // commit all pending fragment transactions
            for (int i = 0; i < mPendingFragmentTransactions.size(); i++) {
                FragmentTransaction fragmentTransaction = mPendingFragmentTransactions.get(i);
                fragmentTransaction.commit();
            }
            mPendingFragmentTransactions.clear();
        }
    }

    private void setupRecyclerViewForNasApps() {
        // Two layout passes are awaited in turn: first the item template, whose width sets the
        // cell size, then the apps container, whose width sets the column count. Each listener
        // removes itself, so the setup runs only once.
        viewNasAppsItem.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                viewNasAppsItem.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                final int itemViewWidth = calculateRecyclerViewItemWidth();
                mFlAppsContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mFlAppsContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        updateRecyclerViewSpan(itemViewWidth);
                    }
                });
            }
        });
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a rotation only the item template is awaited again; the container is read in the
        // same pass to compute the new column count.
        viewNasAppsItem.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                viewNasAppsItem.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                final int itemViewWidth = calculateRecyclerViewItemWidth();
                updateRecyclerViewSpan(itemViewWidth);
            }
        });
    }

    /**
     * Cell width is the item width plus one divider on each side. Example: a 280 px item with a 10
     * px divider gives 280 + 10 * 2 = 300 px.
     */
    private int calculateRecyclerViewItemWidth() {
        return viewNasAppsItem.getWidth() +
                ResUtils.getDimen(mContext, R.dimen.nas_list_divider) * 2;
    }

    private void updateRecyclerViewSpan(int itemViewWidth) {
        int rvWidth = mFlAppsContainer.getWidth();
        // Columns are the container width divided by the cell width, rounded down, with at least
        // one. Example: 1000 / 300 = 3.33 gives 3 columns, and 200 / 300 = 0.67 gives 0, which is
        // raised to 1.
        int newSpanCount = (Math.max(1, (int) Math.floor(rvWidth / (float)itemViewWidth)));
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, newSpanCount, GridLayoutManager.VERTICAL, false);
        mRvNasApps.setLayoutManager(layoutManager);
        // The adapter and the spacing decoration are created only once, so later span changes
        // neither lose the loaded apps nor stack another decoration.
        if (mRvAppsAdapter == null) {
            mRvAppsAdapter = new BaseRecyclerAdapter();
            mRvAppsAdapter.registerViewManager(Application.class, new NasAppsViewManager());
            mRvNasApps.addItemDecoration(new SpaceItemDecorator(mContext, R.dimen.nas_list_divider));
        }
        mRvNasApps.setAdapter(mRvAppsAdapter);
        mRvAppsAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.btn_connect, R.id.tv_map, R.id.tv_apps_pull_down})
    @Optional
    public void onViewClicked(View view) {
        // Taps inside the threshold are ignored. Example: a tap 800 ms after the last accepted one
        // is dropped, while one 1200 ms after it is handled and becomes the new reference time.
        if (System.currentTimeMillis() - mLastClickTime <= CLICK_THRESHOLD_MILLIS) {
            // too soon
        } else {
            mLastClickTime = System.currentTimeMillis();
            switch (view.getId()) {
                case R.id.btn_connect:
                    if (ConnectionInfo.isNasConnected()) {
                        onDisconnectButtonClicked();
                    } else {
                        // A new session id is taken before each connect so that the log entries
                        // written during this attempt share one session.
                        ConnectionInfo.setSessionId(ConnectionLogsDbManager.getNextSessionId(mNasId));
                        onConnectButtonClicked();
                    }
                    break;
                case R.id.tv_apps_pull_down:
                    // The map fragment is hidden, not removed, so the map button can show it again
                    // with its state kept. The lookup may return null before the map has been
                    // added.
                    if (mSupportFragmentManager.findFragmentByTag(FRAGMENT_TAG_MAP) != null) {
                        commitFragById(mSupportFragmentManager.beginTransaction().hide(mSupportFragmentManager.findFragmentByTag(FRAGMENT_TAG_MAP)));
                    }
                    mFlMap.setVisibility(View.GONE);
                    hideAppsPullDownTV();
                    showAppsCoachMarks();
                    break;
                case R.id.tv_map:
                    mFlMap.setVisibility(View.VISIBLE);
                    // openMapLayout clears mMapFirstInitFlag, so only the first tap adds the
                    // fragment and later taps show the existing one.
                    if (mMapFirstInitFlag) {
                        openMapLayout();
                    } else {
                        commitFragById(mSupportFragmentManager.beginTransaction().show(mSupportFragmentManager.findFragmentByTag(FRAGMENT_TAG_MAP)));
                    }
                    showAppsPullDownTV();
                    break;
            }
        }
    }

    // Function for checking if map coach marks are visible first time.
    private void showMapCoachMarks() {
        showAppMapCoachMarks("PREFERENCE_COACH_MARKS_DASHBOARD_MAP");
    }

    //function for checking if app coach marks are visible first time.
    protected void showAppsCoachMarks() {
        showAppMapCoachMarks("PREFERENCE_COACH_MARKS_DASHBOARD_APPS");
    }

    //generic function to check and set coach marks preference
    private void showAppMapCoachMarks(String sharedPrefKey) {
        // Each key stores whether its coach marks were shown. The flag is set right after
        // launching, so each key triggers them once per install.
        final boolean isCoachMarkForAppVisibleOnce = SharedPrefManager.getPreferenceValue(this, sharedPrefKey, false);
        if (!isCoachMarkForAppVisibleOnce) {
            launchCoachMarks();
            SharedPrefManager.setPreferenceValue(mContext, sharedPrefKey, true);
        }
    }

    private void onDisconnectButtonClicked() {
        showDisconnectConfirmationDialog(false);
    }

    private void onConnectButtonClicked() {
        // Precedence groups the second test as (type is neither AUTO nor QTH) OR (the entry is
        // QTH-eligible). So only AUTO and QTH entries are checked for QTH details; other types go
        // on to the login step.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showInfoMessage(R.string.error_internet);
        } else if (mVpnType != VpnTypeEnum.AUTO && mVpnType != VpnTypeEnum.QTH ||
                isNasEntryEligibleForQthConnection(mNasEntry)) {
            // Credentials are read again from the stored entry because an earlier disconnect may
            // have cleared the fields.
            if (mNasEntry != null && mNasEntry.getNasEntryType() != null) {
                mNasUsername = mNasEntry.getNasEntryType().getUsername();
                mNasPassword = mNasEntry.getNasEntryType().getPassword();
            }
            // Each new connect starts with the default outgoing adapter; choosing another network
            // later changes this.
            ConnectionInfo.setTierOneDefaultAdapter(true);
            // With no stored username or password, the credential screen opens, and its result
            // logs in through the CONNECTIVITY_DIALOG_RESULT branch.
            if (TextUtils.isEmpty(mNasUsername) || TextUtils.isEmpty(mNasPassword)) {
                Intent dashboardConnectivityIntent = DashboardConnectivityActivity.createIntent(this, mNasId,
                        R.string.enter_credentials, R.string.connect);
                startActivityForResult(dashboardConnectivityIntent,
                        CONNECTIVITY_DIALOG_RESULT);
            } else {
                // Only these three types have a connect path after login; any other type gets a
                // toast and no login.
                if (mVpnType == VpnTypeEnum.OPEN_VPN || mVpnType == VpnTypeEnum.AUTO ||
                        mVpnType == VpnTypeEnum.QTH) {
                    loginToNas(mNasIpAddr, mNasUsername, mNasPassword);
                } else {
                    Toast.makeText(this, R.string.vpn_not_supported, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // The entry lacks usable QTH details, so confirming opens the NAS setup screen; its
            // result is checked again in the NAS_SETUP_QTH_DETAILS branch.
            showConfirmationMessage(R.string.edit_nas_detail_confirmation, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (i == DialogInterface.BUTTON_POSITIVE) {
                        startActivityForResult(NasSetupActivity.createIntent(DashboardActivity.this, mNasId,
                                true), NAS_SETUP_QTH_DETAILS);
                    }
                    dialogInterface.dismiss();
                }
            });
        }
    }

    private void hideAppsPullDownTV() {
        if (mTvAppsPullDown != null) {
            mTvAppsPullDown.setVisibility(View.GONE);
        }
    }

    private void showAppsPullDownTV() {
        if (mTvAppsPullDown != null) {
            mTvAppsPullDown.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The apps list is refreshed one second after resume; the guards skip it when the adapter
        // was never created or the activity is closing.
        mBtnConnect.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRvAppsAdapter != null && !isFinishing()) {
                    mRvAppsAdapter.notifyDataSetChanged();
                }
            }
        }, 1000);
    }

    /**
     * A new map fragment is added on each call, with arguments fixed at this moment: the NAS and
     * device coordinates, their countries and whether a connection is up. changeMapView refreshes
     * an existing fragment instead.
     */
    private void openMapLayout() {
        MapOpenedFragment fragment = new MapOpenedFragment();
        fragment.setArguments(MapOpenedFragment.getBundle(mNasIpAddr, ConnectionInfo.isNasConnected(),
                mNasLatitude, mNasLongitude, mNasCountryName, mNasCountryCode, mDeviceLatitude, mDeviceLongitude,
                mDeviceCountryName, mDeviceCountryCode));
        commitFragById(mSupportFragmentManager.beginTransaction().add(R.id.fl_map, fragment, FRAGMENT_TAG_MAP));
        mMapFirstInitFlag = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Credentials typed after a failed or missing login. The encoded password is kept in the
        // field and used for the login, while the password as typed goes to saveDetailsInDb, which
        // saves only when the user asked for it.
        if (requestCode == CONNECTIVITY_DIALOG_RESULT && resultCode == RESULT_OK && data != null) {
            boolean saveInDb = DashboardConnectivityActivity.getSaveInDbFromIntent(data);
            mNasUsername = DashboardConnectivityActivity.getUsernameFromIntent(data);
            String passwordFromIntent = DashboardConnectivityActivity.getPasswordFromIntent(data);
            mNasPassword = RealmHelper.getEncodedText(passwordFromIntent);
            saveDetailsInDb(saveInDb, mNasId, mNasUsername, passwordFromIntent);
            loginToNas(mNasIpAddr, mNasUsername, mNasPassword);
        } else if (requestCode == REQ_SELECT_TIER_1_SURROUNDING_NAS && resultCode == RESULT_OK) {
            String availQthTopoChanged;
            mLastConnectedTier1SurroundingNas = SurroundingNasActivity.getSelectedSurroundingNasFromIntent(data);
            mLastConnectedTier1SurroundingNasSid = SurroundingNasActivity.getSelectedSurroundingNasSidFromIntent(data);
            mVisibleTier1SurroundingNases = SurroundingNasActivity.getVisibleSurroundingNasesFromIntent(data);
            boolean toSelectTierOne = SurroundingNasActivity.getTierOneSelectedFromIntent(data);
            if (mLastConnectedTier1SurroundingNas != null && mLastConnectedTier1SurroundingNas.getNasName() != null) {
                String nasName = mLastConnectedTier1SurroundingNas.getNasName();
                mTierOneSurrNasName = nasName;
                mTierOneSurrNasImageResId = ResUtils.getDrawableResFromImagePath(mLastConnectedTier1SurroundingNas.getNasIconPath());
                availQthTopoChanged = ResUtils.getString(this, R.string.available_apps_heading, nasName);
                mIsTierOneSurrNASConnected = true;
                showNTForT1SurrNas(nasName, mTierOneSurrNasImageResId, toSelectTierOne);
            } else {
                mIsTierOneSurrNASConnected = false;
                availQthTopoChanged =
                        ResUtils.getString(this, R.string.available_apps_heading, mNasName);
                showNTForT1SurrNas(null, 0, toSelectTierOne);
            }
            mTvAvailableAppsTitle.setText(availQthTopoChanged);
            fetchApps();
        } else if (requestCode == REQ_SELECT_TIER_2_SURROUNDING_NAS && resultCode == RESULT_OK) {
            String availNasTopo;

            mLastConnectedTier2SurroundingNas = SurroundingNasActivity.getSelectedSurroundingNasFromIntent(data);
            mLastConnectedTier2SurroundingNasSid = SurroundingNasActivity.getSelectedSurroundingNasSidFromIntent(data);
            mVisibleTier2SurroundingNases = SurroundingNasActivity.getVisibleSurroundingNasesFromIntent(data);
            if (mLastConnectedTier2SurroundingNas != null && (mLastConnectedTier2SurroundingNas == null
                    || mLastConnectedTier2SurroundingNas.getNasName() != null)) {
                mTierTwoSurrNasName = mLastConnectedTier2SurroundingNas.getNasName();
                mTierTwoSurrNasImageResId = ResUtils.getDrawableResFromImagePath(mLastConnectedTier2SurroundingNas.getNasIconPath());
                mIsTierTwoSurrNASConnected = true;
                availNasTopo = ResUtils.getString(this, R.string.available_apps_heading, mTierTwoSurrNasName);
                showNTForT2SurrNas(true);
            } else {
                showNTForT2SurrNas(false);
                mIsTierTwoSurrNASConnected = false;
                availNasTopo = ResUtils.getString(this, R.string.available_apps_heading, mNasName);
                if (mSupportFragmentManager.findFragmentByTag(TOPOLOGY_FRAGMET_TAG) != null) {
                    Fragment mapFrag = mSupportFragmentManager.findFragmentByTag(TOPOLOGY_FRAGMET_TAG);
                    if (mapFrag instanceof Tier2ConnectedTopologyFragment) {
                        //to highlight the tier 1 surrounding nas if tier 2 surrounding is not connected
                        ((Tier2ConnectedTopologyFragment)mapFrag).highlightTier1Nas();
                    }
                }
            }
            mTvAvailableAppsTitle.setText(availNasTopo);
            fetchApps();
        } else if (requestCode == REQ_LOGIN_AS_ADMIN_FOR_ENABLING ||
                requestCode == REQ_LOGIN_AS_ADMIN_FOR_INSTALLING) {
            // The manager is null if the prerequisite flow already ended. A cancelled admin login
            // is reported so the manager can close its own flow.
            if (mPreRequisiteManager != null) {
                if (resultCode == RESULT_OK) {
                    String username = DashboardConnectivityActivity.getUsernameFromIntent(data);
                    String password = RealmHelper.getEncodedText(DashboardConnectivityActivity.getPasswordFromIntent(data));
                    if (requestCode == REQ_LOGIN_AS_ADMIN_FOR_ENABLING) {
                        mPreRequisiteManager.loginAsAdminForEnabling(mNasEntry, username, password, false);
                    }

                    if (requestCode == REQ_LOGIN_AS_ADMIN_FOR_INSTALLING) {
                        mPreRequisiteManager.loginAsAdminForInstalling(mNasEntry, username, password, false);
                    }
                } else {
                    mPreRequisiteManager.onLoginAsAdminCancelled();
                }
            }
        } else if (requestCode == NAS_SETUP_RESULT && resultCode == RESULT_OK && data != null) {
            // A changed VPN type (compared case-insensitively) forces a disconnect, and the edited
            // entry is read again, so the next connect uses the new type.
            NasSetupModel nasSetupModel = NasSetupActivity.getResult(data);
            String newVpnType = nasSetupModel.getVpnType();
            if (!newVpnType.equalsIgnoreCase(mVpnTypeDisplayString)) {
                updateNasEntryFieldVariables();
                mVpnTypeDisplayString = newVpnType;
                QnapLog.q(mContext, DebugLogMessagesEnum.S_NUM_7_ERR_VPN_CONN,
                        mNasId, ConnectionInfo.getSessionId());
                disconnectNas(true);
            }
        } else if (requestCode == SELECT_AVAIL_NW_REQUEST && resultCode == RESULT_OK && data != null) {
            // Choosing the default network while another adapter is in use forces a disconnect,
            // and mIsDefaultAdapterCase makes onVpnDisconnected reconnect afterwards. Any other
            // network sets the QTH outgoing interface, whose answer arrives in
            // onOutGoingInterfaceResponse.
            mServerProfileModel = SelectAvailableNetwork.getDataFromIntent(data);
            if (mServerProfileModel.getNasType().equalsIgnoreCase(Tier2NasTypeEnum.DEFAULT.toString())) {
                if (!ConnectionInfo.isTierOneDefaultAdapter()) {
                    ConnectionInfo.setTierOneDefaultAdapter(true);
                    mIsDefaultAdapterCase = true;
                    disconnectNas(true);
                }
            } else {
                ConnectionInfo.setTierOneDefaultAdapter(false);
                if (mVpnManager != null) {
                    mVpnManager.setOutGoingInterface(mServerProfileModel.getNatName());
                }
            }
        } else if (requestCode == COACH_MARKS_REQUEST && resultCode == RESULT_OK) {
            // The coach marks screen returns RESULT_OK to be shown again, so it is relaunched
            // here.
            launchCoachMarks();
        }
        else if (requestCode == REQUEST_CHECK_SETTINGS) {
            // The location-settings dialog answered. On OK, location updates are set up again; any
            // other answer falls back to the network lookup.
            showLoadingDialog(R.string.msg_getting_device_loc, false);
            switch (resultCode) {
                case RESULT_OK:
                    mLocationUtils.setupLocationRequest(this);
                    break;
                default:
                    errorGettingGpsLocation();
                    break;
            }
        } else if (requestCode == TIER2_LOGIN_REQUEST && resultCode == RESULT_OK) {
            // Tier 2 login uses the port and SSL flag of the chosen tier 2 profile. The password
            // is encoded before sending, and the callback is built with isTier2 true so
            // onNasLoginSuccessful takes the tier 2 branch.
            String username = DashboardConnectivityActivity.getUsernameFromIntent(data);
            String password = DashboardConnectivityActivity.getPasswordFromIntent(data);
            ReqNasInfo protocolProperties = new ReqNasInfo(mTier2Port, ProtocolEnum.getProtocol(mTier2IsSsl));
            ReqNasLoginModel reqModel = new ReqNasLoginModel(protocolProperties, mTier2NasIpAddr, username,
                    RealmHelper.getEncodedText(password));
            mProgressDialog = LoadingDialogHelper.showLoadingDialog(this, mProgressDialog, R.string.connecting, false);
            mNasLoginApiRequest.cancelRequest();
            mNasLoginApiRequest.makeRequest(new NasLoginApiCallback(true, this), reqModel);
        } else if (requestCode == NAS_SETUP_QTH_DETAILS && resultCode == RESULT_OK && data != null) {
            // After the QTH details were edited, the entry is checked again. If it now qualifies,
            // the fields are reread and connect is tried again; otherwise the user is told the
            // values are invalid.
            if (isNasEntryEligibleForQthConnection(mNasEntry)) {
                updateNasEntryFieldVariables();
                onConnectButtonClicked();
            } else {
                Toast.makeText(this, R.string.invalid_values_for_qth,
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Starts a QTH connection with no login response, reusing the stored username and password and
     * the DNS from preferences.
     */
    private void startVirtualConnection() {
        mQthVpnManagerHandler = new QthVpnManagerHandler(this);
        mVpnManager = QthVpnManager.newInstance(this, mQthVpnManagerHandler);
        mVpnManager.startVpn(mNasEntry, null);
        mVpnManager.onResultFromImportProfile(null, mNasUsername, mNasPassword,
                SharedPrefUtils.getDns(mContext));
    }

    /**
     * When the tier 2 topology is showing, both surrounding-NAS slots are updated in place;
     * otherwise the topology fragment is replaced by the plain connected view or the
     * surrounding-NAS view. Nothing happens before a topology fragment exists.
     */
    private void showNTForT1SurrNas(String nasName, int tierOneSurrNasImageResId,
                                    boolean toSelectTierOne) {
        if (mSupportFragmentManager.findFragmentByTag(TOPOLOGY_FRAGMET_TAG) != null) {
            Fragment mapFrag = mSupportFragmentManager.findFragmentByTag(TOPOLOGY_FRAGMET_TAG);
            if (mapFrag instanceof Tier2ConnectedTopologyFragment) {
                ((Tier2ConnectedTopologyFragment)mapFrag).
                        updateTier2SurrNasConnectUi(mIsTierTwoSurrNASConnected,
                                mTierTwoSurrNasName, mTierTwoSurrNasImageResId);
                ((Tier2ConnectedTopologyFragment)mapFrag).
                        updateTier1SurrNasConnectUi(nasName != null, nasName, tierOneSurrNasImageResId);
            } else if (nasName == null) {
                showNetworkTopologyForTier1Connected();
            } else {
                showNwTplgyForTier1SurroundingConnected(nasName,
                        tierOneSurrNasImageResId);
            }
        }
    }

    private void showNTForT2SurrNas(boolean showTier2SurrNas) {
        if (mSupportFragmentManager.findFragmentByTag(TOPOLOGY_FRAGMET_TAG) != null) {
            Fragment mapFrag = mSupportFragmentManager.findFragmentByTag(TOPOLOGY_FRAGMET_TAG);
            if (mapFrag instanceof Tier2ConnectedTopologyFragment) {
                ((Tier2ConnectedTopologyFragment)mapFrag).
                        updateTier2SurrNasConnectUi(showTier2SurrNas,
                                mTierTwoSurrNasName, mTierTwoSurrNasImageResId);
            }
        }
    }

    /**
     * Resolves the string id and hands the text to the String overload.
     */
    private void showLoadingDialog(@StringRes int resId, boolean isCancelable) {
        showLoadingDialog(ResUtils.getString(mContext, resId), isCancelable);
    }

    @SuppressLint("RestrictedApi")
    private void showLoadingDialog(String message, boolean isCancelable) {
        QnapLog.i("showLoadingDialog: message: " +message);
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog.show(
                    new ContextThemeWrapper(mContext, R.style.qnap_progress_dialog_theme),
                    null, message, true, false);
            mProgressDialog.setOnKeyListener(new ProgressDialogKeyListener());
        }

        if (!isInactive()) {
            mProgressDialog.setCancelable(false);
            mProgressDialog.setMessage(message);
            if (!mProgressDialog.isShowing() && !isInactive()) {
                mProgressDialog.show();
            }
        }
    }

    /**
     * With forceDismiss the dialog is cancelled and dropped, so the next show builds a new one.
     * Without it the dialog is not dismissed at all: it stays on screen with the generic
     * please-wait message, which keeps isAnyOperationInProgress true.
     */
    private void dismissLoadingDialog(boolean forceDismiss) {
        if (!isFinishing() && mProgressDialog != null) {
            if (forceDismiss) {
                mProgressDialog.cancel();
                mProgressDialog = null;
            } else {
                mProgressDialog.setMessage(ResUtils.getString(R.string.dialog_message_please_wait));
                mProgressDialog.show();
            }
        }
    }

    private void saveDetailsInDb(boolean saveInDb, int nasId, String username, String password) {
        if (saveInDb) {
            // Credentials are written to the entry only when the user ticked the save option.
            NasEntryDbManager.saveNewCredentials(true, nasId, username, password);
        }
    }

    @Override
    public void onNasLoginSuccessful(boolean isTier2, ResNasLoginModel resNasLoginModel) {
        if (!isFinishing()) {
            int drawableResId = -1;
            if (resNasLoginModel != null &&
                    resNasLoginModel.getModel() != null &&
                    resNasLoginModel.getModel().ModelName != null &&
                    resNasLoginModel.getModel().DisplayModelName != null) {
                mIsAdmin = resNasLoginModel.isAdmin();
                drawableResId = NasViewHelper.getDrawableResId(resNasLoginModel.getModel().ModelName,
                        resNasLoginModel.getModel().DisplayModelName);
            }

            if (isTier2) {
                dismissLoadingDialog(true);
                mTier2NasSid = resNasLoginModel.getAuthSid();
                mTier2ImageResId = drawableResId;
                if (mSupportFragmentManager.findFragmentByTag(TOPOLOGY_FRAGMET_TAG) != null) {
                    Fragment mapFrag = mSupportFragmentManager.findFragmentByTag(TOPOLOGY_FRAGMET_TAG);
                    if (mapFrag instanceof Tier2ConnectedTopologyFragment) {
                        ((Tier2ConnectedTopologyFragment)mapFrag).updateTier2Image(mTier2ImageResId);
                    }
                }
                startActivityForResult(SurroundingNasActivity.createIntent(this, mNasId, mTier2NasIpAddr,
                        mTier2ImageResId, mTier2Name, mTier2Port, mTier2IsSsl, mTier2NasSid,
                        mLastConnectedTier2SurroundingNas,
                        mLastConnectedTier2SurroundingNasSid, mVisibleTier2SurroundingNases,
                        true), REQ_SELECT_TIER_2_SURROUNDING_NAS);
            } else {
                //Update the NAS entry icon from the logged in model
                Realm.getDefaultInstance().beginTransaction();
                mNasEntry.setIconPath(ResUtils.getImagePathFromDrawableRes(drawableResId));
                Realm.getDefaultInstance().commitTransaction();
                // The loading dialog stays up, showing please-wait, while the VPN setup runs.
                dismissLoadingDialog(false);
                if (resNasLoginModel != null) {
                    mNasAuthSid = resNasLoginModel.getAuthSid();
                }
                // OpenVPN first goes through VpnPreRequisiteManager. The VPN is started later by
                // onAllVpnPreRequisitesAreMet, once the handler reports that everything is in
                // place.
                if (mVpnType == VpnTypeEnum.OPEN_VPN) {
                    OpenVpnManagerHandlerActivity handlerActivity = new OpenVpnManagerHandlerActivity(this);
                    mVpnManager = OpenVpnManager.newInstance(handlerActivity, mContext.getFilesDir());
                    mPreRequisiteManager = VpnPreRequisiteManager.newInstance(new VpnPreRequisiteHandler(this, mNasEntry));
                    //Some pre-requisites for connecting are yet to be fulfilled and hence delegated to VpnPreRequisiteManager
                    mPreRequisiteManager.ensurePrerequisite(mNasEntry, resNasLoginModel, "QVPN", VpnTypeEnum.OPEN_VPN);
                } else if (mVpnType == VpnTypeEnum.QTH || mVpnType == VpnTypeEnum.AUTO) {
                    mQthVpnManagerHandler = new QthVpnManagerHandler(this);
                    mVpnManager = QthVpnManager.newInstance(this, mQthVpnManagerHandler);
                    mVpnManager.startVpn(mNasEntry, resNasLoginModel);
                    mVpnManager.onResultFromImportProfile(null, mNasUsername, mNasPassword,
                            SharedPrefUtils.getDns(mContext));
                }
            }
        }
    }

    /**
     * Called from the prerequisite handler. The manager was created in onNasLoginSuccessful, but
     * it may have been cleared by a failure in the meantime, hence the null check.
     */
    private void onAllVpnPreRequisitesAreMet(NasEntry nasEntry, ResNasLoginModel resNasLoginModel) {
        if (!isFinishing()) {
            QnapLog.q(mContext, DebugLogMessagesEnum.S_NUM_6_ESTABLISH_VPN_CONN,
                    mNasId, ConnectionInfo.getSessionId());
            showLoadingDialog(R.string.connecting, true);
            mBtnConnect.setText(ResUtils.getString(R.string.connecting));
            if (mVpnManager != null) {
                mVpnManager.startVpn(nasEntry, resNasLoginModel);
            }
        }
    }

    void fetchApps() {
        // "Fetched" means the adapter holds at least one app, so an empty result is requested
        // again on the next call, while a loaded list is reused and only the dialog is closed.
        if (isAppsFetched()) {
            dismissLoadingDialog(true);
        } else {
            showLoadingDialog(R.string.fetching_apps, true);
            new OrdinaryNasAppsRequest().makeRequest(new OrdinaryNasAppsCallback(this), new ReqOrdinaryAppsModel());
        }
    }

    /**
     * Updates the UI after the tunnel is up: menu, topology, apps title, button text, map line,
     * latency and last-connected time, title, pull-down, timer and side menu. The pull-down
     * appears because the map is the visible panel at this point.
     */
    private void updateAfterTierOneConnected() {
        invalidateOptionsMenu();
        ConnectionInfo.setNasId(mNasId);
        showNetworkTopologyForTier1Connected();
        mTvAvailableAppsTitle.setVisibility(View.VISIBLE);
        mTvAvailableAppsTitle.setText(ResUtils.getString(this, R.string.available_apps_heading, mNasName));
        mSeperatorThree.setVisibility(View.VISIBLE);
        mBtnConnect.setText(ResUtils.getString(R.string.disconnect));
        changeMapView();
        // The latency to the NAS address is measured in the background.
        new CalculateLatencyAsync().execute(mNasIpAddr);
        NasEntryDbManager.setLastConnectedNas(mNasIpAddr, new Date());
        setMiddleTitles(R.string.connected_to, mNasName);
        showAppsPullDownTV();
        updateTimer();
        redrawSideMenu();
    }

    /**
     * The timer view is optional, so the update is skipped when it is absent.
     */
    private void updateTimer() {
        if (mTvTimeConnValue != null) {
            TimerHelper.updateTimeConnected(this, mTvTimeConnValue);
        }
    }

    private void changeMapView() {
        // An existing map fragment only redraws its line for the current connection state.
        // Anything else under the map tag is replaced by a newly built map fragment, and with no
        // map yet nothing happens.
        if (mSupportFragmentManager.findFragmentByTag(FRAGMENT_TAG_MAP) != null) {
            Fragment mapFrag = mSupportFragmentManager.findFragmentByTag(FRAGMENT_TAG_MAP);
            if (mapFrag instanceof MapOpenedFragment) {
                ((MapOpenedFragment)mapFrag).refreshMapLine(ConnectionInfo.isNasConnected());
            } else {
                commitFragById(mSupportFragmentManager.beginTransaction().remove(mapFrag));
                openMapLayout();
            }
        }
    }

    @Override
    public void onNasLoginFailed(boolean mIsTier2, ErrorInfo error) {
        if (!isFinishing()) {
            if (mIsTier2) {
                dismissLoadingDialog(true);
                String errorCode = error.getErrorCode();
                int resolveErrorString = ErrorResolver.newInstance().resolve(errorCode);
                if (isAuthLoginFail(errorCode)) {
                    showInfoMessage(resolveErrorString);
                } else {
                    showTier2LoginDialog(R.string.invalid_credentials);
                }
            } else {
                handleNasError(error);
            }
        }
    }

    /**
     * Uses a new ErrorResolver; the two-argument overload accepts one from the caller.
     */
    void handleNasError(@NonNull ErrorInfo error) {
        handleNasError(ErrorResolver.newInstance(), error);
    }

    /**
     * Keeps the dialog up with please-wait and resets the button first. For any code other than
     * INCORRECT_CREDENTIALS it then disconnects and shows the resolved message. The switch only
     * logs, except that wrong credentials stop everything and reopen the credential screen.
     */
    void handleNasError(@NonNull ErrorResolver errorResolver, @NonNull ErrorInfo error) {
        dismissLoadingDialog(false);
        mBtnConnect.setText(ResUtils.getString(R.string.connect));
        String errorCode = error.getErrorCode();
        int resolveErrorString = errorResolver.resolve(errorCode);
        if (isAuthLoginFail(errorCode)) {
            disconnectNas(true);
            showInfoMessage(resolveErrorString);
        }

        switch (errorCode) {
            case "VPN_INSTALL_FAILED":
            case "VPN_ENABLE_FAILED":
            case "2":
            case "USER_DENIED_VPN_PERMISSION":
            case "DISCONNECTING_NO_NETWORK":
            case "ZIP_EXCEPTION":
            case "SOCKET_TIME_OUT_EXCEPTION":
            case "UNSUPPORTED_ENCODING_EXCEPTION":
            case "DATA_PARSING_EXCEPTION":
            case "IP_ADDRESS_NOT_CORRECT":
            case "PROTOCOL_EXCEPTION":
            case "SOCKET_EXCEPTION":
            case "SSL_EXCEPTION":
            case "UNKNOWN_HOST_EXCEPTION":
                QnapLog.e(errorCode + ": " + ResUtils.getString(resolveErrorString));
                break;
            case "INCORRECT_CREDENTIALS":
                QnapLog.q(mContext, DebugLogMessagesEnum.S_NUM_4_INVALID_UN_PWD, mNasId,
                        ConnectionInfo.getSessionId());
                QnapLog.i("stopEverything called");
                // Everything is stopped before the credential screen opens, so a retry from its
                // result starts from the disconnected state.
                stopEverything();
                Intent dashboardConnectivityIntent = DashboardConnectivityActivity.
                        createIntent(this, mNasId,
                        R.string.invalid_credentials, R.string.connect);
                startActivityForResult(dashboardConnectivityIntent,
                        CONNECTIVITY_DIALOG_RESULT);
                break;
            case "NETWORK_NOT_REACHABLE":
            case "IO_EXCEPTION":
            case "INTERRUPTED_IO_EXCEPTION":
            case "CONNECTION_EXCEPTION":
            case "NO_NETWORK":
                QnapLog.q(mContext, DebugLogMessagesEnum.S_NUM_19_NO_INTERNET, mNasId,
                        ConnectionInfo.getSessionId());
                break;
            case "SPECIFIC_VPN_NOT_ENABLED":
                QnapLog.q(mContext,
                        DebugLogMessagesEnum.S_NUM_8_VPN_NOT_SUPP, mNasId,
                        ConnectionInfo.getSessionId());
                break;
            case "AuthFailed":
                QnapLog.q(mContext, DebugLogMessagesEnum.S_NUM_4_INVALID_UN_PWD, mNasId,
                        ConnectionInfo.getSessionId());
                break;
            case "OPERATION_CANCELLED":
            default:
                QnapLog.e(errorCode + ": " + ResUtils.getString(resolveErrorString));
                break;
        }

        // An extra connection-error log entry is written only if a VPN manager or prerequisite
        // manager was still set when the error arrived.
        if (mVpnManager != null || mPreRequisiteManager != null) {
            QnapLog.q(mContext, DebugLogMessagesEnum.S_NUM_7_ERR_VPN_CONN,
                    mNasId, ConnectionInfo.getSessionId());
        }

    }

    /**
     * Returns true for every error code except INCORRECT_CREDENTIALS, compared without regard to
     * case. Example: "AuthFailed" and "NO_NETWORK" give true, "incorrect_credentials" gives false.
     */
    private boolean isAuthLoginFail(String errorCode) {
        return !errorCode.equalsIgnoreCase("INCORRECT_CREDENTIALS");
    }

    /**
     * The alert is skipped when isInactive() reports true.
     */
    private void showInfoMessage(@StringRes int message) {
        if (!isInactive()) {
            new AlertDialog.Builder(mContext, R.style.alert_dialog_theme)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, null)
                    .create()
                    .show();
        }
    }

    private void showConfirmationMessage(@StringRes int message,
                                         DialogInterface.OnClickListener onClickListener) {
        if (!isInactive()) {
            new AlertDialog.Builder(mContext, R.style.alert_dialog_theme)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, onClickListener)
                    .setNegativeButton(android.R.string.cancel, null)
                    .create()
                    .show();
        }
    }

    @Override
    public void onReceiveNasApps(ArrayList<Application> apps) {
        dismissLoadingDialog(true);
        if (ResUtils.isTablet()) {
            mTvAvailableAppsTitle.setVisibility(View.VISIBLE);
        }
        showApps();
        mRvAppsAdapter.set(apps);
        mRvAppsAdapter.notifyDataSetChanged();
    }

    boolean isAppsFetched() {
        return mRvAppsAdapter != null && mRvAppsAdapter.getItemCount() != 0;
    }

    @Override
    public void onErrorNasApps() {
        dismissLoadingDialog(true);
        Toast.makeText(this, R.string.err_14_fetching_apps, Toast.LENGTH_SHORT).show();
        if (ResUtils.isTablet()) {
            mTvAvailableAppsTitle.setVisibility(View.VISIBLE);
        }
        showAppsError();
    }

    @Override
    public void onDisconnectLocalNas(ResNasDisconnectModel ipAddr, boolean forceStop) {
        if (!isInactive()) {
            mNasAuthSid = null;
            dismissLoadingDialog(true);
            QnapLog.i("stopEverything called");
            stopEverything();
        }
    }

    /**
     * Three outcomes. An empty new country shows the failure text. A known current country that
     * differs, ignoring case, names the new one. Otherwise the same-country text names the current
     * country. Example: "Germany" to "Japan" gives the relocate message with "Japan", while
     * "Japan" to "japan" gives the same-country message.
     */
    private void showMessageOnCountryRelocate(@Nullable String currentCountryName, @NonNull String newCountryName,
                                              @StringRes int failureResId) {
        Toast.makeText(this, QnapTextUtils.isTrimmedEmpty(newCountryName) ? ResUtils.getString(failureResId) :
                (!QnapTextUtils.isTrimmedEmpty(currentCountryName) &&
                        !currentCountryName.equalsIgnoreCase(newCountryName)) ?
                ResUtils.getString(this, R.string.on_connect_country_relocate, newCountryName) :
                ResUtils.getString(this, R.string.on_connect_country_relocate_same_country, currentCountryName),
                Toast.LENGTH_LONG).show();
    }

    private void showNwTplgyForTier1SurroundingConnected(String selectedNas, int tierOneSurrNasImageResId) {
        setNetworkTopologyFragment(Tier1SurroundingNasConnectedTopologyFragment.createFragment(mNasId,
                selectedNas, tierOneSurrNasImageResId,
                this, this, this));
    }

    private void showNetworkTopologyForTier1Disconnected() {
        setNetworkTopologyFragment(Tier1DisconnectedTopologyFragment.createFragment(mNasId));
    }

    private void showNetworkTopologyForTier1Connected() {
        setNetworkTopologyFragment(Tier1ConnectedTopologyFragment.createFragment(mNasId,
                this, this, this));
    }

    /**
     * Fills the tier 2 fields from the profile. A missing tunnel type, or the enum's plain NAS
     * type, marks tier 2 as able to list apps, with the NAS icon. The two other recognised types
     * get their own icon, show the apps error and clear that flag, and any other type keeps the
     * previous flag and icon.
     */
    private void showNetworkTopologyForTier2Connected(ServerProfileModel serverProfileModel) {
        mTier2NasSid = serverProfileModel.getAuthSidTierTwo();
        mTvAvailableAppsTitle.setText(ResUtils.getString(this,
                R.string.available_apps_heading,
                serverProfileModel.getProfileName()));
        String tunnelName = serverProfileModel.getTunnelType();
        if (tunnelName != null && !tunnelName.equalsIgnoreCase(AddNewTunnelTypeEnum.QNAP_NAS.name())) {
            if (tunnelName.equalsIgnoreCase(AddNewTunnelTypeEnum.NON_QNAP_NAS.name())) {
                mTier2ImageResId = R.drawable.synology;
                mIsTier2Qnap = false;
                showAppsError();
            } else if (tunnelName.equalsIgnoreCase(AddNewTunnelTypeEnum.VYPRVPN_NAS.name())) {
                mTier2ImageResId = R.drawable.vyprvpn;
                showAppsError();
                mIsTier2Qnap = false;
            }
        } else {
            mIsTier2Qnap = true;
            mTier2ImageResId = R.drawable.nas_icon;
        }
        mTier2NasIpAddr = serverProfileModel.getServerAddress();
        mTier2Port = serverProfileModel.getPort();
        mTier2IsSsl = serverProfileModel.isSsl();
        mTier2Name = serverProfileModel.getProfileName();
        if (mSupportFragmentManager.findFragmentByTag(TOPOLOGY_FRAGMET_TAG) != null) {
            mSupportFragmentManager.findFragmentByTag(TOPOLOGY_FRAGMET_TAG);
            // The tier 2 topology replaces the current one only if a topology fragment already
            // exists.
            setNetworkTopologyFragment(Tier2ConnectedTopologyFragment.createFragment(mNasId,
                    mTier2Name, mTier2ImageResId,
                    this, this, false, mIsTier2Qnap));
        }
        // The country lookup for the tier 2 address then runs in parallel with the apps fetch.
        fetchCountryForTier2(serverProfileModel);
        fetchApps();
    }

    private void setNetworkTopologyFragment(Fragment fragment) {
        // replace removes whatever topology fragment is in the container, so only one stays under
        // the tag.
        commitFragById(getSupportFragmentManager().beginTransaction().replace
                (R.id.fl_net_topology_container, fragment,
                TOPOLOGY_FRAGMET_TAG));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // From here on, commits are queued, since committing a transaction after the state is
        // saved throws IllegalStateException.
        mIsStopped = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving state is treated like stopping, because transactions must not be committed after
        // it.
        mIsStopped = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        mIsStopped = true;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mIsStopped = false;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        mIsStopped = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Queued transactions are not run here; onResumeFragments commits them.
        mIsStopped = false;
    }

    private void commitFragById(FragmentTransaction fragmentTransaction) {
        // When stopped, the transaction is kept and committed later in onResumeFragments.
        if (!mIsStopped) {
            fragmentTransaction.commit();
        } else {
            mPendingFragmentTransactions.add(fragmentTransaction);
        }
    }

    /**
     * Clears the connection values and then resets the UI to the disconnected look.
     */
    private void setupForDisconnectedState(boolean isRetrying) {
        setupValuesForDisconnectedState(isRetrying);
        setupUiForDisconnectedState();
    }

    /**
     * The tier selections and the chosen network are always cleared. During a retry the
     * credentials, session id, managers and ConnectionInfo are kept so the managers can carry on.
     * A disconnected broadcast is sent in both cases.
     */
    private void setupValuesForDisconnectedState(boolean isRetrying) {
        mServerProfileModel = null;
        mLastConnectedTier1SurroundingNas = null;
        mLastConnectedTier1SurroundingNasSid = null;
        mVisibleTier1SurroundingNases = null;
        mLastConnectedTier2SurroundingNas = null;
        mLastConnectedTier2SurroundingNasSid = null;
        mVisibleTier2SurroundingNases = null;

        if (!isRetrying) {
            mNasUsername = null;
            mNasPassword = null;
            mNasAuthSid = null;
            mVpnManager = null;
            mPreRequisiteManager = null;
            ConnectionInfo.clearAll();
        }
        sendBroadcastForDisconnected();
    }

    /**
     * The dialog is forced closed, the button and title reset, the disconnected topology and the
     * map shown, and the map line redrawn for the current state.
     */
    private void setupUiForDisconnectedState() {
        dismissLoadingDialog(true);
        mBtnConnect.setText(ResUtils.getString(R.string.connect));
        setMiddleTitles(R.string.connect_to, mNasName);
        showNetworkTopologyForTier1Disconnected();
        mFlMap.setVisibility(View.VISIBLE);
        changeMapView();
        hideAppsPullDownTV();
        invalidateOptionsMenu();
        updateTimer();
        redrawSideMenu();
    }

    @Override
    public void onErrorDisconnectLocalNas(String error, boolean forceStop) {
        if (forceStop) {
            QnapLog.i("stopEverything called");
            stopEverything();
        }
    }

    /**
     * Plain intent that only carries the entry id, with no connection request.
     */
    public static Intent createIntent(Context context, int nasId) {
        Intent dashboardIntent = new Intent(context, DashboardActivity.class);
        dashboardIntent.putExtra(KEY_NAS_ID, nasId);
        return dashboardIntent;
    }

    /**
     * Used by the notification. For an id with no stored entry it opens NoRecentlyConnNASActivity
     * with no extras; otherwise it adds the connect or disconnect request and the id.
     */
    public static Intent createIntentForConnectionAction(Context context, int nasId,
                                                         boolean toConnect) {
        Intent dashboardIntent;
        NasEntry entry = NasEntryDbManager.getAllNasRealmResultsFromId(nasId);
        if (entry == null) {
            dashboardIntent = new Intent(context, NoRecentlyConnNASActivity.class);
        } else {
            dashboardIntent = new Intent(context, DashboardActivity.class);
            dashboardIntent.putExtra(KEY_CONNECTION_TYPE,
                    toConnect ? VALUE_CONNECT : VALUE_DISCONNECT);
            dashboardIntent.putExtra(KEY_NAS_ID, nasId);
        }
        return dashboardIntent;
    }

    @Override
    public void onBackPressed() {
        if (isAnyOperationInProgress()) {
            showOperationCancelConfirmationDialog();
        } else if (isVpnConnected()) {
            showDisconnectConfirmationDialog(true);
        } else {
            super.onBackPressed();
        }
    }

    private boolean isVpnConnected() {
        // A manager that exists but reports not connected counts as disconnected.
        return mVpnManager != null && mVpnManager.isConnected();
    }

    private boolean isAnyOperationInProgress () {
        // A visible loading dialog or a pending prerequisite check counts as a running operation.
        // This blocks back and notification requests until it ends.
        return (mProgressDialog != null && mProgressDialog.isShowing()) || mPreRequisiteManager != null;
    }

    /**
     * The message differs for back and for the disconnect button. Confirming logs a manual
     * disconnect, disconnects and switches the notification to its disconnecting text.
     */
    private void showDisconnectConfirmationDialog(boolean isBackPress) {
        new AlertDialog.Builder(mContext)
                .setMessage(ResUtils.getString(this,
                        isBackPress ? R.string.disconnect_confirm_on_back_press :
                                R.string.disconnect_confirm_on_disconnect_click, mNasName))
                .setPositiveButton(ResUtils.getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        QnapLog.q(mContext, DebugLogMessagesEnum.S_NUM_18_DISCONNECT_MANUALLY,
                                mNasId, ConnectionInfo.getSessionId(), ConnectionLogUtils.
                                        prepareArgsForDisconnected(mContext, mNasEntry,
                                                ConnectionInfo.getTimeOfConnection()));
                        disconnectNas(true);
                        updateNotificationWhileDisconnection();
                    }
                })
                .setNegativeButton(ResUtils.getString(android.R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Both buttons share one listener, which acts only on the positive button.
     */
    private void showOperationCancelConfirmationDialog() {
        new AlertDialog.Builder(mContext)
                .setMessage(R.string.dialog_message_cancel_confirmation)
                .setPositiveButton(android.R.string.yes, new CancelConfirmationDialogListener())
                .setNegativeButton(android.R.string.no, new CancelConfirmationDialogListener())
                .create()
                .show();
    }

    /**
     * With a session id, a logout request is sent to the tier 1 tunnel address, or to the NAS
     * address when no tunnel address is set, and its callback finishes the stop. Without a session
     * id, the local connection is stopped at once.
     */
    private void disconnectNas(boolean forceStop) {
        ReqNasInfo protocolProperties = NasEntryDbManager.convertNasEntryToReqNasInfo(mNasEntry);
        if (mNasAuthSid != null) {
            showLoadingDialog(R.string.disconnecting, false);
            mNasDisconnectApiRequest.cancelRequest();

            ReqNasDisconnectModel reqNasDisconnectModel = new ReqNasDisconnectModel(protocolProperties,
                    ConnectionInfo.getTierOneTunnelIp() == null ? mNasIpAddr : ConnectionInfo.getTierOneTunnelIp(),
                    mNasAuthSid, 1);
            mNasDisconnectApiRequest.makeRequest(new NasDisconnectApiCallback(this,
                    forceStop), reqNasDisconnectModel);
        } else {
            QnapLog.i("stopEverything called");
            stopEverything();
        }
    }


    @Override
    public void onGetTier1SurroundingClicked() {
        // Only admins may list tier 1 surrounding NASes; others get an information dialog.
        if (mIsAdmin) {
            startActivityForResult(SurroundingNasActivity.
                            createIntent(this, mNasId, ConnectionInfo.getTierOneTunnelIp(),
                            mNasAuthSid, mLastConnectedTier1SurroundingNas,
                            mLastConnectedTier1SurroundingNasSid, mVisibleTier1SurroundingNases),
                    REQ_SELECT_TIER_1_SURROUNDING_NAS);
        } else {
            DialogCreator.infoDialog(this, ResUtils.getString(this, R.string.login_access_surrounding_nas));
        }
    }

    @Override
    public void onGetTier2SurroundingClicked() {
        // Tier 2 types without app support cannot list surrounding NASes. Without a tier 2 session
        // the login screen opens first, and its success leads back to this list.
        if (!mIsTier2Qnap) {
            Toast.makeText(this, R.string.cant_find_surr_nas_err,
                    Toast.LENGTH_SHORT).show();
        } else if (mTier2NasSid == null) {
            showTier2LoginDialog(R.string.enter_credentials);
        } else {
            startActivityForResult(SurroundingNasActivity.createIntent(this, mNasId, mTier2NasIpAddr,
                    mTier2ImageResId, mTier2Name, mTier2Port, mTier2IsSsl, mTier2NasSid,
                    mLastConnectedTier2SurroundingNas,
                    mLastConnectedTier2SurroundingNasSid, mVisibleTier2SurroundingNases,
                    true), REQ_SELECT_TIER_2_SURROUNDING_NAS);
        }
    }

    /**
     * The tier 2 login is not tied to a stored entry, so DEF_NAS_ID is passed.
     */
    private void showTier2LoginDialog(@StringRes int titleResId) {
        Intent dashboardConnectivityIntent = DashboardConnectivityActivity.createIntent(this,
                DEF_NAS_ID, titleResId, null, true,
                R.string.connect);
        startActivityForResult(dashboardConnectivityIntent, TIER2_LOGIN_REQUEST, null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dashboard_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Each action only opens a screen; the call to super lets the base class handle its own
        // items too.
        switch (menuItem.getItemId()) {
            case R.id.menu_action_item_graph:
                mContext.startActivity(LiveSpeedGraphActivity.createIntent(mContext));
                break;
            case R.id.menu_action_item_logs:
                mContext.startActivity(ConnectionLogsActivity.createIntent(mContext, mNasId,
                        ConnectionInfo.getSessionId()));
                break;
            case R.id.menu_action_item_help:
                launchCoachMarks();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The first time the menu is prepared, coach marks are launched in a post, so they open
        // after the current UI pass. The preference is set in the same runnable, so the launch
        // happens once even though invalidateOptionsMenu prepares the menu again.
        final boolean isCoachMarkVisibleOnce = SharedPrefManager.getPreferenceValue(this,
                "PREFERENCE_COACH_MARK_DASHBOARD", false);
        if (!isCoachMarkVisibleOnce) {
            mBtnConnect.post(new Runnable() {
                @Override
                public void run() {
                    launchCoachMarks();
                    SharedPrefManager.setPreferenceValue(mContext, "PREFERENCE_COACH_MARK_DASHBOARD", true);
                }
            });
        }
        return super.onPrepareOptionsMenu(menu);
    }

    void launchCoachMarks() {
        Intent intent = new Intent(DashboardActivity.this, DashboardCoachMarksActivity.class);
        // The coach marks screen is told whether the map text is showing, along with the content
        // view, the connection state and the device type.
        intent.putExtra("mapIsVisible", isMapTextVisible());
        new DashboardCoachMarkIntentHelper(getContentView(), isVpnConnected(),
                ResUtils.isTablet(), isMapTextVisible()).putExtrasInIntent(intent);
        startActivityForResult(intent, COACH_MARKS_REQUEST);
    }

    private boolean isMapTextVisible() {
        // True only while connected and with the apps pull-down hidden, that is, while the apps
        // panel is the one open.
        return isVpnConnected() && mTvAppsPullDown != null &&
                mTvAppsPullDown.getVisibility() == View.GONE;
    }

    @Override
    protected void onDestroy() {
        // Location updates, pending requests, connection state and the VPN manager are released
        // before the speed service is unbound and unsaved connection logs are removed;
        // super.onDestroy runs last.
        mLocationUtils.stopLocationUpdates();
        cancelAllApi();
        sendBroadcastForDisconnected();
        ConnectionInfo.clearAll();
        if (mVpnManager != null) {
            mVpnManager.onVpnHandlerDestroyed();
        }
        destructNetworkAnalyser();
        ConnectionLogsDbManager.removeConnLogsNotToBeSaved();
        super.onDestroy();
    }

    private void destructNetworkAnalyser() {
        // Unbinding twice would throw, so the connection is dropped after the first unbind.
        if (mNetworkSpeedServiceConnection != null) {
            unbindService(mNetworkSpeedServiceConnection);
            mNetworkSpeedServiceConnection = null;
        }
    }

    private void cancelAllApi() {
        mNasLoginApiRequest.cancelRequest();
        mNasDisconnectApiRequest.cancelRequest();
    }

    /**
     * Receives progress from VpnPreRequisiteManager and turns it into dialogs, admin login screens
     * and the VPN start. Each end of the flow sets mPreRequisiteManager to null so
     * isAnyOperationInProgress stops reporting it.
     */
    private class VpnPreRequisiteHandler implements VpnPreRequisiteCallback<NasEntry> {

        private final Activity mActivity;

        VpnPreRequisiteHandler(@NonNull Activity activity, @NonNull NasEntry nasEntry) {
            mActivity = activity;
        }

        private boolean isActivityInActive() {
            return mActivity.isFinishing();
        }

        @Override
        public Handler getMainThreadHandler() {
            // A finishing activity gets no handler, so the manager cannot post work to it.
            return isActivityInActive() ? null : new Handler(mActivity.getMainLooper());
        }

        @Override
        public void onVpnPrerequisiteAreMet(@NonNull NasEntry nasEntry, @NonNull ResNasLoginModel resNasLoginModel, String msgRes) {
            makePreRequisiteNull();
            if (!isActivityInActive()) {
                new AlertDialog.Builder(mActivity, R.style.alert_dialog_theme)
                        .setPositiveButton(R.string.ok, null)
                        .setMessage(msgRes)
                        .create()
                        .show();
            }
        }

        @Override
        public void onVpnPrerequisiteAreMetAlready(@NonNull NasEntry nasEntry, @NonNull ResNasLoginModel resNasLoginModel) {
            makePreRequisiteNull();
            onAllVpnPreRequisitesAreMet(nasEntry, resNasLoginModel);
        }

        @Override
        public AlertDialog.Builder getAlertDialogBuilder() {
            return isActivityInActive() ? null : new AlertDialog.Builder(mActivity, R.style.alert_dialog_theme);
        }

        @Override
        public void showLoginInputDialogForAdminForInstalling(int title) {
            if (!isActivityInActive()) {
                Intent dashboardConnectivityIntent = DashboardConnectivityActivity.createIntent(
                        mActivity, DEF_NAS_ID, title, null,
                            true,
                            R.string.action_install);
                startActivityForResult(dashboardConnectivityIntent,
                        REQ_LOGIN_AS_ADMIN_FOR_INSTALLING);
            }
        }

        @Override
        public void showLoginInputDialogForAdminForEnabling(int title) {
            if (!isActivityInActive()) {
                Intent dashboardConnectivityIntent = DashboardConnectivityActivity.createIntent(
                        mActivity, DEF_NAS_ID, title, null,
                            true,
                            R.string.action_enable);
                startActivityForResult(dashboardConnectivityIntent,
                        REQ_LOGIN_AS_ADMIN_FOR_ENABLING);
            }
        }

        @Override
        public void parseError(ErrorInfo errorInfo) {
            makePreRequisiteNull();
            if (!isInActive()) {
                QnapLog.q(mContext, DebugLogMessagesEnum.S_NUM_14_ABNORMAL_DISCONNECT,
                        mNasId, ConnectionInfo.getSessionId(), mNasEntry.getName());
                disconnectNas(true);
                showAlertAccordingToError(errorInfo);
            }
        }

        private void makePreRequisiteNull() {
            mPreRequisiteManager = null;
        }

        @Override
        public boolean isInActive() {
            return isActivityInActive();
        }

        @Override
        public void showProgressBar(@StringRes int message) {
            if (!isInActive()) {
                showLoadingDialog(message, true);
            }
        }

        @Override
        public void showProgressBar(String message) {
            if (!isInActive()) {
                showLoadingDialog(message, false);
            }
        }

        @Override
        public void hideProgressBar(boolean isError) {
            if (!isInActive()) {
                dismissLoadingDialog(isError);
            }
        }

    }

    /**
     * Shared VPN callback handling for both VPN types: failures clear the manager and go through
     * handleNasError, success updates the connected UI, and disconnects reset the screen.
     * Subclasses register the status receiver their manager needs.
     */
    abstract class VpnManagerHandlerActivity implements VpnManagerHandler {

        /**
         * Delay before the automatic reconnect after a forced switch back to the default adapter.
         */
        public static final int DELAY_MILLIS_RECONNECT = 3000;
        protected final Activity mActivity;
        protected BroadcastReceiver mVpnStatusBroadcastReceiver;

        VpnManagerHandlerActivity(Activity activity) {
            mActivity = activity;
        }

        @Override
        public void onVpnConfigDownloadFailed(NasEntry nasEntry, ResNasLoginModel resNasLoginModel, ErrorInfo errorCode) {
            makeVpnManagerNull();
            if (!isNotActive()) {
                QnapLog.q(mContext, DebugLogMessagesEnum.S_NUM_7_ERR_VPN_CONN, mNasId,
                        ConnectionInfo.getSessionId());
                handleNasError(errorCode);
            }
        }

        /**
         * Clearing the manager also unregisters the status receiver, which then receives no
         * further updates.
         */
        protected final void makeVpnManagerNull() {
            mVpnManager = null;
            unregisterBroadcastReceiver(null, null);
        }

        @Override
        public void onParsingVpnConfigFailed(NasEntry nasEntry, ResNasLoginModel resNasLoginModel, ErrorInfo errorCode) {
            makeVpnManagerNull();
            QnapLog.q(mContext, DebugLogMessagesEnum.S_NUM_7_ERR_VPN_CONN, mNasId,
                    ConnectionInfo.getSessionId());
            if (!isNotActive()) {
                handleNasError(errorCode);
            }
        }

        @Override
        public boolean isNotActive() {
            return mActivity == null || mActivity.isFinishing();
        }

        @Override
        public void onVpnConnected(NasEntry nasEntry, ResNasLoginModel resNasLoginModel, String tunnelIp) {
            if (!isNotActive()){
                fetchApps();
                QnapLog.q(mActivity, DebugLogMessagesEnum.S_NUM_12_CONNECT_SUCCESS, mNasId,
                        ConnectionInfo.getSessionId(), ConnectionLogUtils.prepareArgsForConnected(mActivity, mNasEntry));
                if (getKeepNotificationValue()) {
                    showUpdatedConnectedNotification(false);
                }
                showMessageOnCountryRelocate(mDeviceCountryName, mNasCountryName,
                        R.string.error_msg_relocated_and_nas_country_not_available);

                // This entry is what the notification and other screens treat as the last
                // connected NAS.
                setLastConnectedNasInSharedPref(nasEntry);
                sendBroadcastForConnected();
                updateAfterTierOneConnected();
                ConnectionInfo.setTimeOfConnection(System.currentTimeMillis());
                ConnectionInfo.setNasId(mNasId);
                ConnectionInfo.setTierOneTunnelIp(tunnelIp);
                QnapLog.v("on vpn connected");
                // An empty interface name is non-null, so it is passed on to the speed service.
                updateVpnInterfaceToNetworkAnalysers("");
            }
        }

        @Override
        public void onVpnConnectionFailed(NasEntry nasEntry, ResNasLoginModel resNasLoginModel, ErrorInfo errorCode) {
            makeVpnManagerNull();
            if (!isNotActive()) {
                QnapLog.q(mContext, DebugLogMessagesEnum.S_NUM_7_ERR_VPN_CONN, mNasId,
                        ConnectionInfo.getSessionId());
                handleNasError(errorCode);
            }
        }

        @Override
        public void unregisterBroadcastReceiver(NasEntry nasEntry, ResNasLoginModel resNasLoginModel) {
            if (!isNotActive() && mVpnStatusBroadcastReceiver != null) {
                mActivity.unregisterReceiver(mVpnStatusBroadcastReceiver);
                mVpnStatusBroadcastReceiver = null;
            }
        }

        @Override
        @Nullable
        public Intent createIntent(Class<?> className) {
            // Returns null once the activity is finishing, so callers must handle a missing
            // intent.
            return isNotActive() ? null : new Intent(mActivity, className);
        }

        @Override
        public void startActivity(Intent intent) {
            if (!isNotActive()) {
                mActivity.startActivity(intent);
            }
        }

        @Override
        public void onVpnDisconnected(NasEntry nasEntry, ResNasLoginModel resNasLoginModel, ErrorInfo errorInfo, boolean isRetrying) {
            // Kept for disconnectNas below: setupForDisconnectedState clears it.
            String nasAuthSid = mNasAuthSid;
            setupForDisconnectedState(isRetrying);
            clearTopAndRestartThisActivity();
            if (isVirtual) {
                startVirtualConnection();
            } else {
                // Keeping notifications with pinning allowed switches the notification to its
                // connect-again form; in every other case, and during a retry, all notifications
                // are cancelled.
                if (getKeepNotificationValue() && !getDisablePinNotificationValue() && !isRetrying) {
                    showUpdatedConnectedNotification(true);
                } else {
                    // notificationManager is only set after a notification was shown, so it can be
                    // null here.
                    if (notificationManager != null) {
                        notificationManager.cancelAll();
                    }
                }
                if (!isRetrying)
                    makeVpnManagerNull();
                // After a finish, only the state reset above has run.
                if (isNotActive()) {
                    return;
                }
                dismissLoadingDialog(false);
                if (ResUtils.isTablet()) {
                    hideApps();
                }
                // The map may have been hidden by the apps pull-down, so it is shown again.
                commitFragById(mSupportFragmentManager.beginTransaction().show(mSupportFragmentManager.findFragmentByTag(FRAGMENT_TAG_MAP)));

                if (!isRetrying) {
                    mNasAuthSid = nasAuthSid;
                    disconnectNas(true);
                    if (errorInfo != null) {
                        showErrorDialog(null, null, errorInfo);
                    }
                }
                mBtnConnect.setText(ResUtils.getString(R.string.connect));
            }
            // Set when choosing the default adapter forced this disconnect; connect is repeated
            // after DELAY_MILLIS_RECONNECT and the flag cleared so it happens once.
            if (mIsDefaultAdapterCase) {
                mBtnConnect.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onConnectButtonClicked();
                    }
                }, DELAY_MILLIS_RECONNECT);
                mIsDefaultAdapterCase = false;
            }
        }

        @Override
        public void onVpnConnectionCancelled(ErrorInfo errorInfo) {
            makeVpnManagerNull();
            if (!isNotActive()) {
                QnapLog.q(mContext, DebugLogMessagesEnum.S_NUM_7_ERR_VPN_CONN, mNasId,
                        ConnectionInfo.getSessionId());
                handleNasError(errorInfo);
            }
        }

        @Override
        public void showErrorDialog(NasEntry nasEntry, ResNasLoginModel resNasLoginModel, ErrorInfo errorInfo) {
            // The message comes from ErrorResolver's overload that takes the whole ErrorInfo.
            if (!isNotActive() && errorInfo != null) {
                showInfoMessage(ErrorResolver.newInstance().resolve(errorInfo));
            }
        }

        @Override
        public abstract void registerBroadcast(NasEntry nasEntry, ResNasLoginModel resNasLoginModel);

        @Override
        public void onVpnDisconnectionFailed(NasEntry nasEntry, ResNasLoginModel resNasLogin, ErrorInfo errorInfo) {
            makeVpnManagerNull();
            if (!isNotActive()) {
                handleNasError(errorInfo);
            }
        }

        @Override
        public void showRetryDialog() {
            QnapLog.i("called: showRetryDialog");
            if (isNotActive()) {
                QnapLog.d("activity is not active, returning");
            } else {
                showLoadingDialog(R.string.retry_connection, false);
            }
        }
    }//class VpnManagerHandlerActivity

    /**
     * OpenVPN-specific handling: the config file received from the manager is imported in the
     * background by startImportTask, and status broadcasts are registered for the manager.
     */
    private class OpenVpnManagerHandlerActivity extends VpnManagerHandlerActivity
            implements OpenVpnManagerHandler {

        OpenVpnManagerHandlerActivity(Activity activity) {
            super(activity);
        }

        @Override
        public void startActivityForConfigConverter(NasEntry nasEntry, ResNasLoginModel resNasLoginModel, Uri uri) {
            startImportTask(uri);
        }

        @Override
        public void registerBroadcast(NasEntry nasEntry, ResNasLoginModel resNasLoginModel) {
            // A receiver is registered only when the manager gives a filter. A manager that is not
            // an OpenVpnBroadcastListener throws, because the receiver has to report back to it.
            if (!isNotActive() && mVpnManager != null) {
                IntentFilter vpnStatusIntentFilter = mVpnManager.getIntentFilterForBroadcast();
                if (vpnStatusIntentFilter != null) {
                    if (mVpnManager instanceof OpenVpnBroadcastListener) {
                        mVpnStatusBroadcastReceiver = new OpenVpnStatusReceiver(nasEntry, resNasLoginModel, this,
                                (OpenVpnBroadcastListener) mVpnManager);
                        // From Android 13 a runtime receiver states whether other apps may reach it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            mActivity.registerReceiver(mVpnStatusBroadcastReceiver, vpnStatusIntentFilter,
                                    Context.RECEIVER_NOT_EXPORTED);
                        } else {
                            mActivity.registerReceiver(mVpnStatusBroadcastReceiver, vpnStatusIntentFilter);
                        }
                    } else {
                        throw new IllegalArgumentException("Open Vpn Manager should implement OpenVpnBroadcastListener");
                    }
                }
            }
        }

        @Override
        @Nullable
        public VpnProfile createOvpnProfile(String profileUUID) {
            // Looks up a stored profile by its UUID, or returns null once the activity is
            // finishing.
            return isNotActive() ? null : ProfileManager.get(mActivity, profileUUID);
        }

    }

    /**
     * QTH-specific handling: it registers the QTH broadcast receiver, reports retries and sets the
     * outgoing interface chosen from the available networks.
     */
    private class QthVpnManagerHandler extends VpnManagerHandlerActivity implements
            com.zendavel.qvpn.vpn.QthVpnManagerHandler {

        private SetOutgoingInterfaceActivityUtils mSetOutgoingInterfaceActivityUtils;

        QthVpnManagerHandler(Activity activity) {
            super(activity);
        }

        @Override
        public void registerBroadcast(NasEntry nasEntry, ResNasLoginModel resNasLoginModel) {
            if (!isNotActive() && mVpnManager != null) {
                IntentFilter vpnStatusIntentFilter = mVpnManager.getIntentFilterForBroadcast();
                if (vpnStatusIntentFilter != null) {
                    // The QTH manager must also handle the broadcasts; otherwise registration
                    // throws.
                    if (mVpnManager instanceof QthBroadcastHandler) {
                        mVpnStatusBroadcastReceiver = new QthBroadcastReceiver((QthBroadcastHandler) mVpnManager);
                        // From Android 13 a runtime receiver states whether other apps may reach it.
                        // Before that, only senders holding this app's permission reach it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            mActivity.registerReceiver(mVpnStatusBroadcastReceiver, vpnStatusIntentFilter,
                                    Context.RECEIVER_NOT_EXPORTED);
                        } else {
                            mActivity.registerReceiver(mVpnStatusBroadcastReceiver, vpnStatusIntentFilter,
                                    QthConnectionBroadcasts.PERMISSION, null);
                        }
                    } else {
                        throw new IllegalArgumentException("Qth Vpn Manager should implement QthBroadcastHandler");
                    }
                }
            }
        }

        @Override
        public void onVpnConnectionRetry(NasEntry nasEntry, ResNasLoginModel resNasLogin, final ErrorInfo qThError) {
            if (!isNotActive()) {
                QnapLog.q(mContext, DebugLogMessagesEnum.S_NUM_7_ERR_VPN_CONN, mNasId,
                        ConnectionInfo.getSessionId());
                mBtnConnect.setText(R.string.connecting);
                showLoadingDialog(R.string.state_reconnecting, false);
            }
        }

        @Override
        public void setOutGoingInterface(String outGoingInterface) {
            if (!isNotActive()) {
                mSetOutgoingInterfaceActivityUtils = new SetOutgoingInterfaceActivityUtils(mActivity);
                mSetOutgoingInterfaceActivityUtils.setOutGoingInterface(outGoingInterface);
            }
        }

        @Override
        public void onOutGoingInterfaceResponse(boolean isSuccess) {
            QnapLog.i("onOutGoingInterfaceResponse: is success:" +isSuccess);
            if (isSuccess && mServerProfileModel.getNasType()
                    .equalsIgnoreCase(Tier2NasTypeEnum.TUNNEL.toString())) {
                showNetworkTopologyForTier2Connected(mServerProfileModel);
            }
        }

        @Override
        public void onVpnDisconnected(NasEntry nasEntry, ResNasLoginModel resNasLoginModel, ErrorInfo qThError, boolean isRetrying) {
            // The shared disconnect handling runs first, and then the QTH service binding held by
            // the helper is released.
            super.onVpnDisconnected(nasEntry, resNasLoginModel, qThError, isRetrying);
            if (mSetOutgoingInterfaceActivityUtils != null) {
                mSetOutgoingInterfaceActivityUtils.unbindQthService();
            }
        }

    }

    /**
     * A failed lookup shows a toast and leaves the NAS country fields as they were. A success
     * stores the values in the fields and in the entry inside a Realm write transaction. Either
     * way the flow moves on to the device-info step.
     */
    private void onNasCountryFetchResponse(boolean isFetchedSuccessfully, @Nullable CountryResponseModel response) {
        if (!isFetchedSuccessfully) {
            Toast.makeText(mContext, R.string.error_msg_failed_to_fetch_country_for_nas, Toast.LENGTH_SHORT).show();
        }
        if (isFetchedSuccessfully && response != null) {
            mNasCountryCode = response.getCountryCode();
            mNasCountryName = response.getCountryName();
            mNasLatitude = response.getLatitude();
            mNasLongitude = response.getLongitude();
            Realm.getDefaultInstance().beginTransaction();
            mNasEntry.setCountryCode(response.getCountryCode());
            mNasEntry.setCountryName(response.getCountryName());
            mNasEntry.setLatitude(response.getLatitude());
            mNasEntry.setLongitude(response.getLongitude());
            Realm.getDefaultInstance().commitTransaction();
        }
        onCreateUiDeviceInfo();
    }

    private void showAlertAccordingToError(ErrorInfo errorInfo) {
        if (!isFinishing()) {
            // A result of 0 means no string resource matched, so the raw error code is shown
            // instead.
            int resolvedError = ErrorResolver.newInstance().resolve(errorInfo.getErrorCode());
            new AlertDialog.Builder(mContext, R.style.alert_dialog_theme)
                    .setMessage(resolvedError == 0 ? errorInfo.getErrorCode() : ResUtils.getString(resolvedError))
                    .setPositiveButton(android.R.string.ok, null)
                    .create()
                    .show();
        }
    }

    /**
     * Handles keys while the loading dialog is up. A back press goes to onBackPressed, which asks
     * about cancelling because the visible dialog counts as a running operation. Other keys are
     * passed on when pressed, while every key release is consumed.
     */
    private class ProgressDialogKeyListener implements DialogInterface.OnKeyListener {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            boolean consumed = true;
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    DashboardActivity.this.onBackPressed();
                } else {
                    consumed = false;
                }
            }
            return consumed;
        }
    }

    /**
     * The answer map is keyed by address, so the entry's own IP picks the result.
     */
    private class NasCountryFetchApiCallback implements ApiMultCountryLatLongReceiver {
        @Override
        public void onLatLongResponse(@NonNull HashMap<String, CountryResponseModel> responseModel) {
            // The dialog stays up with please-wait until the device-info step closes it.
            dismissLoadingDialog(false);
            if (responseModel.get(mNasEntry.getIpAddress()) != null &&
                    responseModel.get(mNasEntry.getIpAddress()).isResponseSuccess()) {
                onNasCountryFetchResponse(true, responseModel.get(mNasEntry.getIpAddress()));
            } else {
                onNasCountryFetchResponse(false, null);
            }
        }
    }

    @Override
    public void onReceiveDeviceCountry(ResCountryLatencyModel responseModel) {
        dismissLoadingDialog(true);
        if (responseModel != null) {
            mDeviceLatitude = responseModel.getLatitude();
            mDeviceLongitude = responseModel.getLongitude();
            mDeviceCountryName = responseModel.getCountryName();
            mDeviceCountryCode = responseModel.getCountryCode();
            DeviceInfo.setValues(mDeviceCountryName, mDeviceCountryCode, mDeviceLatitude, mDeviceLongitude);
        } else {
            Toast.makeText(this, R.string.err_13_device_loc, Toast.LENGTH_SHORT).show();
        }
        onReceiveDeviceLocation();
    }

    /**
     * Logs the attempt, builds the request from the entry's protocol settings and cancels any
     * earlier login, so only this callback reports. isTier2 is false, so success follows the tier
     * 1 branch.
     */
    private void loginToNas(String nasIpAdd, String username, String encodedPassword) {
        QnapLog.q(mContext, DebugLogMessagesEnum.S_NUM_2_CONNECT_NAS, mNasId, ConnectionInfo.getSessionId(),
                ConnectionLogUtils.prepareArgsForConnecting(mContext, mNasEntry, username));
        ReqNasInfo protocolProperties = NasEntryDbManager.convertNasEntryToReqNasInfo(mNasEntry);
        ReqNasLoginModel reqModel = new ReqNasLoginModel(protocolProperties, nasIpAdd, username, encodedPassword);
        showLoadingDialog(R.string.qvpn_progress_message_logging, true);
        mNasLoginApiRequest.cancelRequest();
        mNasLoginApiRequest.makeRequest(new NasLoginApiCallback(false, this), reqModel);
    }

    /**
     * Reads the OpenVPN config at the URI on a background thread, parses it, adds and saves the
     * profile and the profile list, then reads the profile back by UUID. Any of the caught
     * exceptions gives a null profile.
     */
    private void startImportTask(Uri data) {
        new AsyncTask<Void, Void, VpnProfile>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected VpnProfile doInBackground(Void... params) {
                VpnProfile profile;
                try {
                    InputStream is = mContext.getContentResolver().openInputStream(data);

                    ConfigParser cp = new ConfigParser();
                    InputStreamReader isr = new InputStreamReader(is);
                    cp.parseConfig(isr);
                    ProfileManager profileManager = ProfileManager.getInstance(mContext);
                    VpnProfile vpnProfile = cp.convertProfile();
                    profileManager.addProfile(vpnProfile);
                    profileManager.saveProfile(mContext, vpnProfile);
                    profileManager.saveProfileList(mContext);
                    profile = ProfileManager.get(mContext, vpnProfile.getUUID().toString());
                } catch (IOException | ConfigParser.ConfigParseError | SecurityException | NullPointerException e) {
                    profile = null;
                }
                return profile;
            }

            @Override
            protected void onPostExecute(VpnProfile profile) {
                // The manager may have been cleared while the import ran. In that case, or with no
                // profile, the attempt is treated as cancelled and the NAS is disconnected.
                if (profile != null && mVpnManager != null) {
                    final String dnsAddress = checkDnsSetting();
                    mVpnManager.onResultFromImportProfile(profile, mNasUsername, mNasPassword, dnsAddress);
                } else {
                    showAlertAccordingToError(ErrorInfo.newInstance("OPERATION_CANCELLED"));
                    QnapLog.q(mContext, DebugLogMessagesEnum.S_NUM_7_ERR_VPN_CONN, mNasId,
                            ConnectionInfo.getSessionId());
                    disconnectNas(true);
                }
            }
        }.execute();
    }

    private String checkDnsSetting() {
        return SharedPrefUtils.getDns(mContext);
    }

    /**
     * Tears down in order: dialog, pending requests, prerequisite check, then the VPN. With no
     * manager, the QTH service is stopped directly. It ends in the full disconnected state, which
     * clears credentials and ConnectionInfo.
     */
    private void stopEverything() {
        dismissLoadingDialog(true);
        cancelAllApi();
        if (mPreRequisiteManager != null) {
            mPreRequisiteManager.stopSetup();
            mPreRequisiteManager = null;
        }
        if (mVpnManager != null) {
            QnapLog.i("stop vpn is called");
            mVpnManager.stopVpn();
        } else {
            Intent intent = new Intent(this, QthVpnService.class);
            mContext.stopService(intent);
        }
        setupForDisconnectedState(false);
    }

    @Override
    public void onClickTierTwo() {
        ReqNasInfo reqNasInfo = NasEntryDbManager.convertNasEntryToReqNasInfo(mNasEntry);
        startActivityForResult(SelectAvailableNetwork.
                createIntent(this, ConnectionInfo.getTierOneTunnelIp(), mNasAuthSid,
                        reqNasInfo.getPort(), reqNasInfo.getProtocol(), mNasIconPath,
                        mNasName, mIsAdmin), SELECT_AVAIL_NW_REQUEST);
    }

    @Override
    public void onClickNas(SelectedNasEnum selectedNasEnum, String nasName) {
        //apps are not available for a non QNAP tier 2 nas
        if (selectedNasEnum == SelectedNasEnum.RIGHT_NAS && !mIsTier2Qnap) {
            showAppsError();
        } else {
            // Apps apply to the NAS that was tapped; the error view appears whenever no list is
            // loaded.
            if (isAppsFetched()) {
                showApps();
            } else {
                showAppsError();
            }
        }
        mTvAvailableAppsTitle.setText(ResUtils.getString(this, R.string.available_apps_heading, nasName));

    }

    /**
     * Hides the list, title and error so neither state shows before apps are requested.
     */
    private void hideApps() {
        mRvNasApps.setVisibility(View.GONE);
        mTvAvailableAppsTitle.setVisibility(View.GONE);
        mTvAppsError.setVisibility(View.GONE);
    }

    private void showAppsError() {
        mRvNasApps.setVisibility(View.GONE);
        mTvAppsError.setVisibility(View.VISIBLE);
    }

    private void showApps() {
        mRvNasApps.setVisibility(View.VISIBLE);
        mTvAppsError.setVisibility(View.GONE);
    }

    @Override
    public void onClickTierOneEdit() {
        startActivityForResult(NasSetupActivity.createIntent(this, mNasId, true), NAS_SETUP_RESULT);
    }

    /**
     * The builder and both remote views are kept so updateNotificationWhileDisconnection can
     * change the text and post the same notification again.
     */
    private RemoteViews remoteViews;
    private RemoteViews bigremoteViews;
    private NotificationManager notificationManager;
    private android.app.Notification.Builder builder;

    @Override
    public void onTier1ConnectedUiCreated() {
        showMapCoachMarks();
    }

    /**
     * This method clears the activity stack and restarts the DashboardActivity.
     */
    private void clearTopAndRestartThisActivity() {
        if (!isInactive()) {
            QnapLog.i("clearTopAndRestartThisActivity:called");
            Intent intent = createIntent(this, mNasId);
            // CLEAR_TOP closes any activities above this one, and SINGLE_TOP delivers the intent
            // to this instance through onNewIntent. The intent has no connection extra, so
            // performConnectionAction ignores it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    /**
     * Shows the connection status notification; toConnect is true when the NAS got disconnected
     * and the notification action should connect again.
     */
    private void showUpdatedConnectedNotification(boolean toConnect) {
        // A new builder is made for each call. With toConnect the disconnected layouts and the
        // connect action are used; otherwise the connected layouts and the disconnect action.
        builder = new android.app.Notification.Builder(getApplicationContext());
        // From Android 8 a notification without a channel is not shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(LOGGING_TAG, getString(R.string.dashboard_notification_channel),
                            NotificationManager.IMPORTANCE_DEFAULT));
            // The channel id must match the channel created above.
            builder.setChannelId(LOGGING_TAG);
        }
        builder.setSmallIcon(R.drawable.noti_status_xhdpi);
        if (getSoundNotificationValue()) {
            Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            builder.setSound(notificationSound);
        }
        if (!getDisablePinNotificationValue()) {
            // Maximum priority unless pinning is turned off in settings.
            builder.setPriority(android.app.Notification.PRIORITY_MAX);
        }

        // The time shown is fixed when the notification is built, in 12-hour US format: 3:07 PM
        // gives "03:07 PM".
        DateFormat df = new SimpleDateFormat("hh:mm a", Locale.US);
        String nowtime = df.format(new Date());
        String connectionStatus = NotificationsHelper.
                getNotificationText(ResUtils.getString(R.string.connected_to), mNasName, mNasCountryName);
        String disconnectionStatus = NotificationsHelper.
                getNotificationText(ResUtils.getString(R.string.notification_disconnected), mNasName, mNasCountryName);

        remoteViews = new RemoteViews(getPackageName(),
                toConnect ? R.layout.custom_notification_disconnected : R.layout.custom_notification);

        remoteViews.setTextViewText(R.id.title, ResUtils.getString(R.string.notification_title_qnap));
        remoteViews.setTextViewText(R.id.text, toConnect ?
                disconnectionStatus :connectionStatus);
        remoteViews.setTextViewText(R.id.action, toConnect ?
                ResUtils.getString(R.string.connect) :
                ResUtils.getString(R.string.disconnect));
        remoteViews.setTextViewText(R.id.time, nowtime);

        // Get big content remote views
        bigremoteViews = new RemoteViews(getPackageName(),
                toConnect ? R.layout.custom_notification_big_disconnected :
                        R.layout.custom_notification_big);
        bigremoteViews.setTextViewText(R.id.title, ResUtils.getString(R.string.notification_title_qnap));
        bigremoteViews.setTextViewText(R.id.text, toConnect ?
                disconnectionStatus :connectionStatus);
        bigremoteViews.setTextViewText(R.id.action,
                ResUtils.getString(toConnect ? R.string.connect :
                        R.string.disconnect));
        bigremoteViews.setTextViewText(R.id.time, nowtime);

        // add big content remote view for Android 7 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setStyle(new Notification.DecoratedMediaCustomViewStyle())
                    .setCustomContentView(remoteViews)
                    .setCustomBigContentView(bigremoteViews);

        } else  // adding custom view
        {
            builder.setContent(remoteViews);
        }
        android.app.Notification notification = builder.build();
        // The small view is also set on the built notification, so the status bar shows the custom
        // layout.
        notification.contentView = remoteViews;  // Display custom_notification view at status bar by default
        // Tapping the notification opens the dashboard with a connect or disconnect request that
        // performConnectionAction handles. NEW_TASK is needed because the intent starts outside an
        // activity.
        Intent discIntent = createIntentForConnectionAction(mContext, mNasId, toConnect);
        discIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With request code 0 and FLAG_UPDATE_CURRENT, the same pending intent is reused and its
        // extras replaced. FLAG_IMMUTABLE states the mutability that Android 12 and later require.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                discIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notification.contentIntent = contentIntent;

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, notification);

    }

    /**
     * Only possible after a notification has been built. The action shows disconnecting, the
     * status text is hidden and the sound removed, so the update is silent.
     */
    private void updateNotificationWhileDisconnection() {
        if (remoteViews != null && bigremoteViews != null) {
            remoteViews.setTextViewText(R.id.action, getResources().getString(R.string.disconnecting));
            remoteViews.setViewVisibility(R.id.text, View.GONE);
            bigremoteViews.setTextViewText(R.id.action, getResources().getString(R.string.disconnecting));
            bigremoteViews.setViewVisibility(R.id.text, View.GONE);
            builder.setSound(null);
            notificationManager.notify(NOTIFICATION_ID, builder.build());
        }
    }

    private void updateVpnInterfaceToNetworkAnalysers() {
        String vpnInterface = getVpnInterface();
        updateVpnInterfaceToNetworkAnalysers(vpnInterface);
    }

    private void updateVpnInterfaceToNetworkAnalysers(String vpnInterface) {
        QnapLog.v("updateVpnInterfaceToNetworkAnalysers vpn interface:" +vpnInterface);
        if (vpnInterface != null && mNetworkSpeedServiceConnection != null) {
            mNetworkSpeedServiceConnection.updateVpnService(vpnInterface);
        }
    }

    /**
     * Returns the name of the first interface that is up, has an address and starts with "tun" or
     * "ppp". It returns null when none matches or listing the interfaces fails.
     */
    private String getVpnInterface() {
        String vpnInterface = null;
        try {
            ArrayList<NetworkInterface> networkInterfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : networkInterfaces) {
                if (networkInterface.isUp() && networkInterface.getInterfaceAddresses().size() != 0) {
                    if (networkInterface.getName().startsWith("tun") ||
                            networkInterface.getName().startsWith("ppp")) {
                        vpnInterface = networkInterface.getName();
                        break;
                    }
                }
            }
        } catch (SocketException e) {
            QnapLog.i("exception:" +e);
        }

        return vpnInterface;
    }

    /**
     * Both broadcasts use the same action, with "connected" or "disconnected" as
     * key_connection_type, so one receiver can follow the state.
     */
    private void sendBroadcastForConnected() {
        Intent intent = new Intent();
        intent.setAction("com.zendavel.qvpn.connection_info");
        intent.putExtra("key_connection_type", "connected");
        mContext.sendBroadcast(intent);
    }

    private void sendBroadcastForDisconnected() {
        Intent intent = new Intent();
        intent.setAction("com.zendavel.qvpn.connection_info");
        intent.putExtra("key_connection_type", "disconnected");
        mContext.sendBroadcast(intent);
    }

    private void setLastConnectedNasInSharedPref(@NonNull NasEntry nasEntry) {
        SharedPrefManager.setPreferenceValue(mContext,
                "PREFERENCE_LAST_CONNECTED_NAS_ID", nasEntry.getId());
    }

    /**
     * Acts only when the intent has a connection extra. The checks run in order: a running
     * operation, already connected for a connect, already disconnected for a disconnect. Then a
     * request for another entry reloads the screen for that entry, while a request for this one
     * connects or asks to disconnect.
     */
    private void performConnectionAction(Intent intent, boolean isNewIntent) {
        if (intent.getStringExtra(KEY_CONNECTION_TYPE) != null) {
            int intentNasId = intent.getIntExtra(KEY_NAS_ID, DEF_NAS_ID);
            String connectTypeOperationReq = intent.getStringExtra(KEY_CONNECTION_TYPE);
            if (isAnyOperationInProgress()) {
                showInfoMessage(R.string.dialog_message_vpn_operation_not_permitted_other_operation_still_in_progress);
            } else if (isVpnConnected() && connectTypeOperationReq.equals(VALUE_CONNECT)) {
                showInfoMessage(R.string.dialog_message_vpn_operation_not_permitted_already_connected);
            } else if (!isVpnConnected() && connectTypeOperationReq.equals(VALUE_DISCONNECT)) {
                showInfoMessage(R.string.dialog_message_vpn_operation_not_permitted_already_disconnected);
            } else if (connectTypeOperationReq.equals(VALUE_CONNECT)) {
                // Another NAS is set up as at a start, and onReceiveDeviceLocation then acts on
                // this intent, which BaseActivity.onNewIntent made the activity's own.
                if (intentNasId != mNasId) {
                    onCreateUiSetup();
                } else {
                    onConnectButtonClicked();
                }
            } else if (connectTypeOperationReq.equals(VALUE_DISCONNECT)) {
                if (intentNasId != mNasId) {
                    onCreateUiSetup();
                } else {
                    onDisconnectButtonClicked();
                }
            } else {
                // Reached only when the extra is neither connect nor disconnect; the extra is
                // removed from the activity's intent.
                getIntent().removeExtra(KEY_CONNECTION_TYPE);
            }
        }
    }

    private void fetchCountryForTier2(@NonNull ServerProfileModel serverProfileModel) {
        // No lookup is made for a profile without a server address.
        if (serverProfileModel.getServerAddress() != null) {
            fetchCountryForIp(serverProfileModel.getServerAddress(),
                    new Tier2CountryFetchListener(serverProfileModel.getServerAddress()));
        }
    }

    /**
     * Static, so it holds no reference to the activity. It adds up the speed samples of one VPN
     * connection and stores their average when the connection changes, when it ends, or after 60
     * samples.
     */
    private static class SpeedDbHandler implements NetworkSpeedAnalyzerCallback {
        private long mValuesCounter;
        @NonNull
        private TxRxSpeedInfo mLastVpnSpeedInfo;
        private final ArrayList<TxRxSpeedInfo> mTxRxSpeedInfoList = new ArrayList<>();

        SpeedDbHandler() {
            mValuesCounter = 0;
            // Starts from a non-VPN placeholder, so the first VPN sample is treated as a new
            // connection.
            mLastVpnSpeedInfo = TxRxSpeedInfo.newNonVpnInstance(0, 0, 0, 0);
            clearFieldVariables();
        }

        @Override
        public void onServiceConnected() {
        }

        @Override
        public void onServiceDisConnected() {
        }

        @Override
        public void onNetworkSpeedReceived(@NonNull TxRxSpeedInfo speedInfo, boolean isVpn) {
            saveInDbIfReq(speedInfo);
        }

        /**
         * A VPN sample from a new connection stores the previous totals and becomes the new total
         * with count 1. One from the same connection adds to the totals. A non-VPN sample stores
         * the totals if a connection time was recorded.
         */
        private void saveInDbIfReq(@NonNull TxRxSpeedInfo speedInfo) {
            QnapLog.i("saveInDbIfReq: received:" +speedInfo);
            QnapLog.i("saveInDbIfReq: last speed:" +mLastVpnSpeedInfo);
            if (speedInfo.isVpn()) {
                QnapLog.i("saveInDbIfReq: is vpn");
                if (!speedInfo.doesBelongToSameConnection(mLastVpnSpeedInfo)) {
                    QnapLog.i("saveInDbIfReq:  does not belong to same connection");
                    //new connection found, save the previous values and start over
                    saveSpeedInDb();
                    mValuesCounter++;
                    mLastVpnSpeedInfo = speedInfo;
                } else {
                    QnapLog.i("saveInDbIfReq:  does belong to same connection");
                    //same connection, increase counter and accumulate the speed
                    mValuesCounter++;
                    mLastVpnSpeedInfo.addToSpeedRx(speedInfo.getSpeedRx());
                    mLastVpnSpeedInfo.addToSpeedTx(speedInfo.getSpeedTx());
                    QnapLog.i("saveInDbIfReq: new speed added to mLastVpnSpeedInfo");
                    // Example: rx samples of 100, 200 and 300 give a total of 600 and a count of
                    // 3; at the 60th sample the average is stored and counting starts over.
                    if (mValuesCounter >= 60) {
                        QnapLog.i("saveInDbIfReq: values counter exceeds the required number of values");
                        saveSpeedInDb();
                    }
                }
            } else {
                QnapLog.i("saveInDbIfReq: is not vpn");
                //vpn connection is removed now
                if (mLastVpnSpeedInfo.getTimeOfConnection() != -1) {
                    QnapLog.i("saveInDbIfReq: is not vpn");
                    saveSpeedInDb();
                } else {
                    QnapLog.i("saveInDbIfReq: no operation performed");
                    //no vpn connection found
                }
            }
        }

        private void saveSpeedInDb() {
            QnapLog.i("saveInDbIfReq:  saveSpeedInDb called");
            // Stores total divided by count for both directions, only for a VPN record with a
            // connection time. Example: 600 / 3 gives 200. The totals are reset afterwards either
            // way.
            if (mLastVpnSpeedInfo.getTimeOfConnection() != -1 && mLastVpnSpeedInfo.isVpn()) {
                QnapLog.i("saveInDbIfReq:  saveSpeedInDb: mLastVpnSpeedInfo is a valid vpn speed");
                SpeedLogsDbManager.insertAverage(mLastVpnSpeedInfo.getNasId(), mLastVpnSpeedInfo.getTimeOfConnection(),
                        mLastVpnSpeedInfo.getSpeedRx() / mValuesCounter,
                        mLastVpnSpeedInfo.getSpeedTx() / mValuesCounter);
                QnapLog.i("saveInDbIfReq:  saveSpeedInDb:values saved in DB");
            } else {
                QnapLog.i("saveInDbIfReq:  saveSpeedInDb: mLastVpnSpeedInfo is not a valid vpn speed");
            }
            clearFieldVariables();
        }

        private void clearFieldVariables() {
            // The placeholder is not a VPN record, so saveSpeedInDb skips it until a VPN sample
            // replaces it.
            mLastVpnSpeedInfo = TxRxSpeedInfo.newNonVpnInstance(0, 0, 0, 0);
            mValuesCounter = 0;
            QnapLog.i("saveInDbIfReq:  clearFieldVariables called");
        }

        private ArrayList<TxRxSpeedInfo> getCurrentSpeedLogs() {
            return mTxRxSpeedInfoList;
        }

    }

    private class CancelConfirmationDialogListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            // Only the yes button disconnects; it logs a manual disconnect first.
            if (i == DialogInterface.BUTTON_POSITIVE) {
                QnapLog.q(mContext, DebugLogMessagesEnum.S_NUM_18_DISCONNECT_MANUALLY,
                        mNasId, ConnectionInfo.getSessionId(), ConnectionLogUtils.
                                prepareArgsForDisconnected(mContext, mNasEntry,
                                        ConnectionInfo.getTimeOfConnection()));
                disconnectNas(true);
            }
        }

    }

    /**
     * Keeps the tier 2 address, because the answer map is keyed by address.
     */
    private class Tier2CountryFetchListener implements ApiMultCountryLatLongReceiver {
        private final String mIpAdd;

        private Tier2CountryFetchListener(String ipAdd) {
            mIpAdd = ipAdd;
        }

        @Override
        public void onLatLongResponse(@NonNull HashMap<String, CountryResponseModel> responseModel) {
            // The lookup dialog is forced closed whatever the answer.
            dismissLoadingDialog(true);
            if (responseModel.get(mIpAdd) != null &&
                    responseModel.get(mIpAdd).isResponseSuccess()) {
                CountryResponseModel countryResponseModel = responseModel.get(mIpAdd);
                QnapLog.i("Successful country fetch for tier 2, ip is: " +mIpAdd+"details:"+countryResponseModel);
                onTier2CountryFetched(countryResponseModel, true);
            } else {
                QnapLog.d("Failed to fetch country for tier 2, ip is: " +mIpAdd);
                onTier2CountryFetched(null, false);
            }
        }
    }

    /**
     * A successful lookup places tier 2 on the map at the answered coordinates. A failure is only
     * logged.
     */
    private void onTier2CountryFetched(@Nullable CountryResponseModel countryResponseModel,
                                       boolean isSuccess) {
        if (isSuccess && countryResponseModel != null) {
            if (mSupportFragmentManager.findFragmentByTag(FRAGMENT_TAG_MAP) != null) {
                Fragment mapFrag = mSupportFragmentManager.findFragmentByTag(FRAGMENT_TAG_MAP);
                if (mapFrag instanceof MapOpenedFragment) {
                    LatLng tier2Loc = new LatLng(countryResponseModel.getLatitude(),
                            countryResponseModel.getLongitude());
                    ((MapOpenedFragment)mapFrag).updateMapForTier2(tier2Loc,
                            countryResponseModel.getCountryCode(), countryResponseModel.getCountryName());
                }
            }
        } else {
            QnapLog.d("Failed to fetch country for tier 2");
        }
    }
}
