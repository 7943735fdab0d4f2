/*
 * Lets the user pick the kind of tunnel to add and returns the outcome to whoever launched it. The
 * connection fields (sid, IP, port, protocol) come from the launch intent and are reused in every
 * screen and request started from here. The QNAP and other-service choices open
 * ProfileEditActivity; a successful profile is handed back under PASS_DATA. The VyprVPN choice
 * runs a chain: a credentials screen returns under request code 102, the credentials are saved to
 * the "Login" preferences, the server list is fetched while a loading dialog shows, and then
 * VyprVpnActivity opens. A RESULT_OK from that last screen finishes this one.
 */
package com.zendavel.qvpn.addtier2.add_tunnel;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;

import butterknife.OnClick;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.addtier2.ProfileEditActivity;
import com.zendavel.qvpn.addtier2.ServerProfileModel;
import com.zendavel.qvpn.addtier2.vyper_vpn.VyprVpnActivity;
import com.zendavel.qvpn.addtier2.vyper_vpn.VyprVpnServersApiCallback;
import com.zendavel.qvpn.addtier2.vyper_vpn.VyprVpnServersCallbackListener;
import com.zendavel.qvpn.api.nas.ProtocolEnum;
import com.zendavel.qvpn.api.nas.ReqNasInfo;
import com.zendavel.qvpn.api.nas.nas_local_connect.ResNasLoginModel;
import com.zendavel.qvpn.api.nas.vypr_vpn.get_servers.GetVyprVpnServersApiRequest;
import com.zendavel.qvpn.api.nas.vypr_vpn.get_servers.ReqVyprVpnServersModel;
import com.zendavel.qvpn.api.nas.vypr_vpn.get_servers.ResVyprVpnServersModel;
import com.zendavel.qvpn.api.nas.vypr_vpn.get_servers.Server;
import com.zendavel.qvpn.core.ui.activity.CrossIconClickListener;
import com.zendavel.qvpn.core.ui.activity.TopBarActivity;
import com.zendavel.qvpn.dashboard.DashboardConnectivityActivity;
import com.zendavel.qvpn.utils.DialogCreator;
import com.zendavel.qvpn.utils.ResUtils;
import com.zendavel.qvpn.vpn.VpnPreRequisiteManagerInterface;
import com.zendavel.qvpn.vpn.VyprNasEntry;
import com.zendavel.storage.database.RealmHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * This class add New Tunnel or Connection.
 */
public class AddNewTunnelActivity extends TopBarActivity {
    /**
     * Intent extra keys. The first four carry the connection fields in; PASS_DATA carries the
     * saved ServerProfileModel back to the caller.
     */
    private static final String PORT_DATA = "PORT_DATA";
    private static final String IP_ADDR_DATA = "IP_ADDR_DATA";
    private static final String SID_DATA = "SID_DATA";
    private static final String PROTOCOL_DATA = "PROTOCOL_DATA";
    private static final String PASS_DATA = "PASS_DATA";
    /**
     * Request codes that onActivityResult uses to route results. The credentials screen uses the
     * literal 102 instead.
     */
    private static final int PROFILE_EDIT_RESULT = 109;
    private static final int VYPER_VPN_RESULT = 110;
    /**
     * These four stay null unless the launch intent holds the IP extra key; they are forwarded
     * unchanged to every child screen and the server-list request.
     */
    private String mSid;
    private String mIpAddress;
    private String mPort;
    private ProtocolEnum mProtocol;
    @Nullable
    private VpnPreRequisiteManagerInterface mPreRequisiteManager;
    VyprNasEntry mVyprNasEntry;
    ResNasLoginModel resNasLoginModel;
    /**
     * Built lazily by showLoadingDialog and set back to null after a cancel or in onDestroy, so
     * the next show builds a fresh dialog.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.activity_add_new_tunnel);
        setLeftIcon(R.drawable.close_icon, CrossIconClickListener.newInstance(this));
        updateTitle(R.string.select_protocol);

        // createIntent always puts this key, even with a null value, so any launch through it
        // fills all four fields.
        if(getIntent().hasExtra(IP_ADDR_DATA)) {
            mIpAddress = getIntent().getStringExtra(IP_ADDR_DATA);
            mSid = getIntent().getStringExtra(SID_DATA);
            mPort = getIntent().getStringExtra(PORT_DATA);
            mProtocol = (ProtocolEnum) getIntent().getSerializableExtra(PROTOCOL_DATA);
        }
    }

    /**
     * Only delegates and stores no fields; on recreation onCreate reads the same values from the
     * intent again.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * Both profile choices open the same editor and differ only in the tunnel type they pass; the
     * VyprVPN choice goes through the credential flow instead.
     */
    @OnClick({R.id.tv_add_qnap_nas, R.id.tv_add_other_vpn_service, R.id.tv_add_vyper_vpn_service})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_add_qnap_nas:
                startActivityForResult(ProfileEditActivity.createIntent(this, mSid, mIpAddress,
                        mPort, mProtocol, AddNewTunnelTypeEnum.QNAP_NAS), PROFILE_EDIT_RESULT);
                break;

            case R.id.tv_add_other_vpn_service:
              startActivityForResult(ProfileEditActivity.createIntent(this, mSid, mIpAddress,
                        mPort, mProtocol, AddNewTunnelTypeEnum.NON_QNAP_NAS), PROFILE_EDIT_RESULT);
                break;

            case R.id.tv_add_vyper_vpn_service:
               onVyprVpnServiceSelected();
                break;
            default:
                break;
        }
    }

    /**
     * If "remember" is set, the stored user and pass prefill the credentials screen. pass can be
     * null when it was removed, and the user is then still shown. Otherwise the screen opens blank
     * with remember off.
     */
    private void onVyprVpnServiceSelected(){
         SharedPreferences prefs = getSharedPreferences("Login",
               MODE_PRIVATE);
         boolean mRememberMe = prefs.getBoolean("remember", false);
         if(mRememberMe){
            String mUsernameForConnection = prefs.getString("user",null);
            String mPasswordForConnection = prefs.getString("pass",null);
            enterCredentialsFromDialog(mUsernameForConnection,mPasswordForConnection,mRememberMe);
        }
        else{
           enterCredentialsFromDialog(null,null,false);
        }
    }

    /**
     * A null username means blank fields, so both fields get empty strings rather than nulls. The
     * screen's result comes back to onActivityResult under 102.
     */
    private void enterCredentialsFromDialog(String mUsernameForConnection,String mPasswordForConnection, boolean mRememberMe) {
        Intent intent = null;
        if(mUsernameForConnection != null){
             intent = DashboardConnectivityActivity.createIntentForVyprVpn(this,
                    R.string.enter_credentials, 0, mRememberMe, mUsernameForConnection,
                    mPasswordForConnection, R.string.login);
        }
        else{
            intent = DashboardConnectivityActivity.createIntentForVyprVpn(this,
                    R.string.enter_credentials, 0, mRememberMe, "",
                    "", R.string.login);
        }
        startActivityForResult(intent, 102, null);
    }

    /**
     * The protocol goes in as a Serializable, and onCreate casts it back to ProtocolEnum.
     */
    public static Intent createIntent(Context context, String sid, String ipAddress, String port,
                                      ProtocolEnum protocol) {
        Intent intent = new Intent(context, AddNewTunnelActivity.class);
        intent.putExtra(SID_DATA, sid);
        intent.putExtra(IP_ADDR_DATA, ipAddress);
        intent.putExtra(PORT_DATA, port);
        intent.putExtra(PROTOCOL_DATA, protocol);
        return intent;
    }

    /**
     * Used by the caller on the result intent that onActivityResult builds. The intent must carry
     * extras, because getExtras() returns null when there are none.
     */
    public static ServerProfileModel getDataFromIntent(Intent intentData) {
        return intentData.getExtras().getParcelable(PASS_DATA);
    }

    /**
     * The progress dialog is not cancelable, so the back key is caught here and passed on to the
     * activity. Down presses of other keys return false; every non-down event, including key-ups,
     * is reported as handled.
     */
    private class ProgressDialogKeyListener implements DialogInterface.OnKeyListener {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            boolean handled = true;
            if(event.getAction() == KeyEvent.ACTION_DOWN) {
                if(keyCode == KeyEvent.KEYCODE_BACK) {
                    onBackPressed();
                } else {
                    handled = false;
                }
            }
            return handled;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The activity finishes only when the editor returned a profile that reports success;
        // otherwise it stays open on the type picker.
        if(requestCode == PROFILE_EDIT_RESULT && resultCode == RESULT_OK && data != null) {
            ServerProfileModel mServerProfile = ProfileEditActivity.getDataFromIntent(data);
            if (mServerProfile != null && mServerProfile.isAddEditSuccess()) {
                Intent intent = new Intent();
                intent.putExtra(PASS_DATA, mServerProfile);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else if(requestCode == VYPER_VPN_RESULT && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }else if(requestCode == 102 && resultCode == RESULT_OK){
            String mUsernameForConnection = DashboardConnectivityActivity.getUsernameFromIntent(data);
            String mPasswordForConnection = DashboardConnectivityActivity.getPasswordFromIntent(data);
            boolean mRememberMe = DashboardConnectivityActivity.getSaveInDbFromIntent(data);
            saveCredentials(mUsernameForConnection,mPasswordForConnection,mRememberMe);
            ReqNasInfo protocolProperties = new ReqNasInfo(mPort, mProtocol);
            ReqVyprVpnServersModel reqModel = new ReqVyprVpnServersModel(protocolProperties, mIpAddress,
                    mSid, mUsernameForConnection,
                    RealmHelper.getEncodedText(mPasswordForConnection));
            // Shown before the asynchronous request starts; both callback paths dismiss it.
            showLoadingDialog(R.string.connecting,true);
            VyprServerCallback callbackListener = new VyprServerCallback(mUsernameForConnection,mPasswordForConnection,mRememberMe);
            VyprVpnServersApiCallback responseReceiver = new VyprVpnServersApiCallback(callbackListener);
            new GetVyprVpnServersApiRequest().makeRequest(responseReceiver,reqModel);
        }
    }

    /**
     * Holds the submitted credentials so that an authentication failure can reopen the credentials
     * screen prefilled. That screen returns under 102, which starts the request again.
     */
    private class VyprServerCallback implements VyprVpnServersCallbackListener {
        public final static String AUTH_INVALID_CAN_NOT_ACCESS = "45";
        private final String mUsernameForConnection;
        private final String mPasswordForConnection;
        private final boolean mSaveInDb;

        public VyprServerCallback(String mUsernameForConnection, String mPasswordForConnection, boolean mSaveInDb) {
            this.mUsernameForConnection = mUsernameForConnection;
            this.mPasswordForConnection = mPasswordForConnection;
            this.mSaveInDb = mSaveInDb;
        }

        @Override
        public void onResponseServerListSuccess(ResVyprVpnServersModel responseModel) {
            dismissLoadingDialog(true);
            // The server list is copied into an ArrayList for the intent, and a null list stays
            // null. Returning RESULT_OK under VYPER_VPN_RESULT finishes this activity.
            List<Server> servers = responseModel.getData().getServers();
             startActivityForResult(VyprVpnActivity.createIntent(AddNewTunnelActivity.this, mSid, mIpAddress,
                    mPort, mProtocol, mUsernameForConnection, mPasswordForConnection, servers == null ? null : new ArrayList<Server>(servers)), VYPER_VPN_RESULT);
        }

        @Override
        public void onErrorServerList(String errorCode, int message) {
            dismissLoadingDialog(true);
            // Code "45" reopens the credentials screen with the invalid-credentials title and the
            // last input. Any other code shows the string resource message in an info dialog.
            if(errorCode.equals(AUTH_INVALID_CAN_NOT_ACCESS)){
                Intent intent  = DashboardConnectivityActivity.createIntentForVyprVpn(AddNewTunnelActivity.this,
                        R.string.invalid_credentials, 0, mSaveInDb, mUsernameForConnection,
                        mPasswordForConnection, R.string.login);
                startActivityForResult(intent, 102, null);
            }
            else{
                DialogCreator.infoDialog(AddNewTunnelActivity.this,message);
            }
        }
    }

    /**
     * The user name is always stored, but the password only when remember is on. For example,
     * remember=false stores "remember"=false and removes "pass", so the next VyprVPN pick opens
     * blank. commit() writes synchronously before the request is built.
     */
    private void saveCredentials(String mUsernameForConnection, String mPasswordForConnection, boolean mRememberMe) {
        SharedPreferences prefs = getSharedPreferences("Login",
                MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString("user", mUsernameForConnection);
        if(mRememberMe) {
            editor.putString("pass", mPasswordForConnection);
        } else {
            editor.remove("pass");
        }
        editor.putBoolean("remember", mRememberMe);
        editor.commit();
    }

    private void showLoadingDialog(@StringRes int messageIdRes, boolean cancelOnTouchOutside) {
        showLoadingDialog(ResUtils.getString(mContext, messageIdRes), cancelOnTouchOutside);
    }

    /**
     * The first call builds an indeterminate, non-cancelable dialog in a themed context and
     * attaches the back-key listener. Later calls reuse it and only change the message. Nothing is
     * shown while isInactive() returns true.
     */
    private void showLoadingDialog(String message, boolean cancelOnTouchOutside) {
        if(mProgressDialog == null) {
            mProgressDialog =
                    ProgressDialog.show(
                            new ContextThemeWrapper(mContext, R.style.qnap_progress_dialog_theme),
                            null,
                            message,
                            true,
                            false);
            mProgressDialog.setOnKeyListener(new ProgressDialogKeyListener());
        }

        if(!isInactive()) {
            mProgressDialog.setCancelable(false);
            mProgressDialog.setMessage(message);

            if(!mProgressDialog.isShowing() && !isInactive()) {
                mProgressDialog.show();
            }
        }

    }

    /**
     * cancel=true cancels the dialog and drops it. cancel=false keeps it, resets the message to
     * please-wait, and shows it again. Nothing happens while finishing or when no dialog exists,
     * so onDestroy cleans up in that case.
     */
    private void dismissLoadingDialog(boolean cancel) {

        if(!isFinishing() && mProgressDialog != null) {
            if(cancel) {
                mProgressDialog.cancel();
                mProgressDialog = null;
            } else {
                mProgressDialog.setMessage(ResUtils.getString(R.string.dialog_message_please_wait));
                mProgressDialog.show();
            }
        }
    }

    /**
     * The dialog is dismissed before super.onDestroy() so it is not left attached to the destroyed
     * activity's window.
     */
    @Override
    protected void onDestroy() {
        if(mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        super.onDestroy();
    }

}
