/*
 * Generic over the NAS description, so any row that supplies id, address, protocol and port can be
 * checked. Its methods split into boolean checks on a login result or package info, server actions
 * that query, install, enable or poll, admin-login entry points that take a username and encoded
 * password, and reporting calls that pass progress, errors, cancellation or completion outward.
 * Because nothing is returned from the server actions, their outcomes can only arrive later
 * through those reporting calls or a response receiver.
 */
package com.zendavel.qvpn.vpn;

import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;

import com.zendavel.qvpn.api.nas.nas_local_connect.ResNasLoginModel;
import com.zendavel.qvpn.api.nas.qpkg.iteminfo.ResQpkgItemInfo;
import com.zendavel.qvpn.api.nas.qpkg.iteminstall.ResQpkgItemInstall;
import com.zendavel.qvpn.service.core.ApiCallResponseReceiver;
import com.zendavel.qvpn.service.core.ErrorInfo;
import com.zendavel.storage.database.tables.interfaces.NasMinimalInfoProvider;

/**
 * The steps that make a NAS ready for a VPN: the QVPN package installed and enabled (logging in as
 * an admin when needed) and the requested VPN type enabled. VpnPreRequisiteManager implements it.
 */
public interface VpnPreRequisiteManagerInterface<T extends NasMinimalInfoProvider> {

    /**
     * Starts the check; the outcome goes to the VpnPreRequisiteCallback.
     */
    void ensurePrerequisite(T nasInfo, ResNasLoginModel resNasLoginModel, String serviceName, VpnTypeEnum vpnType);

    /**
     * Decides from the login result alone, with no server call.
     */
    boolean isUserAllowedToAccessVpn(ResNasLoginModel resNasLoginModel, VpnTypeEnum vpnType);

    boolean isUserAdmin(ResNasLoginModel resNasLoginModel);

    /**
     * Works from package info already fetched, so callers query the server before asking.
     */
    boolean isQvpnServiceInstalled(T nasInfo, ResNasLoginModel resNasLoginModel, ResQpkgItemInfo resQpkgItemInfo);

    String getCurrentVpnInstallStatus(T nasInfo, ResNasLoginModel resNasLoginModel, ResQpkgItemInfo resQpkgItemInfo);

    void installQvpnService(T nasInfo, ResNasLoginModel resNasLoginModel, ResQpkgItemInfo resQpkgItemInfo);

    boolean isQvpnServiceEnabled(T nasInfo, ResNasLoginModel resNasLoginModel, ResQpkgItemInfo resQpkgItemInfo);

    void enableQvpnService(T nasInfo, ResNasLoginModel resNasLoginModel);

    void queryServerForQvpnServiceStatus(T nasInfo, ResNasLoginModel resNasLoginModel);

    /**
     * Same query, but the ResQpkgItemInfo response goes to the given receiver.
     */
    void queryServerForQvpnServiceStatus(T nasInfo, ResNasLoginModel resNasLoginModel,
                                         ApiCallResponseReceiver<ResQpkgItemInfo> responseReceiver);

    void queryServerForQvpnServiceStatusAfterTimeout(T nasInfo, ResNasLoginModel resNasLoginModel);

    /**
     * Both values are plain ints; nothing here ties them to a unit beyond the parameter name.
     */
    void setPollingTimeAndFreq(int timeInMillis, int frequency);

    /**
     * saveInDb chooses whether these credentials are also kept; the enabling and installing
     * variants differ only in which step they resume.
     */
    void loginAsAdminForEnabling(T nasInfo, String username, String encodedPassword, boolean saveInDb);

    void loginAsAdminForInstalling(T nasInfo, String username, String encodedPassword, boolean saveInDb);

    void onLoggedInCredentialsNotAdminForInstalling();

    void onLoggedInCredentialsNotAdminForEnabling();

    void informHandlerOfAllInitialSetupPerformed(T nasInfo, ResNasLoginModel resNasLoginModel);

    void informHandlerOfError(ErrorInfo errorInfo);

    /**
     * Takes a bare error code string in place of an ErrorInfo.
     */
    void informHandlerOfError(String errorCode);

    void informHandlerOfShowingProgressDialog(String message);

    /**
     * Takes a string resource id in place of message text.
     */
    void informHandlerOfShowingProgressDialog(@StringRes int message);

    AlertDialog.Builder getAlertDialogBuilderFromHandler();

    void informHandlerOfHidingProgressDialog(boolean isError);

    void cancelSetup();

    void stopSetup();

    void informHandlerOfInitialSetupCancelled();

    boolean isSetupCancelled();

    boolean isSetupDone();

    void checkIfRequestedVpnIsEnabled(T nasInfo, ResNasLoginModel resNasLoginModel);

    /**
     * Needs both the package info and the install response to start polling.
     */
    void startPollingForInstallStatus(T nasInfo, ResNasLoginModel resNasLoginModel,
                                      ResQpkgItemInfo resQpkgItemInfo, ResQpkgItemInstall resQpkgItemInstall);

    void onLoginAsAdminCancelled();

    boolean isQvpnServiceInstallFailed(ResQpkgItemInfo resQpkgItemInfo);
}
