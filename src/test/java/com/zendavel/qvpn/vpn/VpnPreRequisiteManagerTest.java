/*
 * Runs VpnPreRequisiteManager.ensurePrerequisite against a NasStandIn server on a local port and
 * records which callback the manager makes. The test class is the callback: it stores the success
 * text in mOutcome or the error in mError, builds dialogs on an AppCompatActivity and supplies a
 * main-looper Handler. ensurePrerequisite first logs in with NasLoginApiRequest. It then steps the
 * looper and confirms each dialog until one field is set or 20 s of wall time pass. The @After
 * method stops the server that each test started.
 */
package com.zendavel.qvpn.vpn;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.api.ApiResult;
import com.zendavel.qvpn.api.nas.ProtocolEnum;
import com.zendavel.qvpn.api.nas.ReqNasInfo;
import com.zendavel.qvpn.api.nas.nas_local_connect.NasLoginApiRequest;
import com.zendavel.qvpn.api.nas.nas_local_connect.ReqNasLoginModel;
import com.zendavel.qvpn.api.nas.nas_local_connect.ResNasLoginModel;
import com.zendavel.qvpn.service.core.ErrorInfo;
import com.zendavel.qvpn.utils.ResUtils;
import com.zendavel.storage.database.RealmHelper;
import com.zendavel.storage.database.tables.NasEntry;
import com.zendavel.storage.database.tables.NasProperties;
import com.zendavel.stubs.NasStandIn;
import com.zendavel.stubs.NasStandIn.PackageState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VpnPreRequisiteManagerTest implements VpnPreRequisiteCallback<NasEntry> {

    /**
     * Hosts the dialogs that getAlertDialogBuilder creates.
     */
    private final AppCompatActivity mActivity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    private NasStandIn mNas;
    private String mOutcome;
    private ErrorInfo mError;

    @After
    public void stop() throws Exception {
        mNas.stop();
    }

    /** Logs in as the dashboard does, then checks the NAS for the QVPN package and OpenVPN. */
    private void ensurePrerequisite(PackageState state) throws Exception {
        mNas = new NasStandIn("TS-453D", "TS-453D", state).account("admin", "s3cret", true).vpnTypes(4);
        mNas.start();
        // The NAS entry points at the loopback address, with the server's port as its non-secure
        // port; the login request reads that port back through nas.getPort.
        NasProperties properties = new NasProperties();
        properties.setServerNonSecurePort(String.valueOf(mNas.getPort()));
        NasEntry nas = new NasEntry();
        nas.setIpAddress("127.0.0.1");
        nas.setNasEntryType(properties);

        // The password is sent encoded with RealmHelper.getEncodedText, and login.get passes the
        // login result on to the manager.
        ApiResult<ResNasLoginModel> login = new ApiResult<>();
        new NasLoginApiRequest().makeRequest(login, new ReqNasLoginModel(
                new ReqNasInfo(nas.getPort(), ProtocolEnum.HTTP, nas.getIpAddress()), nas.getIpAddress(),
                "admin", RealmHelper.getEncodedText("s3cret")));
        VpnPreRequisiteManager.newInstance(this).ensurePrerequisite(nas, login.get(), "QVPN", VpnTypeEnum.OPEN_VPN);

        // Polls are 3 s apart: the loop moves the main looper's clock on and accepts each dialog.
        long end = System.currentTimeMillis() + 20000;
        while (mOutcome == null && mError == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Every AlertDialog still showing is accepted, which lets the flow go ahead through
            // the prompts the manager raises.
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            ApiResult.waitFor(() -> true);
        }
    }

    @Test
    public void missingPackageIsInstalledAndEnabled() throws Exception {
        ensurePrerequisite(PackageState.NOT_INSTALLED);
        assertNull(mError);
        // After installing and enabling, the manager calls onVpnPrerequisiteAreMet with the
        // dialog_message_after_enabling text for QVPN as its third argument.
        assertEquals(ResUtils.getString(R.string.dialog_message_after_enabling, "QVPN"), mOutcome);
    }

    @Test
    public void enabledPackageIsMetAlready() throws Exception {
        ensurePrerequisite(PackageState.ENABLED);
        // A package that is already enabled skips both steps and takes the met-already callback.
        assertEquals("met already", mOutcome);
    }

    @Override
    public void onVpnPrerequisiteAreMet(NasEntry nasEntry, ResNasLoginModel resLogin, String dnsIp) {
        // Stores the third argument unchanged; the first test shows it carries the message text.
        mOutcome = dnsIp;
    }

    @Override
    public void onVpnPrerequisiteAreMetAlready(NasEntry nasEntry, ResNasLoginModel resLogin) {
        mOutcome = "met already";
    }

    @Override
    public void parseError(ErrorInfo errorInfo) {
        mError = errorInfo;
    }

    @Override
    public AlertDialog.Builder getAlertDialogBuilder() {
        return new AlertDialog.Builder(mActivity);
    }

    @Override
    public Handler getMainThreadHandler() {
        return new Handler(Looper.getMainLooper());
    }

    @Override
    public boolean isInActive() {
        return false;
    }

    @Override
    public void showProgressBar(int message) {
    }

    @Override
    public void showProgressBar(String message) {
    }

    @Override
    public void hideProgressBar(boolean hideProgressBar) {
    }

    /**
     * The admin login prompts do nothing here, so a run that needed them would end at the deadline
     * with both fields still null.
     */
    @Override
    public void showLoginInputDialogForAdminForInstalling(int which) {
    }

    @Override
    public void showLoginInputDialogForAdminForEnabling(int which) {
    }
}
