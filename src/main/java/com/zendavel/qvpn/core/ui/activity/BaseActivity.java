/*
 * Base for the app's activities. It stores the activity as mContext, locks non-tablets to
 * portrait, and watches Wi-Fi so that after a Wi-Fi loss and return it can offer to reconnect the
 * last used NAS. onCreate registers one ConnectivityManager callback per instance and onDestroy
 * unregisters it. The static firstConnect flag is shared by all instances, so a single loss
 * produces at most one reconnect screen.
 */
package com.zendavel.qvpn.core.ui.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.WifiReConnected;
import com.zendavel.qvpn.dashboard.ConnectionInfo;
import com.zendavel.qvpn.debugtools.DefaultConnectionSettings;
import com.zendavel.qvpn.manageqid.login.QnapCloudLoginActivity;
import com.zendavel.qvpn.nas.NasEntryDbManager;
import com.zendavel.qvpn.utils.ResUtils;
import com.zendavel.storage.database.tables.NasEntry;
import com.zendavel.storage.sharedpreferences.SharedPrefManager;

public abstract class BaseActivity extends AppCompatActivity
{
    protected static final int REQ_CODE_QNAP_LOGIN = 99;
    protected Context mContext;
    protected FragmentManager mFragmentManager;
    private boolean mIsDisconnected;
    private static final String NASNAME = "nasname";
    NasEntry lastConnectedNas;
    private boolean connectWifiValue;
    /**
     * Static, so every instance sees the same value: onLost in any instance re-arms it, and the
     * first onAvailable that acts clears it for all.
     */
    private static boolean firstConnect = true;
    private ConnectivityManager.NetworkCallback mNetworkCallback;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Runs before checkNetwork so mContext is set before the callback can read it.
        initVariables();
        checkNetwork();
        // Tablets keep the default orientation; every other device is forced to portrait.
        if(!ResUtils.getBoolean(this, R.bool.isTablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        // Unregisters the callback this activity registered so it does not outlive the activity.
        // Nulling the field prevents a second unregister.
        if (mNetworkCallback != null)
        {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            connectivityManager.unregisterNetworkCallback(mNetworkCallback);
            mNetworkCallback = null;
        }
        super.onDestroy();
    }

    private boolean getWifiValues()
    {
        return SharedPrefManager.getPreferenceValue(this, "PREFERENCE_CONNECT_WHEN_WIFI", DefaultConnectionSettings.getDefaultConnectWhenWifiSettings());
    }

    private void initVariables()
    {
        mContext = this;
        mFragmentManager = getSupportFragmentManager();
    }

    /**
     * Opens the cloud login screen for qid, forwarding pendingIntent. The outcome returns to
     * onActivityResult under request code REQ_CODE_QNAP_LOGIN (99).
     */
    protected final void onInvalidAccessToken(String qid, PendingIntent pendingIntent) {
        Intent intent = QnapCloudLoginActivity.createIntent(mContext, qid, pendingIntent, true);
        startActivityForResult(intent,REQ_CODE_QNAP_LOGIN);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent() calls see the newest intent, not the one
        // that created the activity.
        setIntent(intent);
    }

    public boolean isInactive() {
        return isInactive(this);
    }

    public static boolean isInactive(Activity activity) {
        return activity.isFinishing() || activity.isDestroyed();
    }

    public void checkNetwork()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        connectivityManager.getActiveNetworkInfo();
        // Network callbacks need API 21. Below that no watcher is registered and no reconnect
        // prompt appears.
        if (Build.VERSION.SDK_INT >= 21)
        {
            NetworkRequest.Builder request = new NetworkRequest.Builder();
            request.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            mNetworkCallback = new ConnectivityManager.NetworkCallback()
            {
                @Override
                public void onAvailable(Network network)
                {
                    // Acts only after this instance has seen a loss, so the Wi-Fi that is already
                    // up when the callback is registered triggers no prompt.
                    if(mIsDisconnected)
                    {
                        connectWifiValue = getWifiValues();
                        // Trace: Wi-Fi drops and onLost sets both flags. Wi-Fi returns with the
                        // connect-when-Wi-Fi preference on, so firstConnect is cleared. If a last
                        // NAS is stored and none is connected, WifiReConnected starts with that
                        // NAS name under the "nasname" extra.
                        if(firstConnect && connectWifiValue)
                        {
                            firstConnect = false;
                            lastConnectedNas = getLastConnectedNas(mContext);
                            if(lastConnectedNas !=null && !ConnectionInfo.isNasConnected())
                            {
                                Intent wifiConnected = new Intent(mContext, WifiReConnected.class);
                                wifiConnected.putExtra(NASNAME, lastConnectedNas.getName());
                                startActivity(wifiConnected);
                            }
                        }
                    }
                }

                @Override
                public void onLost(Network network)
                {
                    firstConnect = true;
                    mIsDisconnected = true;
                }
            };
            connectivityManager.registerNetworkCallback(request.build(), mNetworkCallback);
        }
    }

    /**
     * -1 marks that no NAS ID is stored; it yields null without a database lookup.
     */
    private NasEntry getLastConnectedNas(@NonNull Context context) {
        int lastConnectedNasId = (int)SharedPrefManager.getPreferenceValue(context, "PREFERENCE_LAST_CONNECTED_NAS_ID", -1);
        return lastConnectedNasId == -1 ? null : NasEntryDbManager.getNasForNasId(lastConnectedNasId);
    }
}
