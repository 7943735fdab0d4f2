/*
 * Drives an OpenVPN connection to a NAS. startVpn stores the NAS entry and login, then downloads
 * the config, unzipping it if needed. The .ovpn file is handed to the handler's config-converter
 * activity. The imported profile comes back through onResultFromImportProfile, which fills in the
 * credentials and DNS. startVPN then adjusts the profile and launches LaunchVPN with the profile
 * UUID. Status broadcasts arrive in onVpnConnectionStatusUpdated, which keeps mIsVpnConnected and
 * reports connects, failures and disconnects to the handler. startVpn must run first, because
 * every callback reads mNasEntry and mResNasLoginModel, and setup results are dropped once
 * mIsCancelled is set or the handler is inactive.
 */
package com.zendavel.qvpn.vpn;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zendavel.qvpn.api.download.FileUnzipper;
import com.zendavel.qvpn.api.download.RawFileDownloader;
import com.zendavel.qvpn.api.download.UnzippedFiles;
import com.zendavel.qvpn.api.nas.ReqNasInfo;
import com.zendavel.qvpn.api.nas.nas_local_connect.ResNasLoginModel;
import com.zendavel.qvpn.core.BaseApplication;
import com.zendavel.qvpn.dashboard.ConnectionInfo;
import com.zendavel.qvpn.debugtools.QnapLog;
import com.zendavel.qvpn.nas.NasEntryDbManager;
import com.zendavel.qvpn.nassetup.NasSetupFormValidator;
import com.zendavel.qvpn.openvpn.DisconnectVPN;
import com.zendavel.qvpn.openvpn.LaunchVPN;
import com.zendavel.qvpn.openvpn.VpnProfile;
import com.zendavel.qvpn.openvpn.core.ConnectionStatus;
import com.zendavel.qvpn.service.core.ApiCallResponseReceiver;
import com.zendavel.qvpn.service.core.ErrorInfo;
import com.zendavel.qvpn.settings.connectionperapp.ConnectionPerAppDbMannager;
import com.zendavel.storage.database.RealmHelper;
import com.zendavel.storage.database.tables.NasEntry;
import com.zendavel.storage.sharedpreferences.SharedPrefManager;

import java.io.File;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

public class OpenVpnManager implements VpnManager<OpenVpnManagerHandler, VpnProfile>, OpenVpnBroadcastListener, OpenVpnFileDownloadStatus {

    /**
     * Set by stopVpnSetup and cancelVpnSetup, and cleared by startVpn. While it is set, the
     * download and unzip callbacks ignore their results.
     */
    private boolean mIsCancelled;
    private NasEntry mNasEntry;
    private ResNasLoginModel mResNasLoginModel;
    private final File mOvpnConfigParentFolder;
    private final RawFileDownloader mRawFileDownloader;
    private final FileUnzipper mFileUnzipper;
    private final OpenVpnManagerHandler mVpnManagerHandler;
    /**
     * Becomes true only on LEVEL_CONNECTED. It is the only input to isEligibleToStopVpn, so it
     * decides whether stopVpn sends a disconnect.
     */
    private boolean mIsVpnConnected = false;
    /**
     * The profile last passed to startVPN. stopVpn hands it to disconnectOvpn.
     */
    private VpnProfile mOvpnVpnProfile;

    public static VpnManager<OpenVpnManagerHandler,VpnProfile> newInstance(@NonNull OpenVpnManagerHandler vpnManagerHandler,
                                                       @NonNull File downloadFolder) {
        return new OpenVpnManager(vpnManagerHandler, downloadFolder);
    }

    private OpenVpnManager(@NonNull OpenVpnManagerHandler vpnManagerHandler, @NonNull File downloadFolder) {
        // mkdirs does nothing if the folder already exists, and its result is not checked.
        mOvpnConfigParentFolder = new File(downloadFolder, "OpenVpnConfig");
        mOvpnConfigParentFolder.mkdirs();
        mVpnManagerHandler = vpnManagerHandler;
        mRawFileDownloader = new RawFileDownloader();
        mFileUnzipper = new FileUnzipper();
    }

    @Override
    public void startVpn(@NonNull NasEntry nasEntry,
                         @NonNull ResNasLoginModel resNasLoginModel) {
        // These fields are stored before the download starts, because the callbacks read them when
        // the download finishes.
        mResNasLoginModel = resNasLoginModel;
        mNasEntry = nasEntry;
        mIsCancelled = false;
        downloadOvpnFile();
    }

    @Override
    public IntentFilter getIntentFilterForBroadcast() {
        // Only status broadcasts with this action reach this manager.
        return new IntentFilter("com.zendavel.qvpn.openvpn.VPN_STATUS");
    }



    @Override
    public void onVpnHandlerDestroyed() {
        stopEverything();
    }

    /**
     * Unlike stopVpn, this always sends the disconnect intent, whatever the connection flag says.
     */
    private void stopEverything() {
        cancelAllApi();
        forceDisconnectVpn();
    }

    /**
     * When connected, this only sends the disconnect intent, and the handler hears of the
     * disconnect later through LEVEL_NOTCONNECTED. Otherwise it reports the disconnect to the
     * handler at once.
     */
    @Override
    public void stopVpn() {
        if (isEligibleToStopVpn(mOvpnVpnProfile)) {
            disconnectOvpn(mOvpnVpnProfile);
        } else {
            mVpnManagerHandler.onVpnDisconnected(mNasEntry, mResNasLoginModel, null, (false));
        }
    }

    @Override
    public boolean isConnected() {
        return mIsVpnConnected;
    }

    @Override
    public void stopVpnSetup() {
        mIsCancelled = true;
        stopEverything();
    }

    @Override
    public void cancelVpnSetup() {
        QnapLog.i("stop vpn is called");
        // The flag is set before anything else, so download callbacks already under way drop their
        // results. The handler then receives OPERATION_CANCELLED.
        mIsCancelled = true;
        cancelAllApi();
        stopVpn();
        if (mVpnManagerHandler != null)
            mVpnManagerHandler.onVpnConnectionCancelled(ErrorInfo.newInstance("OPERATION_CANCELLED"));
    }

    private void forceDisconnectVpn(){
        Intent disconnectVPN = mVpnManagerHandler.createIntent(DisconnectVPN.class);
        if (disconnectVPN != null) {
            mVpnManagerHandler.startActivity(disconnectVPN);
        }
    }

    private void cancelAllApi() {
        mFileUnzipper.cancelRequest();
        mRawFileDownloader.cancelRequest();
    }

    @Override
    public boolean isVpnSetupCancelled() {
        // Setup also counts as cancelled once the handler reports itself inactive.
        return mIsCancelled || !isVpnHandlerStillActive(mVpnManagerHandler);
    }

    @Override
    public void setOutGoingInterface(String outGoingInterface) {
        // An OpenVPN tunnel can't change its outgoing interface; the request is ignored.
    }

    /**
     * A null profile is ignored, and nothing starts while a connection is already up.
     */
    private void startVpn(@Nullable VpnProfile profile) {
        if (profile != null) {
            if (!isEligibleToStopVpn(profile)) {
                startVPN(profile);
            }
        }
    }

    private void disconnectOvpn(@Nullable VpnProfile ovpnVpnProfile) {
        if (ovpnVpnProfile != null) {
            if (isEligibleToStopVpn(ovpnVpnProfile)) {
                forceDisconnectVpn();
            }
        }
    }

    /**
     * The answer depends on the connection flag alone, not on the profile passed in.
     */
    private boolean isEligibleToStopVpn(VpnProfile profile) {
        return mIsVpnConnected;
    }

    @Override
    public void onResultFromImportProfile(VpnProfile vpnProfile,
                                          String userName,
                                          String userPass,
                                          String dnsAdress) {

        // A null profile leaves everything unchanged. DNS is overridden only when an address is
        // given, and the password is decoded through RealmHelper before it is stored in the
        // profile.
        if (vpnProfile != null) {
            // update the vpn profile
            if (dnsAdress != null) {
                vpnProfile.mOverrideDNS = true;
                vpnProfile.mDNS1 = dnsAdress;
            }
            vpnProfile.mUsername = userName;
            mNasEntry.getNasEntryType().getUsername();
            vpnProfile.mPassword = RealmHelper.getDecodedText(userPass);

            // Now call for vpn connection
            startVpn(vpnProfile);
        }

    }

    private void startVPN(VpnProfile vpnProfile) {
        mIsVpnConnected = false;
        // The profile must be stored here first, because updateVpnProfileForIpAddress checks
        // vpnProfile but writes through mOvpnVpnProfile. The assignment makes those two the same
        // object.
        mOvpnVpnProfile = vpnProfile;
        updateVpnProfileForIpAddress(vpnProfile);
        checkDnsSetting();
        updateByPassVpn(vpnProfile);

        Intent startVpn = mVpnManagerHandler.createIntent(LaunchVPN.class);
        if (startVpn != null) {
            // The receiver is registered before the launch activity starts, so status updates from
            // startup can be received.
            mVpnManagerHandler.registerBroadcast(mNasEntry, mResNasLoginModel);
            // LaunchVPN finds the profile by its UUID string under this extra key.
            startVpn.putExtra("com.zendavel.qvpn.openvpn.shortcutProfileUUID", vpnProfile.getUUID().toString());
            startVpn.setAction(Intent.ACTION_MAIN);
            mVpnManagerHandler.startActivity(startVpn);
        }
    }

    private void checkDnsSetting() {
    }


    /**
     * Skipped entirely when the preference is true; the default is false. When all apps are set to
     * bypass, the set becomes getAppPackagesFor(false) and mAllowedAppsVpnAreDisallowed becomes
     * false. Otherwise the set is getAppPackagesFor(true) and the flag is true.
     */
    private void updateByPassVpn(VpnProfile vpnProfile) {
        boolean dontUseConnectionPerApp = SharedPrefManager.getPreferenceValue(BaseApplication.mContext, "PREFERENCE_DONT_USE_CONNECTION_PER_APP", false);
        if (!dontUseConnectionPerApp) {
            // Apply the per-app VPN selection to the profile
            boolean isAllAppsByPassed = ConnectionPerAppDbMannager.isBypassVpnForAll();
            List<String> packages = ConnectionPerAppDbMannager.getAppPackagesFor(!isAllAppsByPassed);
            boolean allowAllAppsVpn = !isAllAppsByPassed;

            vpnProfile.mAllowedAppsVpn = new HashSet<String>(packages);
            vpnProfile.mAllowedAppsVpnAreDisallowed = allowAllAppsVpn;
        }
    }

    private void updateVpnProfileForIpAddress(VpnProfile vpnProfile) {
        // For a private NAS address, the first connection's server name is replaced with the
        // address stored in the NAS entry. A public address keeps the server from the downloaded
        // file, and a null or empty connection array is left alone.
        if (NasSetupFormValidator.isPrivateIP(mNasEntry.getIpAddress())) {
            //check connection array is not null
            if (vpnProfile.mConnections != null && vpnProfile.mConnections.length >= 1 && vpnProfile.mConnections[0] != null) {
                mOvpnVpnProfile.mConnections[0].mServerName = mNasEntry.getIpAddress();
            }

        }
    }

    private void startConfigImport(NasEntry nasEntry,
                                   ResNasLoginModel loginResModel,
                                   OpenVpnManagerHandler vpnManagerHandler,
                                   Uri ovpnFileUri) {
        // If the handler is no longer active, the import is never started, so no profile comes
        // back and setup stops here.
        if (isVpnHandlerStillActive(vpnManagerHandler)) {
            vpnManagerHandler.startActivityForConfigConverter(nasEntry, loginResModel, ovpnFileUri);
        }
    }

    private boolean isVpnHandlerStillActive(@NonNull VpnManagerHandler vpnManagerHandler) {
        return !vpnManagerHandler.isNotActive();
    }

    @Override
    public void onVpnConnectionStatusUpdated(final @NonNull VpnManagerHandler vpnManagerHandler,
                                             final @NonNull NasEntry nasEntry,
                                             final @NonNull ResNasLoginModel resNasLoginModel,
                                             @NonNull ConnectionStatus newConnectionStatus,
                                             @NonNull String newConnectionState) {
        switch (newConnectionStatus) {
            case LEVEL_CONNECTED:
                // Only the first LEVEL_CONNECTED report, made while not yet connected, is passed
                // on, and repeats are ignored. The report is posted to the main looper one second
                // later.
                if (!mIsVpnConnected) {
                    mIsVpnConnected = true;
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            vpnManagerHandler.onVpnConnected(nasEntry, resNasLoginModel, null);
                        }
                    }, 1000);
                }
                break;

            case LEVEL_AUTH_FAILED:
                // Authentication failure stops the listening and reports a failure, whether or not
                // a connection was up.
                mIsVpnConnected = false;
                vpnManagerHandler.unregisterBroadcastReceiver(nasEntry, resNasLoginModel);
                vpnManagerHandler.onVpnConnectionFailed(nasEntry, resNasLoginModel, ErrorInfo.newInstance("AuthFailed"));
                break;

            case LEVEL_NOTCONNECTED:
                // After a connection this means a disconnect. Before one, only the
                // USER_VPN_PERMISSION_CANCELLED state reports a failure, and other states are
                // ignored.
                if (mIsVpnConnected) {
                    vpnManagerHandler.unregisterBroadcastReceiver(nasEntry, resNasLoginModel);
                    vpnManagerHandler.onVpnDisconnected(mNasEntry, mResNasLoginModel, null, (false));
                    mIsVpnConnected = false;
                } else {
                    if (newConnectionState.equals("USER_VPN_PERMISSION_CANCELLED")) {
                        vpnManagerHandler.unregisterBroadcastReceiver(nasEntry, resNasLoginModel);
                        vpnManagerHandler.onVpnConnectionFailed(nasEntry, resNasLoginModel, ErrorInfo.newInstance("USER_DENIED_VPN_PERMISSION"));
                    }
                }
                break;
            case LEVEL_NONETWORK:
                // While connected, losing the network only shows a dialog, and the receiver and
                // flag are kept. During setup it ends the attempt with NO_NETWORK.
                if (mIsVpnConnected) {
                    vpnManagerHandler.showErrorDialog(nasEntry, resNasLoginModel, ErrorInfo.newInstance("DISCONNECTING_NO_NETWORK"));
                } else {
                    vpnManagerHandler.unregisterBroadcastReceiver(nasEntry, resNasLoginModel);
                    vpnManagerHandler.onVpnConnectionFailed(nasEntry, resNasLoginModel, ErrorInfo.newInstance("NO_NETWORK"));
                    mIsVpnConnected = false;
                }
                break;
            default:
                break;
        }
    }

    /**
     * The protocol, address and port come from the NAS entry through ReqNasInfo, and the sid comes
     * from the login. The config folder's path is passed with them.
     */
    private void downloadOvpnFile() {
        ReqNasInfo reqNasInfo = NasEntryDbManager.convertNasEntryToReqNasInfo(mNasEntry);
        mRawFileDownloader.cancelRequest();
        mRawFileDownloader.makeRequest(new OpenVpnManager.RawCallback(),
                mOvpnConfigParentFolder.getAbsolutePath(),
                "%s://%s:%s/qvpn/config/download?sid=%s",
                reqNasInfo.getProtocolAsString(),
                reqNasInfo.getNasIpAdress(),
                reqNasInfo.getPort(),
                mResNasLoginModel.getAuthSid());

    }

    private void onOvpnFileReceived(NasEntry nasEntry,
                                    ResNasLoginModel loginResModel,
                                    OpenVpnManagerHandler vpnManagerHandler,
                                    File ovpnFile) {
        // The file is recorded in ConnectionInfo, then handed on as a Uri with the "file" scheme
        // built from its absolute path.
        ConnectionInfo.setOvpnFIle(ovpnFile);
        Uri ovpnFileUri = new Uri.Builder().path(ovpnFile.getAbsolutePath()).scheme("file").build();
        startConfigImport(nasEntry, loginResModel, vpnManagerHandler, ovpnFileUri);
    }

    /**
     * Returns the first entry whose path ends in ".ovpn", matched case-sensitively. A null result,
     * an empty list, or no match gives null.
     */
    private File getOvpnConfigFile(UnzippedFiles responseModel) {
        if (responseModel != null && responseModel.getFileEntryList() != null && !responseModel.getFileEntryList().isEmpty()) {
            for (File file : responseModel.getFileEntryList()) {
                if (FilenameUtils.isExtension(file.getAbsolutePath(), "ovpn")) {
                    return file;
                }
            }
        }
        return null;
    }

    @Override
    public void onZipParsingFailed(ErrorInfo errorInfo) {
    }

    @Override
    public void onVpnDownloadFailed(ErrorInfo errorInfo) {
    }

    @Override
    public void onSuccessFileDownloadedPath(File fileToDownloadToPath) {
    }

    private class RawCallback implements ApiCallResponseReceiver<File> {

        @Override
        public void onResponseSuccess(@NonNull File downloadedFile) {
            // No existence or size check is made here. An .ovpn path goes straight to import, and
            // a .zip file or a file named "def_file_name" goes to the unzipper.
            if (!isVpnSetupCancelled()) {
                if (FilenameUtils.isExtension(downloadedFile.getAbsolutePath(), "ovpn")) {
                    onOvpnFileReceived(mNasEntry, mResNasLoginModel, mVpnManagerHandler, downloadedFile);

                } else if ((FilenameUtils.isExtension(downloadedFile.getAbsolutePath(), "zip")) || FilenameUtils.getName(downloadedFile.getAbsolutePath()).equals("def_file_name")) {

                    mFileUnzipper.cancelRequest();
                    mFileUnzipper.makeRequest(new OpenVpnManager.FileUnziperApiCallback(), downloadedFile);
                } else {
                    // Routed through onResponseFailed, so the same cancel check applies and the
                    // handler gets onVpnConfigDownloadFailed.
                    onResponseFailed(ErrorInfo.newInstance("FILE_TYPE_NOT_SUPPORTED"));

                }
            }
        }

        @Override
        public void onResponseFailed(@NonNull ErrorInfo errorInfo) {
            if (!isVpnSetupCancelled()) {
                mVpnManagerHandler.onVpnConfigDownloadFailed(mNasEntry, mResNasLoginModel, errorInfo);
            }
        }
    }

    private class FileUnziperApiCallback implements ApiCallResponseReceiver<UnzippedFiles> {

        @Override
        public void onResponseSuccess(@NonNull UnzippedFiles responseModel) {
            if (!isVpnSetupCancelled() && isVpnHandlerStillActive(mVpnManagerHandler)) {
                File ovpnFile = getOvpnConfigFile(responseModel);
                // An archive without an existing .ovpn entry fails like a broken one.
                if (ovpnFile != null && ovpnFile.exists()) {
                    onOvpnFileReceived(mNasEntry, mResNasLoginModel, mVpnManagerHandler, ovpnFile);
                } else {
                    // Through onResponseFailed, this reaches the handler as
                    // onParsingVpnConfigFailed, unless setup was cancelled meanwhile.
                    onResponseFailed(ErrorInfo.newInstance("ZIP_EXCEPTION"));
                }

            }


        }

        @Override
        public void onResponseFailed(@NonNull ErrorInfo errorInfo) {
            if (!isVpnSetupCancelled()) {
                mVpnManagerHandler.onParsingVpnConfigFailed(mNasEntry, mResNasLoginModel, errorInfo);
            }
        }
    }

}
