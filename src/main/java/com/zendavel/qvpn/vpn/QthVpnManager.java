/*
 * Drives a QTH VPN connection through LaunchQthActivity and StopQthActivityUtils, and turns the
 * QTH broadcasts that come back into callbacks on a QthVpnManagerHandler. startVpn must run first,
 * because it stores the NAS entry and login that every later callback passes on.
 * onResultFromImportProfile then builds the profile, registers the broadcast receiver and launches
 * the activity. The connection, disconnect-request and cancel flags are shared by all the
 * broadcast handlers and decide which error, if any, is reported. Context and handler are held
 * weakly, and every handler call is skipped once isHandlerInvalid is true.
 */
package com.zendavel.qvpn.vpn;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zendavel.qth.LaunchQthActivity;
import com.zendavel.qth.QThError;
import com.zendavel.qth.QthConnectionInfo;
import com.zendavel.qth.QthVpnProfile;
import com.zendavel.qth.StopQthActivityUtils;
import com.zendavel.qvpn.api.nas.nas_local_connect.ResNasLoginModel;
import com.zendavel.qvpn.core.BaseApplication;
import com.zendavel.qvpn.debugtools.DefaultConnectionSettings;
import com.zendavel.qvpn.debugtools.QnapLog;
import com.zendavel.qvpn.service.core.ErrorInfo;
import com.zendavel.qvpn.settings.connection.MaxRetryTimeEnum;
import com.zendavel.qvpn.settings.connectionperapp.ConnectionPerAppDbMannager;
import com.zendavel.qvpn.splash.SplashActivity;
import com.zendavel.storage.database.RealmHelper;
import com.zendavel.storage.database.tables.NasEntry;
import com.zendavel.storage.file.QnapFileUtils;
import com.zendavel.storage.sharedpreferences.SharedPrefManager;

import java.lang.ref.WeakReference;

/**
 * Class used to manage QTH vpn.
 */

public class QthVpnManager implements VpnManager<QthVpnManagerHandler, QthVpnProfile>, QthBroadcastHandler {
    /**
     * Seconds passed to the profile as the retry time after a disconnection, used only when that
     * retry preference is enabled.
     */
    private final static int RETRY_TIME_FOR_DISCONNECTION = 60;
    /**
     * Weak references keep the manager from holding the context and handler alive, so each use
     * first checks that get() is not null.
     */
    private final WeakReference<Context> mContext;
    private final WeakReference<QthVpnManagerHandler> mVpnHandler;
    private ResNasLoginModel mResNasLogin;
    private boolean mIsConnected;
    /**
     * Set by the public stopVpn so that a later E_DISCONNECT error is reported as a plain
     * disconnect, and cleared at the end of every handled broadcast.
     */
    private boolean mIsDisconnectRequested;
    private boolean mIsSetupCancelled;
    private NasEntry mNasEntry;

    public static QthVpnManager newInstance(@NonNull Context context,
                                            @NonNull QthVpnManagerHandler handler) {
        return new QthVpnManager(context, handler);
    }

    private QthVpnManager(@NonNull Context context, @NonNull QthVpnManagerHandler handler) {
        mContext = new WeakReference<>(context);
        mVpnHandler = new WeakReference<>(handler);
    }

    @Override
    public void startVpn(@NonNull NasEntry nasEntry,
                         @NonNull ResNasLoginModel resNasLogin) {
        // Only stores the target. The connection starts later in onResultFromImportProfile, which
        // reads these fields, so this call must come first.
        mNasEntry = nasEntry;
        mResNasLogin = resNasLogin;
    }

    @Override
    public IntentFilter getIntentFilterForBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.qvpn.qth.connection_action");
        return intentFilter;
    }

    @Override
    public void onResultFromImportProfile(@Nullable QthVpnProfile qthProfile,
                                          @NonNull String nasUsername,
                                          @NonNull String encodedNasPassword, @Nullable String dnsServer) {
        Context context = mContext.get();
        if (context == null) {
            return;
        }
        // The profile is built afresh from the stored NAS entry and the given credentials and DNS,
        // so a null mNasEntry here would fail inside createQthVpnProfile.
        QthVpnProfile profile =
                createQthVpnProfile(context, mNasEntry, nasUsername, encodedNasPassword, dnsServer);
        onResultFromImportProfile(profile);
    }

    private void onResultFromImportProfile(@NonNull QthVpnProfile profile) {
        if (mContext.get() == null || isHandlerInvalid()) {
            return;
        }
        // The receiver is registered before the activity starts, so broadcasts sent by the QTH
        // activity are not missed.
        mVpnHandler.get().registerBroadcast(mNasEntry, mResNasLogin);
        Intent intent = LaunchQthActivity.createStartVpnIntent(mContext.get(), profile);
        mContext.get().startActivity(intent);
    }

    @Override
    public void onVpnHandlerDestroyed() {
        // Clearing the reference makes isHandlerInvalid true, so every later broadcast and request
        // is ignored.
        mVpnHandler.clear();
    }

    @Override
    public void stopVpn() {
        mIsDisconnectRequested = true;
        // Always a soft stop, passing false for the force flag.
        stopVpn(false);
    }

    /**
     * This method stops the running vpn.
     *
     * @param isForceDisconnect <code>true</code> to force stop vpn.
     *                          if <code>false</code> then stop is a soft stop vpn.
     */
    private void stopVpn(boolean isForceDisconnect) {
        if (mContext.get() == null || isHandlerInvalid()) {
            return;
        }

        // The force flag is handed to StopQthActivityUtils, which performs the actual stop.
        StopQthActivityUtils stopQthActivityUtils =
                new StopQthActivityUtils(mContext.get(), isForceDisconnect);
        stopQthActivityUtils.stop();
    }

    @Override
    public boolean isConnected() {
        return mIsConnected;
    }

    @Override
    public void cancelVpnSetup() {
        mIsSetupCancelled = true;
    }

    @Override
    public void stopVpnSetup() {

    }

    @Override
    public boolean isVpnSetupCancelled() {
        return mIsSetupCancelled;
    }

    @Override
    public void setOutGoingInterface(String nasTextAddress) {
        if (isHandlerInvalid())
            return;
        mVpnHandler.get().setOutGoingInterface(nasTextAddress);
    }

    /**
     * Builds the connection profile from stored preferences, per-app VPN settings and the NAS
     * entry type's QTH port and PSK.
     */
    private static QthVpnProfile createQthVpnProfile(@NonNull Context context,
                                                     @NonNull NasEntry nasEntry,
                                                     @NonNull String username,
                                                     @NonNull String password,
                                                     @Nullable String dns) {
        String[] disAllowedApps = null;
        String[] allowedApps = null;
        boolean allAppsToBypass = false;
        // When this preference is true, per-app settings are not applied: both app lists stay null
        // and bypass-all stays false.
        boolean isLockedDown = SharedPrefManager.getPreferenceValue(context, "PREFERENCE_DONT_USE_CONNECTION_PER_APP", false);
        if (!isLockedDown) {
            allAppsToBypass = ConnectionPerAppDbMannager.isBypassVpnForAll();
            // getAppPackagesFor(false) gives the allowed packages and getAppPackagesFor(true) the
            // disallowed ones, each copied into an array.
            allowedApps = ConnectionPerAppDbMannager.getAppPackagesFor(false)
                    .toArray(new String[0]);
            disAllowedApps = ConnectionPerAppDbMannager.getAppPackagesFor(true)
                    .toArray(new String[0]);
        }

        // When no MAC address is stored, the default comes from SplashActivity.randomMACAddress.
        String macAddress = SharedPrefManager.getPreferenceValue(context,
                "PREF_MAC_ADD", SplashActivity.randomMACAddress());

        int qthPort = nasEntry.getNasEntryType()
                .getQthPort();
        String qthPsk =
                nasEntry.getNasEntryType()
                        .getQthPsk();

        return QthVpnProfile.newBuilder()
                .withUserName(username)
                .withPassWord(RealmHelper.getDecodedText(password))
                .withPsk(qthPsk == null ? "" : qthPsk)
                .withNasIp(nasEntry.getIpAddress())
                .withNasIpPort(qthPort)
                .withDns(dns == null ? null : new String[]{dns})
                .withMacAddress(macAddress)
                .withDeviceInfo(Build.MODEL)
                .withDisallowedApplications(disAllowedApps)
                .withAllowedApplications(allowedApps)
                .withAllowAllAppsToBypass(allAppsToBypass)
                .withTxSpeedLogFilePath(QnapFileUtils.getFilePath(
                        BaseApplication.mContext,
                        "tx_bytes.txt"))
                .withRxSpeedLogFilePath(QnapFileUtils.getFilePath(
                        BaseApplication.mContext,
                        "rx_bytes.txt"))
                .withDebugLogFilePath(QnapFileUtils.getFilePath(
                        BaseApplication.mContext,
                        "log_file.txt"))
                //Time set to 60 secs at disconnection. If retry mechanism is disabled then the value will be -1.
                .withRetryTimeDisconnection(SharedPrefManager.getPreferenceValue(context,
                        "PREFERENCE_IS_RETRY_DISCONNECTED_ENABLED",
                        DefaultConnectionSettings.isDefaultRetryConnectionDisconnectedSettings()
                ) ? RETRY_TIME_FOR_DISCONNECTION : -1)
                // Converting time to seconds. If retry mechanism is disabled then the value will
                // be -1.
                .withRetryTimeTunnelNoResponing((int) (SharedPrefManager.getPreferenceValue(context,
                        "PREFERENCE_IS_TUNNEL_NOT_RESPONDING_RETRY_ENABLED",
                        DefaultConnectionSettings.getDefaultTunnelNotRespondingSettings()) ?
                        SharedPrefManager.getPreferenceValue(context,
                                "PREFERENCE_TUNNEL_NOT_RESPONDING_MAX_RERTY_TIME",
                                MaxRetryTimeEnum.TIME_05_MINS.getTimeInMillis()) / 1000L : -1L))
                .build();
    }

    @Override
    public void handleConnectionBroadcast(QthConnectionInfo broadCastData) {
        // Only the first connection broadcast while disconnected reaches the handler, so repeated
        // connection broadcasts do not report the same connection twice.
        if (!isHandlerInvalid() && !mIsConnected) {
            mIsConnected = true;
            mVpnHandler.get().onVpnConnected(mNasEntry, mResNasLogin, broadCastData.getTunnelIp());
            mIsDisconnectRequested = false;

        }
    }


    @Override
    public void handleDisconnectionBroadcast(@Nullable QthConnectionInfo broadCastData,
                                             @Nullable QThError error,
                                             boolean shouldReconnect) {
        QnapLog.i("Received: handleDisconnectionBroadcast");

        if (isHandlerInvalid()) {
            QnapLog.e("handler is invalid");
            return;
        }

        QnapLog.i("QthError: "+(error == null ? " null" : error));
        QnapLog.i("isRetrying: "+ shouldReconnect);

        // The connection flag is cleared before the handler is told, so the error built in
        // filterQthError comes from the disconnected state.
        mIsConnected = false;

        mVpnHandler.get().onVpnDisconnected(mNasEntry, mResNasLogin, filterQthError(error),
                shouldReconnect);
        // When the QTH side will reconnect, the receiver stays registered and a retry dialog is
        // shown. Otherwise the receiver is unregistered because no more broadcasts are expected.
        if (shouldReconnect)
            mVpnHandler.get().showRetryDialog();
        else
            mVpnHandler.get().unregisterBroadcastReceiver(mNasEntry, mResNasLogin);

        mIsDisconnectRequested = false;
    }

    private ErrorInfo filterQthError(@Nullable QThError error) {
        // For a disconnect the user asked for through stopVpn, the handler gets null instead of an
        // error. For example, stopVpn sets the flag, and an E_DISCONNECT error then yields null.
        if (error != null && error.m_code == QThError.Code.E_DISCONNECT) {
            if (mIsDisconnectRequested)
                return null;
        }

        return getErrorInfo(error);
    }

    @Override
    public void handleErrorBroadcast(QThError error, String errorCategory) {
        if (isHandlerInvalid()) {
            return;
        }

        // The category string selects the callback. A category without a case reaches no handler
        // and only resets the disconnect-request flag.
        switch (errorCategory) {
            case "CONNECTION":
                // getErrorInfo runs before mIsConnected is cleared, so the error type reflects
                // whether the connection had been up when it failed.
                mVpnHandler.get()
                        .onVpnConnectionFailed(mNasEntry, mResNasLogin, getErrorInfo(error));
                mIsConnected = false;
                break;
            case "DISCONNECTION":
                mVpnHandler.get()
                        .onVpnDisconnectionFailed(mNasEntry, mResNasLogin, getErrorInfo(error));
                mVpnHandler.get()
                        .unregisterBroadcastReceiver(mNasEntry, mResNasLogin);
                break;
            case "SET_OUTGOING_INTERFACE":
                if (isHandlerInvalid()) {
                    return;
                }
                mVpnHandler.get().onOutGoingInterfaceResponse(false);
                break;
        }
        mIsDisconnectRequested = false;

    }

    @NonNull
    private ErrorInfo getErrorInfo(QThError error) {
        String errorType;

        // The error type depends only on the current connection flag and not on the QThError
        // contents.
        if (mIsConnected) {
            errorType = "QTH_ERROR_AFTER_CONNECTED";
        } else {
            errorType = "QTH_ERROR_BEFORE_CONNECTED";
        }
        return ErrorInfo.newInstance(errorType);
    }

    @Override
    public void handleOtherBroadcast(int state) {
        // State 3 confirms a change of outgoing interface. Other states only reset the
        // disconnect-request flag.
        switch (state) {
            // outgoing interface was changed
            case 3:
                if (isHandlerInvalid()) {
                    return;
                }
                mVpnHandler.get().onOutGoingInterfaceResponse(true);
                break;
        }
        mIsDisconnectRequested = false;
    }

    private boolean isEligibleToRetry(QThError.Code code) {
        switch (code) {
            case E_NOMEMORY:
            case E_TUNERROR:
            case E_BADSOCK:
            case E_IOCTLOFAIL:
            case E_DTLS_WRITE_FAILED:
            case E_SET_TUNNEL_IPV4_IP_FAILED:
            case E_WRITE_TUNNEL_INCOMPLETE:
            case E_SETUP_TUNNEL_MTU_FAILED:
            case E_QTH_INIT_FAILED:
            case E_QTH_CREATION_FAILED:
            case E_QTH_SET_PSK_FAILED:
            case E_QTH_LISTEN_FAILED:
            case E_PTHREAD_CREAT_FAILED:
            case E_PTHREAD_JOIN_FAILED:
            case E_QTH_CONNECT_FAILED:
            case E_MBEDTLS_HANDSHAKE_FAILED:
            case E_SELECT_FAILED:
            case E_MBEDTLS_READ_FAILED:
            case E_EPOLL_FAILED:
            case E_SET_IPV4_DNS_FAILED:
                return true;
        }
        return false;
    }

    /**
     * Handler calls are refused when the handler is gone, reports itself inactive, or setup was
     * cancelled. This class never clears mIsSetupCancelled, so one cancelVpnSetup blocks all later
     * callbacks on this instance.
     */
    private boolean isHandlerInvalid() {
        return mVpnHandler.get() == null ||
                mVpnHandler.get().isNotActive() ||
                mIsSetupCancelled;

    }

}
