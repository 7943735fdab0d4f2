/*
 * onCreate shows the servers passed in by the caller and sends one ping request whose per-server
 * replies fill in latency. A tap stores mSelectedServer and opens SelectProtocol, whose result
 * starts the connecting dialog and a TierTwoHelper call. The helper answers through this
 * activity's listener methods: onResponseAddServerProfile for a tunnel added directly, or
 * onSuccessUploadFile after an OpenVPN config check, which then imports the config. Both routes
 * end in enableTunnel and EnableTunnelManager. A failure before enabling shows a message and keeps
 * the activity open; a finished enable run, good or bad, returns RESULT_OK.
 */
package com.zendavel.qvpn.addtier2.vyper_vpn;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.addtier2.AddTier2TunnelListener;
import com.zendavel.qvpn.addtier2.ConfigImportOpenVpnCallback;
import com.zendavel.qvpn.addtier2.ConfigImportOpenVpnListener;
import com.zendavel.qvpn.addtier2.EnableTunnelCallbackListener;
import com.zendavel.qvpn.addtier2.EnableTunnelManager;
import com.zendavel.qvpn.addtier2.Tier2Metadata;
import com.zendavel.qvpn.addtier2.TierTwoHelper;
import com.zendavel.qvpn.addtier2.VpnTypeTier2Enum;
import com.zendavel.qvpn.addtier2.add_tunnel.AddNewTunnelTypeEnum;
import com.zendavel.qvpn.addtier2.add_tunnel.ConfigCheckOpenVpnListener;
import com.zendavel.qvpn.api.nas.ProtocolEnum;
import com.zendavel.qvpn.api.nas.ReqNasInfo;
import com.zendavel.qvpn.api.nas.openvpn.config_check.ResConfigCheckOpenVpnModel;
import com.zendavel.qvpn.api.nas.openvpn.config_import.ConfigImportOpenVpnApiRequest;
import com.zendavel.qvpn.api.nas.openvpn.config_import.ReqConfigImportOpenVpnModel;
import com.zendavel.qvpn.api.nas.openvpn.config_import.ResConfigImportOpenVpnModel;
import com.zendavel.qvpn.api.nas.tier_two.ResEnableDisableTierTwoTunnelModel;
import com.zendavel.qvpn.api.nas.tier_two.edit_tunnel.ResEditTierTwoTunnelModel;
import com.zendavel.qvpn.api.nas.vypr_vpn.get_servers.Server;
import com.zendavel.qvpn.api.nas.vypr_vpn.ping.GetVyprVpnPingApiRequest;
import com.zendavel.qvpn.api.nas.vypr_vpn.ping.ReqVyprVpnPingModel;
import com.zendavel.qvpn.core.ui.activity.BackIconClickListener;
import com.zendavel.qvpn.core.ui.activity.TopBarActivity;
import com.zendavel.qvpn.debugtools.QnapLog;
import com.zendavel.qvpn.service.core.ErrorInfo;
import com.zendavel.qvpn.utils.DialogCreator;
import com.zendavel.qvpn.utils.LoadingDialogHelper;
import com.zendavel.qvpn.utils.ResUtils;
import com.zendavel.storage.database.RealmHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the VyprVPN servers offered by the NAS with their ping latency. Picking one asks for the
 * protocol, adds the tunnel on the NAS (PPTP directly, OpenVPN through config check and import),
 * enables it and returns RESULT_OK.
 */
public class VyprVpnActivity extends TopBarActivity implements VyprVpnSelectListener,
        VyprVpnPingCallbackListener, AddTier2TunnelListener, ConfigCheckOpenVpnListener<Server>,
        ConfigImportOpenVpnListener, EnableTunnelCallbackListener {
    /**
     * Extra keys shared by createIntent and onCreate; both sides must use the same names.
     */
    private static final String SID_DATA = "SID_DATA";
    private static final String IP_ADDR_DATA = "IP_ADDR_DATA";
    private static final String PORT_DATA = "PORT_DATA";
    private static final String PROTOCOL_DATA = "PROTOCOL_DATA";
    private static final String USER_DATA = "USER_DATA";
    private static final String PASS_DATA = "PASS_DATA";
    private static final String SERVERS_DATA = "SERVERS_DATA";
    /**
     * Request code for SelectProtocol; onActivityResult ignores results that carry any other code.
     */
    private static final int PROTOCOL_REQUEST = 111;
    /**
     * Authentication and encryption identifier of VyprVPN PPTP tunnels.
     */
    private static final int VYPR_VPN_PPTP_IDENTIFIER = 2;
    /**
     * Appended to mUsername only in the OpenVPN import; the PPTP call passes the bare username.
     */
    private static final String USERNAME_EXTRA = "|nan";

    @BindView(R.id.lv_vypr_vpn_servers)
    ListView mLvVyprVpnServers;

    private String mSid;
    private String mIpAddress;
    private String mPort;
    private ProtocolEnum mProtocol;
    private String mUsername;
    private String mPassword;
    /**
     * Also the adapter's backing list, so latency set on these objects shows after
     * notifyDataSetChanged.
     */
    private ArrayList<Server> mServers;
    private ServerAdapter mAdapter;
    /**
     * Set on each tap; onActivityResult does nothing while it is null.
     */
    private Server mSelectedServer;
    /**
     * Read by the PPTP connect call and later by the OpenVPN import, which sends it as "1" or "0".
     */
    private boolean mAutoReconnect;
    /**
     * Replaced on each protocol choice and kept because onSuccessUploadFile asks it for the host's
     * .ovpn file.
     */
    private TierTwoHelper mHelper;
    /**
     * One dialog field reused for the connecting and enabling messages and dismissed on each end
     * path.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Held in a field so onDestroy can cancel it.
     */
    private final GetVyprVpnPingApiRequest mPingRequest = new GetVyprVpnPingApiRequest();

    /**
     * Packs the NAS session, the VyprVPN credentials and the server list as extras; the servers go
     * as a Serializable ArrayList.
     */
    public static Intent createIntent(Context context, String sid, String ipAddress, String port,
                                      ProtocolEnum protocol, String username, String password,
                                      ArrayList<Server> servers) {
        Intent intent = new Intent(context, VyprVpnActivity.class);
        intent.putExtra(SID_DATA, sid);
        intent.putExtra(IP_ADDR_DATA, ipAddress);
        intent.putExtra(PORT_DATA, port);
        intent.putExtra(PROTOCOL_DATA, protocol);
        intent.putExtra(USER_DATA, username);
        intent.putExtra(PASS_DATA, password);
        intent.putExtra(SERVERS_DATA, servers);
        return intent;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.activity_vypr_vpn);
        setLeftIcon(R.drawable.left_arrow, BackIconClickListener.newInstance(this));
        updateTitle(R.string.vypr_vpn_servers_title);

        mSid = getIntent().getStringExtra(SID_DATA);
        mIpAddress = getIntent().getStringExtra(IP_ADDR_DATA);
        mPort = getIntent().getStringExtra(PORT_DATA);
        // The protocol enum travels as a Serializable extra, hence the cast.
        mProtocol = (ProtocolEnum) getIntent().getSerializableExtra(PROTOCOL_DATA);
        mUsername = getIntent().getStringExtra(USER_DATA);
        mPassword = getIntent().getStringExtra(PASS_DATA);
        // Unchecked cast of the Serializable extra; a missing list becomes empty so the adapter
        // and the isEmpty check never see null.
        mServers = (ArrayList<Server>) getIntent().getSerializableExtra(SERVERS_DATA);
        if (mServers == null) {
            mServers = new ArrayList<>();
        }

        mAdapter = new ServerAdapter(this, mServers);
        mLvVyprVpnServers.setAdapter(mAdapter);
        mLvVyprVpnServers.setOnItemClickListener(new VyprVpnServerClickListener(mAdapter, this));
        // All servers are pinged in one request, skipped when there are none.
        if (!mServers.isEmpty()) {
            mPingRequest.makeRequest(new VyprVpnPingApiCallback(this),
                    new ReqVyprVpnPingModel(new ReqNasInfo(mPort, mProtocol), mSid, mIpAddress, mServers));
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the ping request before the activity is torn down.
        mPingRequest.cancelRequest();
        super.onDestroy();
    }

    @Override
    public void onReceivePingVyprVpnServers(Server pinged) {
        // Matches by host name, so every server sharing that host gets the latency; a server with
        // a null host name is never updated.
        for (Server server : mServers) {
            if (server.getHostname() != null && server.getHostname().equals(pinged.getHostname())) {
                server.setLatency(pinged.getLatency());
            }
        }
        // Redraws the rows once per ping reply.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onErrorPingVyprVpnServers(int resolve) {
        // A ping failure is only logged; rows keep showing names without latency.
        QnapLog.e("VyprVPN ping failed: " + ResUtils.getString(resolve));
    }

    @Override
    public void onSelectVyprVpnServer(Server server) {
        mSelectedServer = server;
        // The chosen protocol and auto-reconnect flag come back in onActivityResult under
        // PROTOCOL_REQUEST.
        startActivityForResult(SelectProtocol.createIntent(this, true), PROTOCOL_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns on another request code, a cancelled choice, or no selected server.
        if (requestCode != PROTOCOL_REQUEST || resultCode != RESULT_OK || mSelectedServer == null) {
            return;
        }
        mAutoReconnect = SelectProtocol.isAutoReconnect(data);
        mProgressDialog = LoadingDialogHelper.showLoadingDialog(this, mProgressDialog, R.string.connecting, false);
        // A new helper for each choice, built from the same NAS session fields.
        mHelper = new TierTwoHelper(mPort, mProtocol, mIpAddress, mSid, false);
        // Only INDEX_PPTP takes the PPTP branch; any other index connects with the whole server
        // object.
        if (SelectProtocol.getProtocolIndex(data) == SelectProtocol.INDEX_PPTP) {
            // Sends identifier 2 with the plain username and password, plus the server's name and
            // host name.
            mHelper.connectToVyprVpnServerPPTP(VYPR_VPN_PPTP_IDENTIFIER, mUsername, mPassword, null,
                    mSelectedServer.getName(), mSelectedServer.getHostname(), this, mAutoReconnect);
        } else {
            mHelper.connectToVyprVpnServer(mSelectedServer, this);
        }
    }

    @Override
    public void onSuccessUploadFile(ResConfigCheckOpenVpnModel resModel, Server server, boolean isInEditMode) {
        // Builds the import: server name as tunnel name, username plus USERNAME_EXTRA, password
        // encoded by RealmHelper, default share, gateway and mask, auto-reconnect as "1" or "0",
        // the host's .ovpn file as an upload part, and metadata tagging the tunnel as VYPRVPN_NAS.
        ReqConfigImportOpenVpnModel importModel = new ReqConfigImportOpenVpnModel(
                new ReqNasInfo(mPort, mProtocol),
                String.valueOf(VpnTypeTier2Enum.OPEN_VPN.getConfigApiVpnType()),
                server.getName(),
                mUsername + USERNAME_EXTRA,
                RealmHelper.getEncodedText(mPassword),
                TierTwoHelper.getDefaultShareValue(),
                mAutoReconnect ? "1" : "0",
                TierTwoHelper.getDefaultGatewayValue(),
                TierTwoHelper.getDefaultMaskValue(),
                mSid,
                mIpAddress,
                OvpnFileHelper.prepareFilePart(mHelper.getOvpnFileToUpload(server.getHostname())),
                Tier2Metadata.newInstance(AddNewTunnelTypeEnum.VYPRVPN_NAS).toJson());
        // The callback carries isInEditMode back, but onSuccessConfigImport ignores it.
        new ConfigImportOpenVpnApiRequest().makeRequest(new ConfigImportOpenVpnCallback(this, isInEditMode), importModel);
    }

    @Override
    public void onErrorUploadFile(int message, boolean isInEdit) {
        // The edit flag is ignored; the message is shown and the activity stays open, so the user
        // can tap another server.
        showError(message);
    }

    @Override
    public void onSuccessConfigImport(ResConfigImportOpenVpnModel responseModel, boolean isInEditMode) {
        // The import reply is accepted as a ResEditTierTwoTunnelModel, so both routes read the new
        // tunnel's type and index the same way.
        enableTunnel(responseModel);
    }

    @Override
    public void onErrorConfigImport(int resolve) {
        showError(resolve);
    }

    @Override
    public void onResponseAddServerProfile(ResEditTierTwoTunnelModel responseModel, boolean isInEditMode) {
        // A tunnel added directly goes straight to enabling.
        enableTunnel(responseModel);
    }

    @Override
    public void onErrorAddServerProfile(int resolve, boolean isInEditMode) {
        showError(resolve);
    }

    private void enableTunnel(ResEditTierTwoTunnelModel responseModel) {
        // Swaps the connecting text for the enabling message through the same dialog field.
        mProgressDialog = LoadingDialogHelper.showLoadingDialog(this, mProgressDialog, R.string.enabling_msg, false);
        // Type and index go as strings, and edit mode is always false here.
        EnableTunnelManager.newInstance(this, this, mIpAddress, mSid, mPort, mProtocol,
                String.valueOf(responseModel.getData().getType()),
                String.valueOf(responseModel.getData().getIndex()), false).enableTunnel();
    }

    @Override
    public void onEnabledTunnel(ResEnableDisableTierTwoTunnelModel responseModel) {
        LoadingDialogHelper.dismissLoadingDialog(this, mProgressDialog);
        // RESULT_OK is returned to the activity that started this one.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The tunnel is saved even though it did not come up, so the caller still refreshes its list.
     */
    @Override
    public void onErrorEnablingTunnel(ErrorInfo errorInfo, int sError, boolean isInEditMode) {
        QnapLog.e("error in enabling VyprVPN tunnel: " + errorInfo);
        LoadingDialogHelper.dismissLoadingDialog(this, mProgressDialog);
        // The activity closes and returns RESULT_OK only when the dialog's listener runs.
        DialogCreator.infoDialog(this, sError, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private void showError(int message) {
        // Closes the loading dialog and shows the message without setting a result or finishing.
        LoadingDialogHelper.dismissLoadingDialog(this, mProgressDialog);
        DialogCreator.infoDialog(this, message);
    }

    /**
     * Shows each server by name, with its latency once the ping has answered.
     */
    private static class ServerAdapter extends ArrayAdapter<Server> {

        /**
         * ArrayAdapter uses the given list itself, so changes to mServers show after
         * notifyDataSetChanged.
         */
        ServerAdapter(Context context, List<Server> servers) {
            super(context, R.layout.vypr_vpn_server_row, servers);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            // The cast relies on the row layout being a single TextView, which the default
            // ArrayAdapter view also requires.
            TextView view = (TextView) super.getView(position, convertView, parent);
            Server server = getItem(position);
            // A null latency means no ping reply yet, so only the name shows.
            String latency = server.getLatency();
            view.setText(latency == null ? server.getName() : ResUtils.getString(getContext(),
                    R.string.vypr_vpn_server_latency, server.getName(), latency));
            return view;
        }
    }
}
