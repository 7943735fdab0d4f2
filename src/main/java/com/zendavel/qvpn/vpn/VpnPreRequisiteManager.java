/*
 * Drives a NAS through the checks needed before a VPN connection. It asks the NAS for the status
 * of the package named by mServiceName, then decides whether to install it, enable it or ask for
 * admin credentials, and finally checks that the requested VPN type is turned on in the NAS
 * configuration. Every network step is asynchronous: each request carries an inner callback object
 * that holds the NAS entry and login model and calls back into this manager to pick the next step.
 * After an install request, the status query is repeated on a handler timer until the package
 * reports installed, reports failure, or the poll limit is hit. Consent given in dialogs or
 * through an admin login is kept in two permission flags, so a repeated status check goes straight
 * to the action instead of asking again. Almost every entry point first checks isSetupCancelled,
 * so once setup is stopped or the callback reports itself inactive, later responses and clicks are
 * ignored.
 */
package com.zendavel.qvpn.vpn;

import android.content.DialogInterface;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.api.nas.ProtocolEnum;
import com.zendavel.qvpn.api.nas.ReqNasInfo;
import com.zendavel.qvpn.api.nas.configshow.ReqConfigShow;
import com.zendavel.qvpn.api.nas.configshow.ResConfigShow;
import com.zendavel.qvpn.api.nas.configshow.ShowConfigApiImplementation;
import com.zendavel.qvpn.api.nas.nas_local_connect.NasLoginApiRequest;
import com.zendavel.qvpn.api.nas.nas_local_connect.ReqNasLoginModel;
import com.zendavel.qvpn.api.nas.nas_local_connect.ResNasLoginModel;
import com.zendavel.qvpn.api.nas.qpkg.itemenable.QpkgItemEnableApiImplementation;
import com.zendavel.qvpn.api.nas.qpkg.itemenable.ReqQpkgItemEnable;
import com.zendavel.qvpn.api.nas.qpkg.itemenable.ResQpkgItemEnable;
import com.zendavel.qvpn.api.nas.qpkg.iteminfo.QpkgItemInfoApiImplementation;
import com.zendavel.qvpn.api.nas.qpkg.iteminfo.ReqQpkgItemInfo;
import com.zendavel.qvpn.api.nas.qpkg.iteminfo.ResQpkgItemInfo;
import com.zendavel.qvpn.api.nas.qpkg.iteminstall.QpkgItemInstallApiImplementation;
import com.zendavel.qvpn.api.nas.qpkg.iteminstall.ReqQpkgItemInstall;
import com.zendavel.qvpn.api.nas.qpkg.iteminstall.ResQpkgItemInstall;
import com.zendavel.qvpn.core.BaseApplication;
import com.zendavel.qvpn.dashboard.ConnectionInfo;
import com.zendavel.qvpn.debugtools.DebugLogMessagesEnum;
import com.zendavel.qvpn.debugtools.QnapLog;
import com.zendavel.qvpn.service.core.ApiCallResponseReceiver;
import com.zendavel.qvpn.service.core.ErrorInfo;
import com.zendavel.qvpn.utils.ResUtils;
import com.zendavel.storage.database.tables.interfaces.NasMinimalInfoProvider;

/**
 * One instance serves one setup run. mIsSetupCancelled is only ever set to true, so after
 * stopSetup every guarded method returns early for the rest of this object's life.
 */
public class VpnPreRequisiteManager<T extends NasMinimalInfoProvider> implements VpnPreRequisiteManagerInterface<T> {
    /**
     * Set to true only by stopSetup and never cleared. isSetupCancelled combines it with the
     * callback's own inactive state.
     */
    private boolean mIsSetupCancelled = false;
    /**
     * Set when the user confirms enabling in the dialog or when an admin login for enabling
     * succeeds. It lets attemptsChecks call enableQvpnService directly, and it selects the
     * after-enabling message when setup completes.
     */
    private boolean mHasUserPermittedToEnableService;
    /**
     * Set when the user confirms installing or when an admin login for installing succeeds. It
     * lets attemptsChecks call installQvpnService directly instead of showing the confirmation
     * dialog again.
     */
    private boolean mHasUserPermittedToInstallService;
    /**
     * Largest poll count before an install is reported as failed. With the default 20 polls and a
     * 3000 ms wait, the install gets about 20 × 3 s = 60 s of waiting, plus request time.
     */
    private int mPollFrequency = 20;
    private int mTimeToWaitBeforePollInMillis = 3000;
    /**
     * Set to 1 by startPollingForInstallStatus and raised by one after every successful poll
     * response. It is compared with mPollFrequency by equality.
     */
    private int mCurrentPollCounter = 0;
    /**
     * Set by informHandlerOfAllInitialSetupPerformed even when there is no callback to notify.
     */
    private boolean mIsSetupDone = false;

    private final VpnPreRequisiteCallback<T> mCallback;
    private final QpkgItemInstallApiImplementation mQpkgItemInstallApiImplementation;
    private final QpkgItemEnableApiImplementation mQpkgItemEnableApiImplementation;
    private final QpkgItemInfoApiImplementation mQpkgItemInfoApiImplementation;
    private final NasLoginApiRequest mNasLoginApiRequest;
    private final ShowConfigApiImplementation mShowConfigApiImplementation;
    /**
     * Package name given to ensurePrerequisite. It is sent in each package request and compared,
     * ignoring case, with the name in every status response, so a response about another package
     * counts as not installed.
     */
    private String mServiceName;

    /**
     * Stored by ensurePrerequisite. When it is null, checkIfRequestedVpnIsEnabled skips the
     * configuration request and finishes setup directly.
     */
    private VpnTypeEnum mVpnType;

    /**
     * Each API object is created once and reused for the whole flow, so cancelAllApi can reach
     * whatever request is outstanding. The callback may be null, in which case progress updates,
     * dialogs and errors are dropped.
     */
    private VpnPreRequisiteManager(@Nullable VpnPreRequisiteCallback<T> callback) {
        this.mCallback = callback;
        mHasUserPermittedToEnableService = false;
        mHasUserPermittedToInstallService = false;
        mQpkgItemInstallApiImplementation = new QpkgItemInstallApiImplementation();
        mQpkgItemEnableApiImplementation = new QpkgItemEnableApiImplementation();
        mQpkgItemInfoApiImplementation = new QpkgItemInfoApiImplementation();
        mNasLoginApiRequest = new NasLoginApiRequest();
        mShowConfigApiImplementation = new ShowConfigApiImplementation();
    }

    /**
     * Create new instance of prerequisite manager. If argument is null then no callback will be used.
     * @param callback Callback which accepts events from this manager.
     * @param <T> Type implementing {@link NasMinimalInfoProvider}
     */
    public static <T extends NasMinimalInfoProvider> VpnPreRequisiteManagerInterface<T> newInstance(@Nullable VpnPreRequisiteCallback<T> callback) {
        return new VpnPreRequisiteManager<>(callback);
    }

    /**
     * Entry point of the flow. It must run before the other steps because it stores the package
     * name and VPN type they read. While mServiceName is still null, equalsIgnoreCase(null)
     * returns false, so every installed or enabled check fails.
     */
    @Override
    public void ensurePrerequisite(@NonNull T nasInfo, @NonNull ResNasLoginModel resNasLoginModel, @NonNull String serviceName,
                                   @NonNull VpnTypeEnum vpnType) {
        if (isSetupCancelled()) {
            return;
        }

        mVpnType = vpnType;
        mServiceName = serviceName;
        queryServerForQvpnServiceStatus(nasInfo, resNasLoginModel);

    }

    @Override
    public boolean isUserAllowedToAccessVpn(@NonNull ResNasLoginModel resNasLoginModel, @NonNull VpnTypeEnum vpnType) {
        return true;
    }

    /**
     * An admin login is one that did not fail and whose isAdmin value is exactly "1". For example,
     * "1" gives true, while "0", "true" or null give false.
     */
    @Override
    public boolean isUserAdmin(@NonNull ResNasLoginModel resNasLoginModel) {
        String isAdmin = resNasLoginModel.getIsAdmin();
        return !resNasLoginModel.isLoginFailed() && isAdmin != null && isAdmin.equals("1");
    }

    /**
     * Installed means the response names this package (case ignored), its status is COMPLETE and
     * its installed flag is "1". Every link of the getter chain is null-checked, so a partial
     * response yields false instead of throwing.
     */
    @Override
    public boolean isQvpnServiceInstalled(@NonNull T nasInfo, @NonNull ResNasLoginModel resNasLoginModel, @NonNull ResQpkgItemInfo resQpkgItemInfo) {
        return resQpkgItemInfo.getFunc() != null &&
                resQpkgItemInfo.getFunc().getOwnContent() != null &&
                resQpkgItemInfo.getFunc().getOwnContent().getQItem() != null &&
                resQpkgItemInfo.getFunc().getOwnContent().getQItem().getName() != null &&
                resQpkgItemInfo.getFunc().getOwnContent().getQItem().getName().equalsIgnoreCase(mServiceName) &&
                resQpkgItemInfo.getFunc().getOwnContent().getQItem().getAttr() != null &&
                resQpkgItemInfo.getFunc().getOwnContent().getQItem().getAttr().getStatus() != null &&
                resQpkgItemInfo.getFunc().getOwnContent().getQItem().getAttr().getStatus().equalsIgnoreCase("COMPLETE") &&
                resQpkgItemInfo.getFunc().getOwnContent().getQItem().getAttr().getInstalled() != null &&
                resQpkgItemInfo.getFunc().getOwnContent().getQItem().getAttr().getInstalled().equalsIgnoreCase("1");
    }

    /**
     * Returns the raw status string only when the response is about this package, otherwise null.
     * The poll callback uses it to spot the INSTALL state.
     */
    @Override
    public String getCurrentVpnInstallStatus(@NonNull T nasInfo, @NonNull ResNasLoginModel resNasLoginModel, @NonNull ResQpkgItemInfo resQpkgItemInfo) {
        return resQpkgItemInfo.getFunc() != null &&
                resQpkgItemInfo.getFunc().getOwnContent() != null &&
                resQpkgItemInfo.getFunc().getOwnContent().getQItem() != null &&
                resQpkgItemInfo.getFunc().getOwnContent().getQItem().getName() != null &&
                resQpkgItemInfo.getFunc().getOwnContent().getQItem().getName().equalsIgnoreCase(mServiceName) &&
                resQpkgItemInfo.getFunc().getOwnContent().getQItem().getAttr() != null &&
                resQpkgItemInfo.getFunc().getOwnContent().getQItem().getAttr().getStatus() != null ?
                resQpkgItemInfo.getFunc().getOwnContent().getQItem().getAttr().getStatus() :
                null;
    }

    /**
     * Sends the install request with the admin session id. The response goes to
     * QvpnInstallApiCallback, which starts polling the package status.
     */
    @Override
    public void installQvpnService(@NonNull T nasInfo, @NonNull ResNasLoginModel resNasLoginModel, @NonNull ResQpkgItemInfo resQpkgItemInfo) {
        if (isSetupCancelled()) {
            return;
        }

        QnapLog.q(BaseApplication.mContext, DebugLogMessagesEnum.S_NUM_48_INSTALL_SERVICE, nasInfo.getId(),ConnectionInfo.getSessionId());
        informHandlerOfShowingProgressDialog(ResUtils.getString(R.string.qvpn_progress_message_downloading, mServiceName));
        informHandlerOfShowingProgressDialog(ResUtils.getString(R.string.qvpn_progress_message_downloading, mServiceName));

        // Host, port and protocol are rebuilt from nasInfo for every request by
        // getProtocolProperties.
        ReqNasInfo reqNasInfo = getProtocolProperties(nasInfo);
        // Every request method here calls cancelRequest on the same instance right before
        // makeRequest on it.
        mQpkgItemInstallApiImplementation.cancelRequest();
        mQpkgItemInstallApiImplementation.makeRequest(new QvpnInstallApiCallback(nasInfo, resNasLoginModel, resQpkgItemInfo),
                new ReqQpkgItemInstall(reqNasInfo, this.mServiceName, resNasLoginModel.getAuthSid()));
    }

    /**
     * Stricter than isQvpnServiceInstalled. It needs the same name, COMPLETE status and installed
     * "1", plus an enable value of TRUE in any letter case, so enabled always implies installed.
     */
    @Override
    public boolean isQvpnServiceEnabled(@NonNull T nasInfo, @NonNull ResNasLoginModel resNasLoginModel, @NonNull ResQpkgItemInfo resQpkgItemInfo) {
        return resQpkgItemInfo.getFunc() != null &&
                resQpkgItemInfo.getFunc().getOwnContent() != null &&
                resQpkgItemInfo.getFunc().getOwnContent().getQItem() != null &&
                resQpkgItemInfo.getFunc().getOwnContent().getQItem().getName() != null &&
                resQpkgItemInfo.getFunc().getOwnContent().getQItem().getName().equalsIgnoreCase(mServiceName) &&
                resQpkgItemInfo.getFunc().getOwnContent().getQItem().getAttr() != null &&
                resQpkgItemInfo.getFunc().getOwnContent().getQItem().getAttr().getEnable() != null &&
                resQpkgItemInfo.getFunc().getOwnContent().getQItem().getAttr().getEnable().equalsIgnoreCase("TRUE") &&
                resQpkgItemInfo.getFunc().getOwnContent().getQItem().getAttr().getStatus() != null &&
                resQpkgItemInfo.getFunc().getOwnContent().getQItem().getAttr().getStatus().equalsIgnoreCase("COMPLETE") &&
                resQpkgItemInfo.getFunc().getOwnContent().getQItem().getAttr().getInstalled() != null &&
                resQpkgItemInfo.getFunc().getOwnContent().getQItem().getAttr().getInstalled().equalsIgnoreCase("1");
    }

    /**
     * Sends the enable request. On success, QpkgEnableApiCallback moves straight on to checking
     * the requested VPN type without reading the package status again.
     */
    @Override
    public void enableQvpnService(@NonNull T nasInfo, @NonNull ResNasLoginModel resNasLoginModel) {
        if (isSetupCancelled()) {
            return;
        }

        QnapLog.q(BaseApplication.mContext, DebugLogMessagesEnum.S_NUM_50_ENABLE_SERVICE, nasInfo.getId(),ConnectionInfo.getSessionId());
        informHandlerOfShowingProgressDialog(ResUtils.getString(R.string.qvpn_progress_message_enabling, mServiceName));

        ReqNasInfo reqNasInfo = getProtocolProperties(nasInfo);
        mQpkgItemEnableApiImplementation.cancelRequest();
        mQpkgItemEnableApiImplementation.makeRequest(new QpkgEnableApiCallback(nasInfo, resNasLoginModel),
                new ReqQpkgItemEnable(reqNasInfo, this.mServiceName, resNasLoginModel.getAuthSid()));
    }

    /**
     * Shows the status message and sends the first status query. QpkgItemInfoApiCallback passes
     * its result to attemptsChecks.
     */
    @Override
    public void queryServerForQvpnServiceStatus(@NonNull T nasInfo, @NonNull ResNasLoginModel resNasLoginModel) {
        if (isSetupCancelled()) {
            return;
        }

        informHandlerOfShowingProgressDialog(ResUtils.getString(R.string.qvpn_progress_message_getting_service_status, mServiceName));
        queryServerForQvpnServiceStatus(nasInfo, resNasLoginModel, new QpkgItemInfoApiCallback(nasInfo, resNasLoginModel));
    }

    /**
     * Shared sender for status queries. The receiver decides what happens next:
     * QpkgItemInfoApiCallback for the initial check, or PolledInfoApiCallback while polling after
     * an install.
     */
    @Override
    public void queryServerForQvpnServiceStatus(@NonNull T nasInfo, @NonNull ResNasLoginModel resNasLoginModel, @NonNull ApiCallResponseReceiver<ResQpkgItemInfo> responseReceiver) {
        if (isSetupCancelled()) {
            return;
        }

        mQpkgItemInfoApiImplementation.cancelRequest();
        mQpkgItemInfoApiImplementation.makeRequest(responseReceiver, new ReqQpkgItemInfo(getProtocolProperties(nasInfo),
                this.mServiceName, resNasLoginModel.getAuthSid()));
    }

    /**
     * Schedules one delayed status query through the callback's handler; with the default settings
     * it runs 3000 ms later. With no callback or no handler, nothing is scheduled and polling ends
     * without any error being reported.
     */
    @Override
    public void queryServerForQvpnServiceStatusAfterTimeout(@NonNull T nasInfo, @NonNull ResNasLoginModel resNasLoginModel) {
        if (isSetupCancelled() || this.mCallback == null) {
            return;
        }

        // The handler comes from getMainThreadHandler despite the local name.
        // QvpnServiceStatusRunnable later posts to a handler from the same source before it
        // queries.
        Handler backgroundHandler = this.mCallback.getMainThreadHandler();
        if (backgroundHandler != null) {
            backgroundHandler.postDelayed(new QvpnServiceStatusRunnable(nasInfo, resNasLoginModel), this.mTimeToWaitBeforePollInMillis);
        }
    }

    /**
     * Both fields are read again on each poll response, so a change here also affects a poll that
     * is already running.
     */
    @Override
    public void setPollingTimeAndFreq(int timeInMillis, int frequency) {
        this.mPollFrequency = frequency;
        this.mTimeToWaitBeforePollInMillis = timeInMillis;
    }

    /**
     * Sends the entered admin credentials. If the reply shows an admin,
     * AdminLoginApiCallbackForEnabling re-runs the status query with the new login, so
     * attemptsChecks can enable the package without another confirmation.
     */
    @Override
    public void loginAsAdminForEnabling(@NonNull T nasInfo, @NonNull String username, @NonNull String encodedPassword, boolean saveInDb) {
        if (isSetupCancelled()) {
            return;
        }

        informHandlerOfShowingProgressDialog(R.string.qvpn_progress_message_logging_as_admin);

        mNasLoginApiRequest.cancelRequest();
        mNasLoginApiRequest.makeRequest(new AdminLoginApiCallbackForEnabling(nasInfo),
                new ReqNasLoginModel(getProtocolProperties(nasInfo), nasInfo.getIpAddress(), username, encodedPassword));
    }

    /**
     * Builds the request target from the stored port, protocol string and IP address.
     * ProtocolEnum.getFromString converts the protocol text.
     */
    @NonNull
    private ReqNasInfo getProtocolProperties(@NonNull T nasInfo) {
        return new ReqNasInfo(nasInfo.getPort(), ProtocolEnum.getFromString(nasInfo.getProtocolAsString()), nasInfo.getIpAddress());
    }

    /**
     * Installing counterpart of loginAsAdminForEnabling. Its callback grants the install
     * permission instead of the enable permission.
     */
    @Override
    public void loginAsAdminForInstalling(T nasInfo, String username, String encodedPassword, boolean saveInDb) {
        if (isSetupCancelled()) {
            return;
        }

        informHandlerOfShowingProgressDialog(R.string.qvpn_progress_message_logging_as_admin);

        mNasLoginApiRequest.cancelRequest();
        mNasLoginApiRequest.makeRequest(new AdminLoginApiCallbackForInstalling(nasInfo),
                new ReqNasLoginModel(getProtocolProperties(nasInfo), nasInfo.getIpAddress(), username, encodedPassword));
    }

    /**
     * Reached when the admin login request succeeded but the account is not an admin. It asks for
     * credentials again, under the invalid-admin title.
     */
    @Override
    public void onLoggedInCredentialsNotAdminForInstalling() {
        if (isSetupCancelled()) {
            return;
        }

        showAdminCredentialsInputDialogForInstalling(R.string.dialog_title_invalid_admin_credentials);
    }

    @Override
    public void onLoggedInCredentialsNotAdminForEnabling() {
        if (isSetupCancelled()) {
            return;
        }

        showAdminCredentialsInputDialogForEnabling(R.string.dialog_title_invalid_admin_credentials);
    }

    /**
     * Final step of the flow. If either permission flag is set, the caller gets
     * onVpnPrerequisiteAreMet with a message naming the package; otherwise it gets
     * onVpnPrerequisiteAreMetAlready.
     */
    @Override
    public void informHandlerOfAllInitialSetupPerformed(@NonNull T nasInfo, @NonNull ResNasLoginModel resNasLoginModel) {
        if (isSetupCancelled()) {
            return;
        }

        mIsSetupDone = true;

        if (this.mCallback == null) {
            return;
        }

        if (mHasUserPermittedToEnableService || mHasUserPermittedToInstallService) {
            informHandlerOfHidingProgressDialog(true);

            // get the message
            @StringRes final int dialogMessageResId;
            // When both flags are set, for example after installing and then enabling in one run,
            // the after-enabling message wins.
            if (mHasUserPermittedToEnableService) {
                dialogMessageResId = R.string.dialog_message_after_enabling;
            } else {
                dialogMessageResId = R.string.dialog_message_after_installing;
            }
            mCallback.onVpnPrerequisiteAreMet(nasInfo, resNasLoginModel,
                    ResUtils.getString(dialogMessageResId, mServiceName));
        } else {
            informHandlerOfHidingProgressDialog(false);
            mCallback.onVpnPrerequisiteAreMetAlready(nasInfo, resNasLoginModel);
        }
    }

    /**
     * Both error overloads forward to parseError only while setup is active and a callback exists.
     * The string overload wraps its code with ErrorInfo.newInstance.
     */
    @Override
    public void informHandlerOfError(ErrorInfo errorInfo) {
        if (isSetupCancelled()) {
            return;
        }

        if (this.mCallback != null) {
            this.mCallback.parseError(errorInfo);
        }
    }

    @Override
    public void informHandlerOfError(String errorInfo) {
        if (isSetupCancelled()) {
            return;
        }

        if (this.mCallback != null) {
            this.mCallback.parseError(ErrorInfo.newInstance(errorInfo));
        }
    }

    @Override
    public void informHandlerOfShowingProgressDialog(String message) {
        if (isSetupCancelled()) {
            return;
        }

        if (this.mCallback != null) {
            this.mCallback.showProgressBar(message);
        }
    }

    @Override
    public void informHandlerOfShowingProgressDialog(@StringRes int message) {
        if (isSetupCancelled()) {
            return;
        }

        if (this.mCallback != null) {
            this.mCallback.showProgressBar(message);
        }
    }

    /**
     * Returns null when setup is cancelled or there is no callback. Every dialog method then shows
     * nothing, and the flow stops at that dialog without an error.
     */
    @Override
    public AlertDialog.Builder getAlertDialogBuilderFromHandler() {
        if (isSetupCancelled()) {
            return null;
        }

        return this.mCallback != null ? this.mCallback.getAlertDialogBuilder() : null;
    }

    @Override
    public void informHandlerOfHidingProgressDialog(boolean isError) {
        if (isSetupCancelled()) {
            return;
        }

        if (this.mCallback != null) {
            this.mCallback.hideProgressBar(isError);
        }
    }

    /**
     * Unlike stopSetup, this also goes through informHandlerOfInitialSetupCancelled after
     * stopping.
     */
    @Override
    public void cancelSetup() {
        stopSetup();
        informHandlerOfInitialSetupCancelled();
    }

    /**
     * The flag is set before any request is cancelled, so isSetupCancelled is already true while
     * cancelAllApi runs.
     */
    @Override
    public void stopSetup() {
        this.mIsSetupCancelled = true;
        cancelAllApi();
    }

    /**
     * Cancels every request object this manager owns, covering each step of the flow that may be
     * waiting on the network.
     */
    private void cancelAllApi() {
        this.mShowConfigApiImplementation.cancelRequest();
        this.mQpkgItemInstallApiImplementation.cancelRequest();
        this.mQpkgItemEnableApiImplementation.cancelRequest();
        this.mQpkgItemInfoApiImplementation.cancelRequest();
        this.mNasLoginApiRequest.cancelRequest();
    }

    /**
     * Reports OPERATION_CANCELLED only to a callback that is still active, since an inactive
     * callback already makes isSetupCancelled true.
     */
    @Override
    public void informHandlerOfInitialSetupCancelled() {
        if (this.mCallback != null && !this.mCallback.isInActive()) {
            informHandlerOfError("OPERATION_CANCELLED");
        }
    }

    /**
     * True once stopSetup has run, or whenever the callback reports itself inactive. The callback
     * part can change from call to call; the flag cannot be cleared.
     */
    @Override
    public boolean isSetupCancelled() {
        return this.mIsSetupCancelled || (this.mCallback != null && this.mCallback.isInActive());
    }

    @Override
    public boolean isSetupDone() {
        return mIsSetupDone;
    }

    /**
     * The limit is hit only when the counter lands exactly on mPollFrequency. Counting starts at
     * 1, so a frequency of 0 or less is never matched.
     */
    private boolean isPollingCounterReachedMax() {
        return this.mCurrentPollCounter == this.mPollFrequency;
    }

    private void showAdminCredentialsInputDialogForInstalling(@StringRes int titleResId) {
        if (isSetupCancelled()) {
            return;
        }

        if (this.mCallback != null) {
            this.mCallback.showLoginInputDialogForAdminForInstalling(titleResId);
        }
    }

    private void showAdminCredentialsInputDialogForEnabling(@StringRes int titleResId) {
        if (isSetupCancelled()) {
            return;
        }

        if (this.mCallback != null) {
            this.mCallback.showLoginInputDialogForAdminForEnabling(titleResId);
        }
    }

    /**
     * Only the first entry of the configuration data is examined: it must have the type that the
     * VPN enum maps to for the config API, and it must be enabled. A null or empty list gives
     * false.
     */
    private boolean isRequestedVpnIsEnabled(ResConfigShow responseModel, VpnTypeEnum vpnType) {
        return responseModel.getData() != null &&
                !responseModel.getData().isEmpty() &&
                responseModel.getData().get(0) != null &&
                responseModel.getData().get(0).getType() == vpnType.getConfigApiVpnType() &&
                responseModel.getData().get(0).isEnable();
    }

    /**
     * With no VPN type stored, there is nothing more to verify, so setup completes at once.
     * Otherwise the configuration for that type is fetched and judged by ConfigShowApiCallback.
     */
    @Override
    public void checkIfRequestedVpnIsEnabled(@NonNull T nasInfo, @NonNull ResNasLoginModel resNasLoginModel) {
        if (isSetupCancelled()) {
            return;
        }

        if (this.mVpnType == null) {
            informHandlerOfAllInitialSetupPerformed(nasInfo, resNasLoginModel);
        } else {
            informHandlerOfShowingProgressDialog(ResUtils.getString(R.string.dialog_message_checking_specific_vpn_enabled, this.mVpnType.getVpnDisplayString()));
            this.mShowConfigApiImplementation.cancelRequest();
            this.mShowConfigApiImplementation.makeRequest(new ConfigShowApiCallback(nasInfo, resNasLoginModel),
                    new ReqConfigShow(getProtocolProperties(nasInfo), this.mVpnType.getConfigApiVpnType(), resNasLoginModel.getAuthSid()));
        }
    }

    /**
     * Both buttons use the same listener class, which tells them apart by the button id it
     * receives; a separate listener instance is made for each button.
     */
    private void showConfirmationDialogForInstalling(T nasEntry, ResNasLoginModel resNasLoginModel, ResQpkgItemInfo resQpkgItemInfo) {
        if (isSetupCancelled()) {
            return;
        }

        // retrieve the builder
        AlertDialog.Builder builder = getAlertDialogBuilderFromHandler();
        if (builder != null) {
            // build the alert dialog
            builder
                    .setMessage(ResUtils.getString(R.string.dialog_message_confirmation_qvpn_install, mServiceName))
                    .setPositiveButton(R.string.action_install, new InstallConfirmationDialogListener(nasEntry, resNasLoginModel, resQpkgItemInfo))
                    .setNegativeButton(android.R.string.cancel, new InstallConfirmationDialogListener(nasEntry, resNasLoginModel, resQpkgItemInfo))
                    .create()
                    .show();
        }
    }

    /**
     * Shown to admins when the package is installed but not enabled and they have not yet
     * consented to enabling.
     */
    private void showConfirmationDialogForEnabling(T nasEntry, ResNasLoginModel resNasLoginModel, ResQpkgItemInfo resQpkgItemInfo) {
        if (isSetupCancelled()) {
            return;
        }

        // retrieve the builder
        AlertDialog.Builder builder = getAlertDialogBuilderFromHandler();
        if (builder != null) {
            // build the alert dialog
            builder
                    .setMessage(ResUtils.getString(R.string.dialog_message_confirmation_qvpn_enable, mServiceName))
                    .setPositiveButton(R.string.action_enable, new EnableConfirmationDialogListener(nasEntry, resNasLoginModel, resQpkgItemInfo))
                    .setNegativeButton(android.R.string.cancel, new EnableConfirmationDialogListener(nasEntry, resNasLoginModel, resQpkgItemInfo))
                    .create()
                    .show();
        }
    }

    /**
     * Shown to non-admin users when the package is not installed. Choosing to log in leads to the
     * credentials input for installing.
     */
    private void showLoginAsAdminForInstallingDialog() {
        if (isSetupCancelled()) {
            return;
        }

        // retrieve the builder
        AlertDialog.Builder builder = getAlertDialogBuilderFromHandler();
        if (builder != null) {
            // build the alert dialog
            builder
                    .setMessage(
                            ResUtils.getString(R.string.dialog_message_qvpn_not_install_login_as_admin, mServiceName))
                    .setPositiveButton(R.string.login_as_admin, new AdminLoginInstallDialogListener())
                    .setNegativeButton(android.R.string.cancel, new AdminLoginInstallDialogListener())
                    .create()
                    .show();
        }
    }

    /**
     * Shown to non-admin users when the package is installed but not enabled. Choosing to log in
     * leads to the credentials input for enabling.
     */
    private void showLoginAsAdminForEnablingDialog() {
        if (isSetupCancelled()) {
            return;
        }

        // retrieve the builder
        AlertDialog.Builder builder = getAlertDialogBuilderFromHandler();
        if (builder != null) {
            // build the alert dialog
            builder
                    .setMessage(
                            ResUtils.getString(R.string.dialog_message_qvpn_not_enabled_login_as_admin, mServiceName))
                    .setPositiveButton(R.string.login_as_admin, new AdminLoginEnableDialogListener())
                    .setNegativeButton(android.R.string.cancel, new AdminLoginEnableDialogListener())
                    .create()
                    .show();
        }
    }

    /**
     * The counter is set to 1 because the query scheduled next is the first poll.
     */
    @Override
    public void startPollingForInstallStatus(@NonNull T nasInfo, @NonNull ResNasLoginModel resNasLoginModel,
                                             @NonNull ResQpkgItemInfo resQpkgItemInfo, @NonNull ResQpkgItemInstall resQpkgItemInstall) {
        if (isSetupCancelled()) {
            return;
        }

        mCurrentPollCounter = 1;
        queryServerForQvpnServiceStatusAfterTimeout(nasInfo, resNasLoginModel);
    }

    /**
     * Turns the user dismissing the admin login into the same OPERATION_CANCELLED error that the
     * dialogs send.
     */
    @Override
    public void onLoginAsAdminCancelled() {
        if (isSetupCancelled()) {
            return;
        }

        informHandlerOfError("OPERATION_CANCELLED");
    }

    /**
     * Failure covers a malformed or unrelated response as well as an explicit FAIL or empty
     * status. Example: a matching name with status INSTALL is neither failed nor installed, so
     * polling goes on; status FAIL or a missing item stops it with VPN_INSTALL_FAILED.
     */
    @Override
    public boolean isQvpnServiceInstallFailed(@NonNull ResQpkgItemInfo resQpkgItemInfo) {
        return resQpkgItemInfo.getFunc() == null ||
                resQpkgItemInfo.getFunc().getOwnContent() == null ||
                resQpkgItemInfo.getFunc().getOwnContent().getQItem() == null ||
                resQpkgItemInfo.getFunc().getOwnContent().getQItem().getName() == null ||
                !resQpkgItemInfo.getFunc().getOwnContent().getQItem().getName().equalsIgnoreCase(mServiceName) ||
                resQpkgItemInfo.getFunc().getOwnContent().getQItem().getAttr() == null ||
                resQpkgItemInfo.getFunc().getOwnContent().getQItem().getAttr().getStatus() == null ||
                resQpkgItemInfo.getFunc().getOwnContent().getQItem().getAttr().getStatus().equalsIgnoreCase("FAIL") ||
                resQpkgItemInfo.getFunc().getOwnContent().getQItem().getAttr().getStatus().equalsIgnoreCase(""); // an empty status counts as a failure too
    }

    /**
     * Chooses the next step from the login and the status. Admins get the action directly if a
     * permission flag is already set, or a confirmation dialog if not. Non-admins can continue
     * only when the package is installed and enabled; otherwise they are asked to log in as admin.
     * Enabled implies installed, so the enabled check sits inside the installed branch.
     */
    private void attemptsChecks(@NonNull T nasEntry, @NonNull ResNasLoginModel resNasLoginModel, @NonNull ResQpkgItemInfo resQpkgItemInfo) {
        if (isSetupCancelled()) {
            return;
        }

        if (isUserAdmin(resNasLoginModel)) {
            if (isQvpnServiceInstalled(nasEntry, resNasLoginModel, resQpkgItemInfo)) {
                if (isQvpnServiceEnabled(nasEntry, resNasLoginModel, resQpkgItemInfo)) {
                    checkIfRequestedVpnIsEnabled(nasEntry, resNasLoginModel);
                } else if (mHasUserPermittedToEnableService) {
                    enableQvpnService(nasEntry, resNasLoginModel);
                } else {
                    showConfirmationDialogForEnabling(nasEntry, resNasLoginModel, resQpkgItemInfo);
                }
            } else {
                if (mHasUserPermittedToInstallService) {
                    installQvpnService(nasEntry, resNasLoginModel, resQpkgItemInfo);
                } else {
                    showConfirmationDialogForInstalling(nasEntry, resNasLoginModel, resQpkgItemInfo);
                }
            }
        } else {
            if (isQvpnServiceInstalled(nasEntry, resNasLoginModel, resQpkgItemInfo)) {
                if (isQvpnServiceEnabled(nasEntry, resNasLoginModel, resQpkgItemInfo)) {
                    checkIfRequestedVpnIsEnabled(nasEntry, resNasLoginModel);
                } else {
                    showLoginAsAdminForEnablingDialog();
                }
            } else {
                showLoginAsAdminForInstallingDialog();
            }
        }
    }

    /**
     * Handles the admin login made for installing. A successful admin login counts as consent, so
     * the re-run status check installs without showing the confirmation dialog.
     */
    private class AdminLoginApiCallbackForInstalling implements ApiCallResponseReceiver<ResNasLoginModel> {
        private final T mNasEntry;

        AdminLoginApiCallbackForInstalling(T nasEntry) {
            mNasEntry = nasEntry;
        }

        @Override
        public void onResponseSuccess(@NonNull ResNasLoginModel responseModel) {
            if (isSetupCancelled()) {
                return;
            }

            informHandlerOfHidingProgressDialog(false);

            // check if the isAdmin is true or not
            if (isUserAdmin(responseModel)) {
                mHasUserPermittedToInstallService = true;
                // The new login model replaces the old one for the rest of the flow, and its
                // session id is what later install requests send.
                queryServerForQvpnServiceStatus(mNasEntry, responseModel);
            } else {
                onLoggedInCredentialsNotAdminForInstalling();
            }
        }

        @Override
        public void onResponseFailed(@NonNull ErrorInfo errorInfo) {
            if (isSetupCancelled()) {
                return;
            }

            informHandlerOfHidingProgressDialog(true);
            informHandlerOfError(errorInfo);
        }
    }

    /**
     * Same as the installing callback, but it grants the enable permission.
     */
    private class AdminLoginApiCallbackForEnabling implements ApiCallResponseReceiver<ResNasLoginModel> {
        private final T mNasEntry;

        AdminLoginApiCallbackForEnabling(T nasEntry) {
            mNasEntry = nasEntry;
        }

        @Override
        public void onResponseSuccess(@NonNull ResNasLoginModel responseModel) {
            if (isSetupCancelled()) {
                return;
            }

            informHandlerOfHidingProgressDialog(false);

            // check if the isAdmin is true or not
            if (isUserAdmin(responseModel)) {
                mHasUserPermittedToEnableService = true;
                queryServerForQvpnServiceStatus(mNasEntry, responseModel);
            } else {
                onLoggedInCredentialsNotAdminForEnabling();
            }
        }

        @Override
        public void onResponseFailed(@NonNull ErrorInfo errorInfo) {
            if (isSetupCancelled()) {
                return;
            }

            informHandlerOfHidingProgressDialog(true);
            informHandlerOfError(errorInfo);
        }
    }

    /**
     * Carries the NAS entry, the login and the original status forward so polling can continue
     * with them.
     */
    private class QvpnInstallApiCallback implements ApiCallResponseReceiver<ResQpkgItemInstall> {
        private final T mNasEntry;
        private final ResNasLoginModel mResNasLoginModel;
        private final ResQpkgItemInfo mResQpkgItemInfo;

        QvpnInstallApiCallback(@NonNull T nasEntry, @NonNull ResNasLoginModel resNasLoginModel, @NonNull ResQpkgItemInfo resQpkgItemInfo) {
            mNasEntry = nasEntry;
            mResNasLoginModel = resNasLoginModel;
            mResQpkgItemInfo = resQpkgItemInfo;
        }

        @Override
        public void onResponseSuccess(@NonNull ResQpkgItemInstall responseModel) {
            startPollingForInstallStatus(mNasEntry, mResNasLoginModel, mResQpkgItemInfo, responseModel);
        }

        @Override
        public void onResponseFailed(@NonNull ErrorInfo errorInfo) {
            // An install request failure is logged with the current session id before the error is
            // passed on.
            QnapLog.q(BaseApplication.mContext, DebugLogMessagesEnum.S_NUM_49_INSTALL_SERVICE_FAIL, mNasEntry.getId(), ConnectionInfo.getSessionId());
            informHandlerOfHidingProgressDialog(true);
            informHandlerOfError(errorInfo);
        }
    }

    /**
     * Runs when the poll delay expires and posts the actual status query through the callback's
     * main thread handler.
     */
    private class QvpnServiceStatusRunnable implements Runnable {
        private final T mNasEntry;
        private final ResNasLoginModel mResNasLoginModel;

        QvpnServiceStatusRunnable(@NonNull T nasEntry, @NonNull ResNasLoginModel resNasLoginModel) {
            mNasEntry = nasEntry;
            mResNasLoginModel = resNasLoginModel;
        }

        @Override
        public void run() {
            // Cancellation is checked when the delay expires, so a stop during the wait prevents
            // the query; queryServerForQvpnServiceStatus checks again when the posted runnable
            // runs.
            if (isSetupCancelled()) {
                return;
            }

            if (mCallback != null) {
                // set it back to main thread before doing anything UI related
                Handler mainThreadHandler = mCallback.getMainThreadHandler();
                if (mainThreadHandler != null) {
                    mainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            queryServerForQvpnServiceStatus(mNasEntry, mResNasLoginModel,
                                    new PolledInfoApiCallback(mNasEntry, mResNasLoginModel));
                        }
                    });
                }
            }
        }
    }

    /**
     * Handles each poll response. Outcomes are tested in this order: failed, installed, limit
     * reached; otherwise the next poll is scheduled.
     */
    private class PolledInfoApiCallback implements ApiCallResponseReceiver<ResQpkgItemInfo> {
        private final T mNasEntry;
        private final ResNasLoginModel mResNasLoginModel;

        PolledInfoApiCallback(@NonNull T nasEntry, @NonNull ResNasLoginModel resNasLoginModel) {
            mNasEntry = nasEntry;
            mResNasLoginModel = resNasLoginModel;
        }

        @Override
        public void onResponseSuccess(@NonNull ResQpkgItemInfo responseModel) {
            if (isSetupCancelled()) {
                return;
            }

            if (isQvpnServiceInstallFailed(responseModel)) {
                QnapLog.q(BaseApplication.mContext, DebugLogMessagesEnum.S_NUM_49_INSTALL_SERVICE_FAIL, mNasEntry.getId(), -1);
                informHandlerOfHidingProgressDialog(true);
                informHandlerOfError(ErrorInfo.newInstance("VPN_INSTALL_FAILED"));
            } else if (isQvpnServiceInstalled(mNasEntry, mResNasLoginModel, responseModel)) {
                informHandlerOfHidingProgressDialog(false);
                // Once the package is installed, attemptsChecks runs again with the fresh status.
                // It then continues to enabling or its confirmation, or to the VPN type check if
                // the package is already enabled.
                attemptsChecks(mNasEntry, mResNasLoginModel, responseModel);
            } else {
                // Trace with the default frequency of 20: the first response sees counter 1 and
                // each response adds one, so the twentieth response that is still not installed
                // sees 20 and ends the install as failed.
                if (isPollingCounterReachedMax()) {
                    onPollingForInstallingReachedMax();
                } else {
                    String currentStatus = getCurrentVpnInstallStatus(mNasEntry, mResNasLoginModel, responseModel);
                    // Switches the progress text from downloading to installing once the NAS
                    // reports the INSTALL status.
                    if (currentStatus != null && currentStatus.equalsIgnoreCase("INSTALL")) {
                        informHandlerOfShowingProgressDialog(ResUtils.getString(R.string.qvpn_progress_message_installing,
                                mServiceName));
                    }
                    queryServerForQvpnServiceStatusAfterTimeout(mNasEntry, mResNasLoginModel);
                }
            }

            // Raised after every success branch, including failure and completion, so the next
            // scheduled poll sees the next count.
            ++mCurrentPollCounter;
        }

        @Override
        public void onResponseFailed(@NonNull ErrorInfo errorInfo) {
            if (isSetupCancelled()) {
                return;
            }

            QnapLog.q(BaseApplication.mContext, DebugLogMessagesEnum.S_NUM_49_INSTALL_SERVICE_FAIL, mNasEntry.getId(), ConnectionInfo.getSessionId());
            informHandlerOfHidingProgressDialog(true);
            informHandlerOfError(ErrorInfo.newInstance("VPN_INSTALL_FAILED"));
        }

        /**
         * Reports the same VPN_INSTALL_FAILED code as a FAIL status, so the caller cannot tell a
         * reached poll limit from a reported failure by the code alone.
         */
        private void onPollingForInstallingReachedMax() {
            QnapLog.q(BaseApplication.mContext, DebugLogMessagesEnum.S_NUM_49_INSTALL_SERVICE_FAIL, mNasEntry.getId(),ConnectionInfo.getSessionId());
            informHandlerOfHidingProgressDialog(true);
            informHandlerOfError(ErrorInfo.newInstance("VPN_INSTALL_FAILED"));
        }
    }

    /**
     * Last network check. It decides between finishing setup and reporting that the requested VPN
     * type is off.
     */
    private class ConfigShowApiCallback implements ApiCallResponseReceiver<ResConfigShow> {
        private final T mNasEntry;
        private final ResNasLoginModel mResNasLoginModel;

        ConfigShowApiCallback(T nasEntry, ResNasLoginModel resNasLoginModel) {
            mNasEntry = nasEntry;
            mResNasLoginModel = resNasLoginModel;
        }

        @Override
        public void onResponseSuccess(@NonNull ResConfigShow responseModel) {
            if (isRequestedVpnIsEnabled(responseModel, mVpnType)) {
                informHandlerOfAllInitialSetupPerformed(mNasEntry, mResNasLoginModel);
            } else {
                informHandlerOfHidingProgressDialog(true);
                informHandlerOfError("SPECIFIC_VPN_NOT_ENABLED");
            }
        }

        @Override
        public void onResponseFailed(@NonNull ErrorInfo errorInfo) {
            informHandlerOfHidingProgressDialog(true);
            informHandlerOfError("2");
        }
    }

    /**
     * After enabling succeeds, the package status is not read again; the flow goes directly to the
     * VPN type check.
     */
    private class QpkgEnableApiCallback implements ApiCallResponseReceiver<ResQpkgItemEnable> {
        private final T mNasEntry;
        private final ResNasLoginModel mResNasLoginModel;

        QpkgEnableApiCallback(T nasEntry, ResNasLoginModel resNasLoginModel) {
            mNasEntry = nasEntry;
            mResNasLoginModel = resNasLoginModel;
        }

        @Override
        public void onResponseSuccess(@NonNull ResQpkgItemEnable responseModel) {
            if (isSetupCancelled()) {
                return;
            }

            informHandlerOfHidingProgressDialog(false);
            checkIfRequestedVpnIsEnabled(mNasEntry, mResNasLoginModel);
        }

        @Override
        public void onResponseFailed(@NonNull ErrorInfo errorInfo) {
            if (isSetupCancelled()) {
                return;
            }

            QnapLog.q(BaseApplication.mContext, DebugLogMessagesEnum.S_NUM_51_ENABLE_SERVICE_FAIL, mNasEntry.getId(), ConnectionInfo.getSessionId());
            informHandlerOfHidingProgressDialog(true);
            informHandlerOfError(ErrorInfo.newInstance("VPN_ENABLE_FAILED"));
        }
    }

    /**
     * Receiver for the first status query. The progress bar is hidden before attemptsChecks, which
     * may open a dialog or send the next request.
     */
    private class QpkgItemInfoApiCallback implements ApiCallResponseReceiver<ResQpkgItemInfo> {
        private final T mNasEntry;
        private final ResNasLoginModel mResNasLoginModel;

        QpkgItemInfoApiCallback(T nasEntry, ResNasLoginModel resNasLoginModel) {
            mNasEntry = nasEntry;
            mResNasLoginModel = resNasLoginModel;
        }

        @Override
        public void onResponseSuccess(@NonNull ResQpkgItemInfo responseModel) {
            informHandlerOfHidingProgressDialog(false);
            attemptsChecks(mNasEntry, mResNasLoginModel, responseModel);
        }

        @Override
        public void onResponseFailed(@NonNull ErrorInfo errorInfo) {
            informHandlerOfHidingProgressDialog(true);
            informHandlerOfError(errorInfo);
        }
    }

    /**
     * A positive click grants install permission and starts the install; any other button id
     * reports OPERATION_CANCELLED.
     */
    private class InstallConfirmationDialogListener implements DialogInterface.OnClickListener {
        private final T mNasEntry;
        private final ResNasLoginModel mResNasLoginModel;
        private final ResQpkgItemInfo mResQpkgItemInfo;

        InstallConfirmationDialogListener(T nasEntry, ResNasLoginModel resNasLoginModel, ResQpkgItemInfo resQpkgItemInfo) {
            mNasEntry = nasEntry;
            mResNasLoginModel = resNasLoginModel;
            mResQpkgItemInfo = resQpkgItemInfo;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (isSetupCancelled()) {
                return;
            }

            if (which == DialogInterface.BUTTON_POSITIVE) {
                mHasUserPermittedToInstallService = true;
                installQvpnService(mNasEntry, mResNasLoginModel, mResQpkgItemInfo);
            } else {
                informHandlerOfError("OPERATION_CANCELLED");
            }
        }
    }

    /**
     * A positive click grants enable permission and sends the enable request; any other button id
     * reports OPERATION_CANCELLED.
     */
    private class EnableConfirmationDialogListener implements DialogInterface.OnClickListener {
        private final T mNasEntry;
        private final ResNasLoginModel mResNasLoginModel;
        private final ResQpkgItemInfo mResQpkgItemInfo;

        EnableConfirmationDialogListener(T nasEntry, ResNasLoginModel resNasLoginModel, ResQpkgItemInfo resQpkgItemInfo) {
            mNasEntry = nasEntry;
            mResNasLoginModel = resNasLoginModel;
            mResQpkgItemInfo = resQpkgItemInfo;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (isSetupCancelled()) {
                return;
            }

            if (which == DialogInterface.BUTTON_POSITIVE) {
                mHasUserPermittedToEnableService = true;
                enableQvpnService(mNasEntry, mResNasLoginModel);
            } else {
                informHandlerOfError("OPERATION_CANCELLED");
            }
        }
    }

    /**
     * A positive click opens the credentials input for installing. loginAsAdminForInstalling is
     * the method here that sends such credentials and grants install permission on an admin reply.
     */
    private class AdminLoginInstallDialogListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (isSetupCancelled() || mCallback == null || mCallback.isInActive()) {
                return;
            }

            if (which == DialogInterface.BUTTON_POSITIVE) {
                showAdminCredentialsInputDialogForInstalling(R.string.enter_admin_credentials);
            } else {
                informHandlerOfError("OPERATION_CANCELLED");
            }
        }
    }

    /**
     * A positive click opens the credentials input for enabling. loginAsAdminForEnabling is the
     * method here that sends such credentials and grants enable permission on an admin reply.
     */
    private class AdminLoginEnableDialogListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (isSetupCancelled() || mCallback == null || mCallback.isInActive()) {
                return;
            }

            if (which == DialogInterface.BUTTON_POSITIVE) {
                showAdminCredentialsInputDialogForEnabling(R.string.enter_admin_credentials);
            } else {
                informHandlerOfError("OPERATION_CANCELLED");
            }
        }
    }
}
