/*
 * Declares the callbacks used while checking what a VPN connection needs before it starts. They
 * show progress and admin-login dialogs, report errors and signal when the connection can go
 * ahead. T lets any NasMinimalInfoProvider be the connection target.
 */
package com.zendavel.qvpn.vpn;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;

import com.zendavel.qvpn.api.nas.nas_local_connect.ResNasLoginModel;
import com.zendavel.qvpn.service.core.ErrorInfo;
import com.zendavel.storage.database.tables.interfaces.NasMinimalInfoProvider;

public interface VpnPreRequisiteCallback<T extends NasMinimalInfoProvider> {
    /**
     * Signals that requirements have just been met and carries the DNS address to use.
     */
    void onVpnPrerequisiteAreMet(@NonNull T nasEntry,
                                 @NonNull ResNasLoginModel resLogin,
                                 String dnsIp);

    void showProgressBar(@StringRes int message);

    void showProgressBar(String message);

    void hideProgressBar(boolean hideProgressBar);

    void showLoginInputDialogForAdminForInstalling(int which);

    void showLoginInputDialogForAdminForEnabling(int which);

    AlertDialog.Builder getAlertDialogBuilder();

    /**
     * The form used when requirements were already in place, carrying no DNS address.
     */
    void onVpnPrerequisiteAreMetAlready(@NonNull T nasEntry,
                                        @NonNull ResNasLoginModel resLogin);

    void parseError(ErrorInfo errorInfo);

    boolean isInActive();

    /**
     * Supplies a Handler so implementations can post work onto the main thread.
     */
    Handler getMainThreadHandler();
}
