/*
 * Lists the tier-two adapters and tunnels of one NAS, lets the user select, enable, disable, edit,
 * remove or add entries, and returns a ServerProfileModel for the chosen entry to the caller. A
 * refresh always runs as a chain: getTunnelList, then onReceiveTier2Tunnels or
 * onErrorTier2Tunnels, then getAdapterList, then onReceiveTier2Adapters, which merges both
 * responses into the rows of mAdapter. Editing a VYPRVPN_NAS tunnel is done by recreating it:
 * protocol chooser, optional credential screen, confirmation, removeTunnel in edit mode, then
 * onResponseRemoveTunnel rebuilds it through TierTwoHelper, and the add or import callbacks finish
 * with enableTunnel. All requests share mProgressDialog, which each starter reassigns and each
 * callback dismisses.
 */
package com.zendavel.qvpn.addtier2;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.addtier2.add_tunnel.AddNewTunnelActivity;
import com.zendavel.qvpn.addtier2.add_tunnel.AddNewTunnelTypeEnum;
import com.zendavel.qvpn.addtier2.add_tunnel.ConfigCheckOpenVpnListener;
import com.zendavel.qvpn.addtier2.virtual_account.GetVirtualAccountApiRequest;
import com.zendavel.qvpn.addtier2.virtual_account.ReqVirtualAccountModel;
import com.zendavel.qvpn.addtier2.virtual_account.ResVirtualAccountModel;
import com.zendavel.qvpn.addtier2.virtual_account.VirtualAccountApiCallback;
import com.zendavel.qvpn.addtier2.virtual_account.VirtualAccountCallbackListener;
import com.zendavel.qvpn.addtier2.vyper_vpn.OvpnFileHelper;
import com.zendavel.qvpn.addtier2.vyper_vpn.SelectProtocol;
import com.zendavel.qvpn.api.nas.ProtocolEnum;
import com.zendavel.qvpn.api.nas.ReqNasInfo;
import com.zendavel.qvpn.api.nas.nas_local_connect.NasLoginApiRequest;
import com.zendavel.qvpn.api.nas.nas_local_connect.ReqNasLoginModel;
import com.zendavel.qvpn.api.nas.nas_local_connect.ResNasLoginModel;
import com.zendavel.qvpn.api.nas.openvpn.config_check.ResConfigCheckOpenVpnModel;
import com.zendavel.qvpn.api.nas.openvpn.config_import.ConfigImportOpenVpnApiRequest;
import com.zendavel.qvpn.api.nas.openvpn.config_import.ReqConfigImportOpenVpnModel;
import com.zendavel.qvpn.api.nas.openvpn.config_import.ResConfigImportOpenVpnModel;
import com.zendavel.qvpn.api.nas.tier_two.ResEnableDisableTierTwoTunnelModel;
import com.zendavel.qvpn.api.nas.tier_two.edit_tunnel.ResEditTierTwoTunnelModel;
import com.zendavel.qvpn.api.nas.tier_two.get_adapters.GetTierTwoAdaptersApiRequest;
import com.zendavel.qvpn.api.nas.tier_two.get_adapters.ReqTierTwoAdaptersModel;
import com.zendavel.qvpn.api.nas.tier_two.get_adapters.ResTierTwoAdaptersModel;
import com.zendavel.qvpn.api.nas.tier_two.get_adapters.TierTwoAdapterModel;
import com.zendavel.qvpn.api.nas.tier_two.get_adapters.TierTwoTunnelModel;
import com.zendavel.qvpn.api.nas.tier_two.get_tunnels.GetTierTwoTunnelsApiRequest;
import com.zendavel.qvpn.api.nas.tier_two.get_tunnels.ReqTierTwoTunnelsModel;
import com.zendavel.qvpn.api.nas.tier_two.get_tunnels.ResTierTwoTunnelsModel;
import com.zendavel.qvpn.api.nas.tier_two.get_tunnels.ResTierTwoTunnelsModelData;
import com.zendavel.qvpn.api.nas.tier_two.remove_tunnel.RemoveTierTwoTunnelApiRequest;
import com.zendavel.qvpn.api.nas.tier_two.remove_tunnel.ReqRemoveTierTwoTunnelModel;
import com.zendavel.qvpn.core.adapter.BaseRecyclerAdapter;
import com.zendavel.qvpn.core.ui.activity.BackIconClickListener;
import com.zendavel.qvpn.core.ui.activity.TopBarActivity;
import com.zendavel.qvpn.core.ui.view.typeface.TextviewTF;
import com.zendavel.qvpn.dashboard.DashboardConnectivityActivity;
import com.zendavel.qvpn.dashboard.NasBackgroundArcDrawable;
import com.zendavel.qvpn.dashboard.TierTwoTunnelsCallback;
import com.zendavel.qvpn.dashboard.TierTwoTunnelsListener;
import com.zendavel.qvpn.debugtools.QnapLog;
import com.zendavel.qvpn.service.core.ErrorInfo;
import com.zendavel.qvpn.utils.DialogCreator;
import com.zendavel.qvpn.utils.LoadingDialogHelper;
import com.zendavel.qvpn.utils.ResUtils;
import com.zendavel.qvpn.vpn.AuthenticationTypeEnum;
import com.zendavel.qvpn.vpn.EncryptionTypeEnum;
import com.zendavel.storage.database.RealmHelper;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The activity implements every listener interface itself, so it hands this to request callbacks
 * and managers and receives their results through the overridden methods below.
 */
public class SelectAvailableNetwork extends TopBarActivity implements TierTwoTunnelsListener,
        AvailableNetworkRowItemListener, DisableTunnelCallbackListener, RemoveTier2TunnelListener,
        Tier2ConnectCallbackListener, TierTwoAdaptersListener,
        AddTier2TunnelListener, VirtualAccountCallbackListener,
        ConfigCheckOpenVpnListener, ConfigImportOpenVpnListener {
    /**
     * Intent extra keys written by createIntent and read back in onCreate; PASS_DATA carries the
     * finished ServerProfileModel back to the caller.
     */
    private static final String NAME = "NAME";
    private static final String IMAGE = "IMAGE";
    private static final String IP_ADDRESS = "IP_ADDRESS";
    private static final String SID = "SID";
    private static final String PORT = "PORT";
    private static final String NAS_PROTOCOL = "NAS_PROTOCOL";
    private static final String PASS_DATA = "PASS_DATA";
    private static final String ADMIN = "ADMIN";
    /**
     * Request codes that onActivityResult uses to tell which child screen returned; they must stay
     * distinct from VYPR_VPN_CREDENTIALS_REQUEST and VYPR_VPN_PROTOCOL declared further down.
     */
    private static final int PROFILE_EDIT_RESULT = 101;
    private static final int NAS_LOGIN_REQUEST = 102;
    private static final int REQ_CODE_ADD_NEW_TUNNEL = 103;
    /**
     * Views injected by ButterKnife; setupNetworkTopologyView and setupRecyclerView configure them
     * after the layout is set in onCreate.
     */
    @BindView(R.id.rv_available_network_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.rr_add_tunnel_container)
    RelativeLayout mRRAddNewTunnelContainer;
    @BindView(R.id.ll_left_nas_background)
    LinearLayout mLlLeftNasBackground;
    @BindView(R.id.ll_middle_nas)
    LinearLayout mLlMiddleNas;
    @BindView(R.id.ll_right_nas_background)
    LinearLayout mLlRightNasBackground;
    @BindView(R.id.iv_middle_nas)
    ImageView mIvMiddleNas;
    @BindView(R.id.tv_middle_nas_name)
    TextviewTF mTvMiddleNasName;
    /**
     * Row models rebuilt from scratch by mergeIntoOneList on every adapter response and then
     * pushed wholesale into mAdapter.
     */
    private List<AvailableNetworkListModel> mAvailableNWRowItemViewModels;
    private BaseRecyclerAdapter mAdapter;
    /**
     * NAS address, session id, port and protocol from the launching intent; every request built
     * here sends these four values.
     */
    private String mSid;
    private String mIpAddress;
    /**
     * Shared loading dialog: each request start passes the current instance to showLoadingDialog
     * and stores the returned one, and each callback dismisses it.
     */
    private ProgressDialog mProgressDialog;
    private String mPort;
    private ProtocolEnum mProtocol;
    /**
     * Row the user has checked, or null when nothing is selected; the connect button and
     * onResponseConnect build the result from it.
     */
    private AvailableNetworkListModel mSelectedViewModel;
    /**
     * Port and SSL flag read from the selected row's metadata in onResponseConnect; the NAS login
     * branch of onActivityResult builds its ReqNasInfo from these two fields.
     */
    private boolean mSelectedTunnelIsSsl;
    private String mSelectedTunnelPort;
    /**
     * Set to true when an enable or disable request starts; the callbacks reset them to false.
     */
    private boolean mIsEnablingTunnelInProgress;
    private boolean mIsDisablingTunnelInProgress;
    private ServerProfileModel mServerProfileModel;
    private String mNasName;
    private boolean mIsAdmin;
    private String mNasIconPath;
    /**
     * Created in onResponseRemoveTunnel when a tunnel is recreated; onSuccessUploadFile reads the
     * OpenVPN file to upload from it, so it must be set before that callback runs.
     */
    private TierTwoHelper mHelper;
    /**
     * Device model and MAC address that startVirtualAccount sends with the virtual account
     * request.
     */
    private String mDeviceName;
    private String mMacAddress;

    private static final String TEMP_USERNAME = "TEMP_USER";

    /**
     * Filled by onReceiveVirtualAccountUsername with the server's temporary user name minus its
     * first and last character.
     */
    private String mTempUsername;
    private boolean isVirtual;
    private GetVirtualAccountApiRequest mVirtualAccountApi = new GetVirtualAccountApiRequest();
    private static final String LOGIN = "Login";
    /**
     * Credentials used to recreate a tunnel, taken from the credential screen or from the "Login"
     * preferences.
     */
    private String mUsernameForConnection;
    private String mPasswordForConnection;
    /**
     * Suffix appended to mUsernameForConnection when onSuccessUploadFile builds the config import
     * request.
     */
    private static final String USERNAME_EXTRA = "|nan";
    private static final int VYPR_VPN_CREDENTIALS_REQUEST = 104;
    /**
     * True while an edit-by-recreation is pending; it switches removeTunnel,
     * onResponseRemoveTunnel and onErrorRemoveTunnel from plain removal to the recreate path.
     */
    private boolean mIsVyprVpnSelected;
    private AvailableNetworkListModel mVyprVpnServerSelectedForEdit;
    /**
     * Protocol names compared case-insensitively with the row type and with
     * getCurrentProtocolOfVyperVpn's result.
     */
    public static final String OPENVPN = "OpenVPN";
    public static final String PPTP = "PPTP";
    /**
     * Protocol picked in the chooser; set in onActivityResult and read in onResponseRemoveTunnel.
     * Being static, it is shared by every instance of this activity.
     */
    private static String sSelectedProtocol;
    /**
     * "Login" preferences holding the keys "user", "pass" and "remember" for the recreate flow.
     */
    SharedPreferences mPreferenceCredentials;
    /**
     * Prefixes of a row's NAT name that getCurrentProtocolOfVyperVpn maps to PPTP and OPENVPN
     * respectively.
     */
    public static final String VYPER_VPN_PROTOCOL_PPTP = "ppp";
    public static final String VYPER_VPN_PROTOCOL_OPENVPN = "tun";
    /**
     * Row recorded by removeTunnel during the recreate flow, so that onResponseRemoveTunnel can
     * rebuild it after the server deletes it.
     */
    private AvailableNetworkListModel mTunnelToRemove;
    private static final int VYPR_VPN_PROTOCOL = 105;
    /**
     * Auto-reconnect choice returned by SelectProtocol, true until the chooser returns; it becomes
     * "1" or "0" in the config import and is passed to the PPTP recreation.
     */
    private boolean mVyprVpnEditAutoReconnect = true;

    /**
     * OK handler that ends the screen with RESULT_CANCELED and an empty intent, so the caller gets
     * no PASS_DATA.
     */
    private class MetaDataErrorDialogOkClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            Intent intent = new Intent();
            setResult(RESULT_CANCELED, intent);
            finish();
        }
    }

    /**
     * Handles the result of every enable request: both paths dismiss the shared dialog and clear
     * mIsEnablingTunnelInProgress; success restarts the full refresh chain, while an error shows
     * the same message whether or not the request came from edit mode.
     */
    private class EnableTunnelCallback implements EnableTunnelCallbackListener {
        @Override
        public void onEnabledTunnel(ResEnableDisableTierTwoTunnelModel responseModel) {
            LoadingDialogHelper.dismissLoadingDialog(SelectAvailableNetwork.this,
                    mProgressDialog);
            mIsEnablingTunnelInProgress = false;
            getTunnelList(R.string.update_tunnels);
        }

        @Override
        public void onErrorEnablingTunnel(ErrorInfo errorInfo, @StringRes int sError, boolean isInEditMode) {
            LoadingDialogHelper.dismissLoadingDialog(SelectAvailableNetwork.this,
                    mProgressDialog);
            mIsEnablingTunnelInProgress = false;
            DialogCreator.infoDialog(SelectAvailableNetwork.this, R.string.err_16_enabling_tunnel);
        }
    }

    /**
     * Builds the launch intent; onCreate reads the remaining extras only when both IP_ADDRESS and
     * SID are present, and the ProtocolEnum travels as a Serializable extra.
     */
    public static Intent createIntent(Context context, String ipAddress,
                                      String sid, String port, ProtocolEnum protocol, String imagePath, String name, boolean isAdmin) {
        Intent intent = new Intent(context, SelectAvailableNetwork.class);
        intent.putExtra(IP_ADDRESS, ipAddress);
        intent.putExtra(SID, sid);
        intent.putExtra(PORT, port);
        intent.putExtra(NAS_PROTOCOL, protocol);
        intent.putExtra(IMAGE, imagePath);
        intent.putExtra(NAME, name);
        intent.putExtra(ADMIN, isAdmin);
        return intent;
    }

    /**
     * Reads the profile that onResponseConnect stored under PASS_DATA; the intent must carry
     * extras, because getExtras is dereferenced directly.
     */
    public static ServerProfileModel getDataFromIntent(Intent intentData) {
        return intentData.getExtras().getParcelable(PASS_DATA);
    }

    /**
     * A drawable id of 0 from ResUtils means no match for mNasIconPath, so the generic no_nas_icon
     * is shown; the middle arc is built with true and the turquoise colour, while the two side
     * arcs use false and the 30 percent white.
     */
    private void setupNetworkTopologyView() {
        int imageRes = ResUtils.getDrawableResFromImagePath(mNasIconPath);
        mIvMiddleNas.setImageResource(imageRes == 0 ? R.drawable.no_nas_icon : imageRes);
        mLlLeftNasBackground.setBackground(new NasBackgroundArcDrawable(mContext, false, R.color.white_opacity_30));
        mLlMiddleNas.setBackground(new NasBackgroundArcDrawable(mContext, true, R.color.c1_medium_turquoise));
        mLlRightNasBackground.setBackground(new NasBackgroundArcDrawable(mContext, false, R.color.white_opacity_30));
        mTvMiddleNasName.setText(mNasName);
    }

    /**
     * The layout is set first so the bound views exist before they are configured; if IP_ADDRESS
     * or SID is missing, no fetch starts, the connection fields stay null and mIsAdmin stays
     * false.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.select_network);
        updateTitle(R.string.select_available_network);

        if (getIntent().hasExtra(IP_ADDRESS) && getIntent().hasExtra(SID)) {
            mIpAddress = getIntent().getStringExtra(IP_ADDRESS);
            mSid = getIntent().getStringExtra(SID);
            mPort = getIntent().getStringExtra(PORT);
            mProtocol = (ProtocolEnum) getIntent().getSerializableExtra(NAS_PROTOCOL);
            mNasName = getIntent().getStringExtra(NAME);
            mNasIconPath = getIntent().getStringExtra(IMAGE);
            mIsAdmin = getIntent().getBooleanExtra(ADMIN, false);
            // The fetch starts before setupRecyclerView runs; the adapter-count helpers reached
            // from the callbacks tolerate a null mAdapter.
            getTunnelList(R.string.fetching_tunnels);
        }
        // Only admins may add tunnels, so the add container is hidden for everyone else, including
        // when the admin extra is absent.
        if (!mIsAdmin) {
            mRRAddNewTunnelContainer.setVisibility(View.GONE);
        }

        setupNetworkTopologyView();
        setLeftIcon(R.drawable.left_arrow,
                BackIconClickListener.newInstance(this));
        setupRecyclerView();
        mDeviceName = Build.MODEL;
        // Mode 0 is Context.MODE_PRIVATE; these are the same "Login" preferences that
        // onActivityResult writes.
        mPreferenceCredentials = getSharedPreferences(LOGIN, 0);
    }

    /**
     * Looks only at the interface named wlan0 (case-insensitive) and formats each byte as two
     * upper-case hex digits followed by a colon, then drops the trailing colon; bytes 0x0A, 0xFF
     * become "0A:FF", because Formatter prints a negative byte as its unsigned value. A null
     * hardware address gives "", while no wlan0 interface or any exception gives the fixed
     * fallback string.
     */
    public static String getMacAddr() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0"))
                    continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    res1.append(String.format("%02X:", b));
                }

                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception ex) {
        }
        return "02:00:00:00:00:00";
    }

    /**
     * First step of every refresh; loaderMsg only sets the dialog text, and the result arrives in
     * onReceiveTier2Tunnels or onErrorTier2Tunnels.
     */
    void getTunnelList(@StringRes int loaderMsg) {
        mProgressDialog = LoadingDialogHelper.showLoadingDialog(this, mProgressDialog, loaderMsg, false);
        ReqNasInfo protocolProperties = new ReqNasInfo(mPort, mProtocol);
        ReqTierTwoTunnelsModel reqModel = new ReqTierTwoTunnelsModel(protocolProperties, mIpAddress, mSid);
        new GetTierTwoTunnelsApiRequest().makeRequest(new TierTwoTunnelsCallback(this), reqModel);
    }

    /**
     * The tunnel response, which may be null, is passed through the callback, so that
     * onReceiveTier2Adapters gets both responses together and can merge them.
     */
    void getAdapterList(@StringRes int loaderMsg, ResTierTwoTunnelsModel resTierTwoTunnelsModel) {
        mProgressDialog = LoadingDialogHelper.showLoadingDialog(this, mProgressDialog, loaderMsg, false);
        ReqNasInfo protocolProperties = new ReqNasInfo(mPort, mProtocol);
        ReqTierTwoAdaptersModel reqModel = new ReqTierTwoAdaptersModel(protocolProperties, mIpAddress, mSid);
        new GetTierTwoAdaptersApiRequest().makeRequest(new TierTwoAdaptersCallback(this, resTierTwoTunnelsModel), reqModel);
    }

    /**
     * Only AvailableNetworkListModel is registered with a view manager, and this activity is given
     * to it as the row listener for selection, enable and menu events.
     */
    private void setupRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new BaseRecyclerAdapter();
        mAdapter.registerViewManager(AvailableNetworkListModel.class, new AvailableNetworkListViewManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * The loader text depends on the current list: no adapter rows yet means a first fetch,
     * otherwise an update.
     */
    @Override
    public void onReceiveTier2Tunnels(ResTierTwoTunnelsModel resTierTwoTunnelsModel) {
        LoadingDialogHelper.dismissLoadingDialog(this, mProgressDialog);

        int numberOfExistingAdapters = getExistingNumberOfAdapters();
        getAdapterList(
                numberOfExistingAdapters == 0 ? R.string.fetching_adapters : R.string.updating_adapters,
                resTierTwoTunnelsModel);
    }

    /**
     * Replaces every row rather than diffing, so any selection flags on the old row objects are
     * dropped.
     */
    @Override
    public void onReceiveTier2Adapters(ResTierTwoAdaptersModel resTierTwoAdaptersModel, ResTierTwoTunnelsModel resTierTwoTunnelsModel) {
        LoadingDialogHelper.dismissLoadingDialog(this, mProgressDialog);
        prepareList(resTierTwoAdaptersModel, resTierTwoTunnelsModel);
        mAdapter.set(mAvailableNWRowItemViewModels);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * A null response becomes an empty list, so a failed tunnel fetch, which passes null from
     * onErrorTier2Tunnels, still yields the adapter rows.
     */
    protected void prepareList(@Nullable ResTierTwoAdaptersModel resTierTwoAdaptersModel,
                               @Nullable ResTierTwoTunnelsModel resTierTwoTunnelsModel) {
        List<TierTwoAdapterModel> adapterList = resTierTwoAdaptersModel == null ? new ArrayList<TierTwoAdapterModel>() : resTierTwoAdaptersModel.getAdapterItems();
        List<TierTwoTunnelModel> tunnelListFromAdapterApi = resTierTwoAdaptersModel == null ? new ArrayList<TierTwoTunnelModel>() : resTierTwoAdaptersModel.getTunnelItems();
        List<ResTierTwoTunnelsModelData> tunnelListFromTunnelApi = resTierTwoTunnelsModel == null ? new ArrayList<ResTierTwoTunnelsModelData>() : resTierTwoTunnelsModel.getData();
        mergeIntoOneList(adapterList, tunnelListFromAdapterApi, tunnelListFromTunnelApi);
    }

    /**
     * Order matters: adapter rows are converted first, tunnels from both APIs are merged into that
     * list, and only then does the non-admin filter run over the combined result.
     */
    private void mergeIntoOneList(@NonNull List<TierTwoAdapterModel> adapterList,
                                  @NonNull List<TierTwoTunnelModel> tunnelListFromAdapterApi,
                                  @NonNull List<ResTierTwoTunnelsModelData> tunnelListFromTunnelApi) {
        mAvailableNWRowItemViewModels = new AvailableNetworkAdapterConverter(mIsAdmin).convert(adapterList);
        mAvailableNWRowItemViewModels
                = AvailableNetworkTunnelConverter.merge(
                tunnelListFromAdapterApi,
                tunnelListFromTunnelApi,
                mIsAdmin,
                mAvailableNWRowItemViewModels);
        mAvailableNWRowItemViewModels = filter(mAvailableNWRowItemViewModels, mIsAdmin);
    }

    /**
     * Admins get the list unchanged. Non-admins keep only rows whose NAS type equals TUNNEL
     * ignoring case, that are enabled, and whose status equals CONNECTED. For example, one adapter
     * plus one connected enabled tunnel and one disabled tunnel leaves one row.
     */
    private List<AvailableNetworkListModel> filter(List<AvailableNetworkListModel> availableNWRowItemViewModels, boolean isAdmin) {
        if (!isAdmin) {
            List<AvailableNetworkListModel> test = new ArrayList<>();
            for (AvailableNetworkListModel viewModel : availableNWRowItemViewModels) {
                if (viewModel.getNasType().equalsIgnoreCase(Tier2NasTypeEnum.TUNNEL.toString())
                        && viewModel.getIsEnabled()
                        && viewModel.getStatus() == TunnelStatusEnum.CONNECTED.getTunnelStatus()) {
                    test.add(viewModel);
                }
            }
            availableNWRowItemViewModels = test;
        }
        return availableNWRowItemViewModels;
    }

    /**
     * Existing rows are left in place; the message says fetching when no adapter rows exist yet
     * and refreshing otherwise.
     */
    @Override
    public void onErrorTier2Adapters(ResTierTwoTunnelsModel resTierTwoTunnelsModel) {
        LoadingDialogHelper.dismissLoadingDialog(this, mProgressDialog);
        int numberOfExistingAdapters = getExistingNumberOfAdapters();
        DialogCreator.infoDialog(this, numberOfExistingAdapters == 0 ? R.string.err_32_fetching_adapters : R.string.err_36_refreshing_adapter);
    }

    /**
     * Counts the current rows whose NAS type equals ADAPTER ignoring case, skipping rows with a
     * null type; it iterates a copy of the adapter data and returns 0 when mAdapter is not yet
     * created.
     */
    private int getExistingNumberOfAdapters() {
        int count = 0;
        if (mAdapter != null) {
            ArrayList<Object> dataCopy = mAdapter.copyOfData();
            for (Object object : dataCopy) {
                if (object instanceof AvailableNetworkListModel) {
                    AvailableNetworkListModel availableNetworkListModel = (AvailableNetworkListModel) object;
                    if (availableNetworkListModel.getNasType() != null && availableNetworkListModel.getNasType().equalsIgnoreCase(Tier2NasTypeEnum.ADAPTER.toString()))
                        count++;
                }
            }
        }
        return count;
    }

    /**
     * Even when the tunnel fetch fails, the adapter fetch still runs with a null tunnel response,
     * so adapters can still be listed; the error text depends on whether any tunnel rows were
     * already shown.
     */
    @Override
    public void onErrorTier2Tunnels(int error) {
        LoadingDialogHelper.dismissLoadingDialog(this, mProgressDialog);
        int numberOfExistingAdapters = getExistingNumberOfAdapters();
        getAdapterList(
                numberOfExistingAdapters == 0 ? R.string.fetching_adapters : R.string.updating_adapters,
                null);
        int numberOfExistingTunnels = getExistingNumberOfTunnels();
        DialogCreator.infoDialog(this, numberOfExistingTunnels == 0 ? R.string.err_18_fetching_tunnels : R.string.err_35_refreshing_tunnel);
    }

    /**
     * Same counting as getExistingNumberOfAdapters, but for rows of type TUNNEL.
     */
    private int getExistingNumberOfTunnels() {
        int count = 0;
        if (mAdapter != null) {
            ArrayList<Object> dataCopy = mAdapter.copyOfData();
            for (Object object : dataCopy) {
                if (object instanceof AvailableNetworkListModel) {
                    AvailableNetworkListModel availableNetworkListModel = (AvailableNetworkListModel) object;
                    if (availableNetworkListModel.getNasType() != null && availableNetworkListModel.getNasType().equalsIgnoreCase(Tier2NasTypeEnum.TUNNEL.toString()))
                        count++;
                }
            }
        }
        return count;
    }

    /**
     * Keeps at most one row selected. mSelectedViewModel is updated before the lookup, even when
     * the row is not found and the method returns. For example, with row 1 selected and the user
     * checking row 3, lastSelectedPos is 1: row 1 is cleared and redrawn, then row 3 is set and
     * redrawn. Unchecking, or re-checking the row already selected, only writes the flag without
     * notifying the adapter.
     */
    @Override
    public void onSelectStatusChanged(AvailableNetworkListModel viewModel, boolean checked) {
        mSelectedViewModel = checked ? viewModel : null;
        int index = mAdapter.getItemPosition(viewModel);
        if (index == -1) return;
        int lastSelectedPos = -1;
        for (int x = 0; x < mAdapter.getItemCount(); x++) {
            if (((AvailableNetworkListModel) mAdapter.getItemAt(x)).isSelected()) {
                lastSelectedPos = x;
                break;
            }
        }
        if (lastSelectedPos == index || !checked) {
            ((AvailableNetworkListModel) mAdapter.getItemAt(index)).setSelected(checked);
            return;
        }

        if (lastSelectedPos != -1) {
            ((AvailableNetworkListModel) mAdapter.getItemAt(lastSelectedPos)).setSelected(false);
            mAdapter.notifyItemChanged(lastSelectedPos);
        }
        ((AvailableNetworkListModel) mAdapter.getItemAt(index)).setSelected(true);
        mAdapter.notifyItemChanged(index);
    }

    /**
     * The button disables a tunnel only when it is both enabled and CONNECTED; an enabled tunnel
     * that is not connected is sent an enable request again.
     */
    @Override
    public void onEnableBtnClick(AvailableNetworkListModel viewModel) {
        if (viewModel.getIsEnabled() &&
                viewModel.getStatus() == TunnelStatusEnum.CONNECTED.getTunnelStatus())
            disableTunnel(viewModel);
        else
            enableTunnel(viewModel);
    }

    /**
     * EDIT is routed by the metadata: null metadata shows the invalid-metadata dialog with no
     * listener, VYPRVPN_NAS opens the protocol chooser with the protocol derived from the NAT name
     * and the row's reconnect flag, and every other type opens ProfileEditActivity. A
     * NumberFormatException raised while building these intents is only logged.
     */
    @Override
    public void OnAvailableNetworkOptionSelected(AvailableNetworkListModel viewModel, AvailableNetworkTunnelMenuOptions viewOptions) {
        if (viewOptions == AvailableNetworkTunnelMenuOptions.EDIT) {
            try {
                if (viewModel != null) {
                    if (viewModel.getMetadata() == null) {
                        showDialogForInvalidMetadata(null);
                    } else if (viewModel.getMetadata().getTunnelType() == AddNewTunnelTypeEnum.VYPRVPN_NAS) {
                        Intent protocolIntent = SelectProtocol.createIntent(this,
                                getCurrentProtocolOfVyperVpn(viewModel), true, viewModel,
                                viewModel.getReconnect());
                        startActivityForResult(protocolIntent, VYPR_VPN_PROTOCOL);
                    } else {
                        startActivityForResult(ProfileEditActivity.createIntent(this,
                                viewModel, mSid, mIpAddress, mPort, mProtocol), PROFILE_EDIT_RESULT);
                    }
                }
            } catch (NumberFormatException exc) {
                QnapLog.e(exc);
            }
        } else if (viewOptions == AvailableNetworkTunnelMenuOptions.REMOVE) {
            // Clearing the flag makes this a plain deletion, so onResponseRemoveTunnel reloads the
            // list instead of recreating the tunnel.
            mIsVyprVpnSelected = false;
            removeTunnel(viewModel, false);
        }
    }

    /**
     * isInEditMode is true only when called from editVyprVpnTunnel, which changes the loader text
     * and is passed through to the callback. The row's type and index go to the server as strings
     * and identify the tunnel to delete.
     */
    private void removeTunnel(AvailableNetworkListModel viewModel, boolean isInEditMode) {
        if (mIsVyprVpnSelected) {
            mTunnelToRemove = viewModel;
        }
        mProgressDialog = LoadingDialogHelper.showLoadingDialog(this, mProgressDialog, isInEditMode ? R.string.disabling_msg : R.string.msg_removing_tunnel, false);
        ReqNasInfo protocolProperties = new ReqNasInfo(mPort, mProtocol);
        ReqRemoveTierTwoTunnelModel reqModel = new ReqRemoveTierTwoTunnelModel(
                protocolProperties,
                mIpAddress,
                mSid,
                viewModel.getType().toString(),
                String.valueOf(viewModel.getIndex()));
        new RemoveTierTwoTunnelApiRequest().makeRequest(new RemoveTierTwoTunnelCallback(this, isInEditMode),
                reqModel);
    }

    /**
     * Disabling is delegated to DisableTunnelManager, which receives this activity, an implementer
     * of DisableTunnelCallbackListener, along with the connection fields and the row.
     */
    private void disableTunnel(AvailableNetworkListModel viewModel) {
        mIsDisablingTunnelInProgress = true;
        mProgressDialog = LoadingDialogHelper.showLoadingDialog(this, mProgressDialog,
                R.string.disabling_msg, false);
        DisableTunnelManager.newInstance(this,
                this, mIpAddress,
                mSid, mPort, mProtocol, viewModel)
                .disableTunnel(viewModel);
    }

    /**
     * User-triggered enable: the loading dialog is opened here, while the String overload is also
     * called from the add and import callbacks, where the dialog is already open.
     */
    private void enableTunnel(AvailableNetworkListModel viewModel) {
        mIsEnablingTunnelInProgress = true;
        mProgressDialog = LoadingDialogHelper.showLoadingDialog(this, mProgressDialog, R.string.enabling_msg, false);
        enableTunnel(viewModel.getType(), viewModel.getIndex(), false /*isInEditMode*/);
    }

    /**
     * A fresh EnableTunnelCallback is built for each call, so every enable result is handled by
     * the inner class above.
     */
    private void enableTunnel(String type, String index, boolean isInEditMode) {
        EnableTunnelManager.newInstance(this, new EnableTunnelCallback(), mIpAddress,
                mSid, mPort, mProtocol, type, index, isInEditMode).enableTunnel();
    }

    /**
     * Rows without metadata, or of type NON_QNAP_NAS or VYPRVPN_NAS, go straight to building the
     * result with no NAS login. Any other type first opens the credential screen, and its result
     * is handled under NAS_LOGIN_REQUEST in onActivityResult.
     */
    private void sendReqToConnect() {
        if (mSelectedViewModel == null) return;
        if (mSelectedViewModel.getMetadata() == null ||
                mSelectedViewModel.getMetadata().getTunnelType() == AddNewTunnelTypeEnum.NON_QNAP_NAS ||
                mSelectedViewModel.getMetadata().getTunnelType() == AddNewTunnelTypeEnum.VYPRVPN_NAS
                ) {
            onResponseConnect(null);
        } else {
            Intent dashboardConnectivityIntent = DashboardConnectivityActivity.createIntent(SelectAvailableNetwork.this, -1, R.string.enter_credentials, null, true, R.string.connect);
            startActivityForResult(dashboardConnectivityIntent, NAS_LOGIN_REQUEST, null);
        }
    }

    /**
     * Requests a virtual account for the given NAT name together with the device model and MAC;
     * the result comes back in onReceiveVirtualAccountUsername or onErrorVirtualAccount.
     */
    private void startVirtualAccount(String mNATName) {
        ReqNasInfo protocolProperties = new ReqNasInfo(mPort, mProtocol);
        ReqVirtualAccountModel reqModel = new ReqVirtualAccountModel(protocolProperties, mIpAddress,
                mSid, mNATName, mDeviceName, mMacAddress);
        mVirtualAccountApi.makeRequest(new VirtualAccountApiCallback(this), reqModel);
    }

    /**
     * Updates the one row in place from the response instead of starting a reload: enable flag,
     * status and country code are copied, and the row is deselected.
     */
    @Override
    public void onDisableTunnel(ResEnableDisableTierTwoTunnelModel responseModel, AvailableNetworkListModel model) {
        LoadingDialogHelper.dismissLoadingDialog(this, mProgressDialog);
        int position = mAdapter.getItemPosition(model);
        AvailableNetworkListModel newModel = (AvailableNetworkListModel) mAdapter.getItemAt(position);
        newModel.setIsEnabled(responseModel.getData().getEnable());
        newModel.setStatus(responseModel.getData().getStatus());
        newModel.setCountryCode(responseModel.getData().getCountryCode());
        newModel.setSelected(false);

        // Reference comparison: the selection is cleared only if the selected object is the same
        // row instance that was disabled.
        if (mSelectedViewModel != null && mSelectedViewModel == model) {
            mSelectedViewModel = null;
        }

        mAdapter.set(position, newModel);
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public void onErrorDisablingTunnel() {
        mIsDisablingTunnelInProgress = false;
        LoadingDialogHelper.dismissLoadingDialog(this, mProgressDialog);
        DialogCreator.infoDialog(this, ResUtils.getString(R.string.err_17_disabling_tunnel));
    }

    /**
     * Serves two flows. After a plain removal it reloads the list. In the recreate flow it
     * re-reads the credentials and rebuilds mTunnelToRemove through a new TierTwoHelper, using the
     * PPTP call when sSelectedProtocol is PPTP and the generic call otherwise.
     */
    @Override
    public void onResponseRemoveTunnel(boolean isInEditMode) {
        LoadingDialogHelper.dismissLoadingDialog(this, mProgressDialog);
        if (mIsVyprVpnSelected) {
            // removeTunnel's dialog was just dismissed above; in edit mode the recreation
            // continues, so a new enabling dialog is shown for it.
            if(isInEditMode) {
                mProgressDialog = LoadingDialogHelper.showLoadingDialog(this, mProgressDialog, R.string.enabling_msg, false);
            }
            mIsVyprVpnSelected = false;
            mUsernameForConnection = mPreferenceCredentials.getString("user", null);
            // If "pass" was removed because the user chose not to save it, the default keeps the
            // password just entered on the credential screen.
            mPasswordForConnection = mPreferenceCredentials.getString("pass", mPasswordForConnection);
            mHelper = new TierTwoHelper(mPort, mProtocol, mIpAddress, mSid, isInEditMode);
            if (sSelectedProtocol.equalsIgnoreCase(PPTP)) {
                mHelper.connectToVyprVpnServerPPTP(2, mUsernameForConnection, //2 for PPTP protocol
                        mPasswordForConnection, mTunnelToRemove.getIndex(),
                        mTunnelToRemove.getProfileName(),
                        mTunnelToRemove.getServerIp(), this, mVyprVpnEditAutoReconnect);
            } else {
                mHelper.connectToVyprVpnServer(mTunnelToRemove, this);
            }
        }
        else {
            getTunnelList(R.string.update_tunnels);
        }
    }

    /**
     * A failure during the recreate flow shows the editing error and clears the flag, so the next
     * removal is treated as a plain deletion.
     */
    @Override
    public void onErrorRemoveTunnel(int resolve) {
        LoadingDialogHelper.dismissLoadingDialog(this, mProgressDialog);
        int errorMsg = R.string.err_19_removing_tunnels;
        if (mIsVyprVpnSelected){
            mIsVyprVpnSelected = false;
            errorMsg = R.string.err_34_editing_tunnel;
        }
        DialogCreator.infoDialog(this, ResUtils.getString(this, errorMsg));
    }

    /**
     * Both add views open the add-tunnel screen. Connect with no selection shows an OK-only alert;
     * otherwise the result is built directly with a null login response.
     */
    @OnClick({R.id.iv_add, R.id.connect_button, R.id.tv_new_tunnel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_add:
            case R.id.tv_new_tunnel:
                addNewTunnel();
                break;
            case R.id.connect_button:
                if (mSelectedViewModel == null) {
                    new AlertDialog.Builder(this)
                            .setPositiveButton(ResUtils.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            }).setMessage(ResUtils.getString(R.string.connect_select_profile_msg)).show();
                } else {
                    onResponseConnect(null);
                }
                break;
        }
    }

    /**
     * A RESULT_OK from this screen triggers a full reload in onActivityResult.
     */
    private void addNewTunnel() {
        startActivityForResult(AddNewTunnelActivity.createIntent(this, mSid, mIpAddress, mPort, mProtocol),
                REQ_CODE_ADD_NEW_TUNNEL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Profile edit and add-tunnel results are handled only on RESULT_OK, and both simply rerun
        // the refresh chain.
        if (((requestCode == PROFILE_EDIT_RESULT) || (requestCode == REQ_CODE_ADD_NEW_TUNNEL)) &&
                resultCode == RESULT_OK) {
            // FIXME: Optimize getting the tunnels again
            getTunnelList(R.string.update_tunnels);
        } else if (requestCode == NAS_LOGIN_REQUEST && resultCode == RESULT_OK) {
            // NAS login: the password is encoded with RealmHelper.getEncodedText before sending,
            // and the result goes to onResponseConnect or onErrorConnect through
            // Tier2ConnectApiCallback.
            String usernameFromIntent = DashboardConnectivityActivity.getUsernameFromIntent(data);
            String passwordFromIntent = DashboardConnectivityActivity.getPasswordFromIntent(data);

            ReqNasInfo protocolProperties = new ReqNasInfo(mSelectedTunnelPort,
                    ProtocolEnum.getProtocol(mSelectedTunnelIsSsl));
            ReqNasLoginModel reqModel = new ReqNasLoginModel(protocolProperties,
                    mSelectedViewModel.getServerIp(),
                    usernameFromIntent,
                    RealmHelper.getEncodedText(passwordFromIntent));
            mProgressDialog = LoadingDialogHelper.showLoadingDialog(this, mProgressDialog, R.string.connecting, false);
            new NasLoginApiRequest().makeRequest(new Tier2ConnectApiCallback(this), reqModel);
        } else if (requestCode == VYPR_VPN_PROTOCOL && resultCode == RESULT_OK) {
            // Protocol chooser result; without a row model nothing happens.
            AvailableNetworkListModel viewModel = SelectProtocol.getViewModel(data);
            if(viewModel == null){
                return;
            }
            int position = SelectProtocol.getProtocolIndex(data);
            // The auto-reconnect choice is stored before the comparison below, so it is kept even
            // when the method returns early.
            mVyprVpnEditAutoReconnect = SelectProtocol.isAutoReconnect(data);
            String selectedProtocol;
            // 1 is OpenVPN, 2 is PPTP
            if (position == 1) {
                selectedProtocol = OPENVPN;
            }
            else if (position == 2){
                selectedProtocol = PPTP;
            }
            else {
                throw new IllegalArgumentException("Illegal protocol set");
            }
            String vyperVpnCurrentProtocol = getCurrentProtocolOfVyperVpn(viewModel);
            // Nothing is recreated when the chosen protocol matches the one read from the NAT name
            // or the row's type, compared ignoring case; for example, a NAT name starting with
            // "tun" and choice 1 both give OPENVPN, so the method returns.
            if ((vyperVpnCurrentProtocol != null && vyperVpnCurrentProtocol.equalsIgnoreCase(selectedProtocol)) ||
                    viewModel.getType().equalsIgnoreCase(selectedProtocol)) {
                return;
            }
            else {
                mVyprVpnServerSelectedForEdit = viewModel;
                sSelectedProtocol = selectedProtocol;
                mIsVyprVpnSelected = true;
                // Without a remembered login the credential screen is shown first and the
                // confirmation follows its result; with one, the confirmation appears immediately
                // and onResponseRemoveTunnel later reads the stored values.
                boolean rememberMe = mPreferenceCredentials.getBoolean("remember", false);
                if (!rememberMe) {
                    Intent dashboardConnectivityIntent = DashboardConnectivityActivity.createIntentForVyprVpn(SelectAvailableNetwork.this,
                            R.string.enter_credentials, 0, rememberMe, "", "", R.string.login);
                    startActivityForResult(dashboardConnectivityIntent, VYPR_VPN_CREDENTIALS_REQUEST, null);
                }
                else {
                    editVyprVpnTunnel(mVyprVpnServerSelectedForEdit);
                }
            }
        } else if (requestCode == VYPR_VPN_CREDENTIALS_REQUEST && resultCode == RESULT_OK) {
            // Saves the credentials for onResponseRemoveTunnel: the user name is always stored,
            // the password only when saveInDB is set, and "remember" mirrors that choice. commit
            // writes synchronously, so the later reads see the new values.
            mUsernameForConnection = DashboardConnectivityActivity.getUsernameFromIntent(data);
            mPasswordForConnection = DashboardConnectivityActivity.getPasswordFromIntent(data);
            boolean saveInDB = DashboardConnectivityActivity.getSaveInDbFromIntent(data);

            SharedPreferences sp = getSharedPreferences(LOGIN, 0);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("user", mUsernameForConnection);
            if (saveInDB) {
                editor.putString("pass", mPasswordForConnection);
            } else {
                editor.remove("pass");
            }
            editor.putBoolean("remember", saveInDB);
            editor.commit();
            editVyprVpnTunnel(mVyprVpnServerSelectedForEdit);
        }
    }

    /**
     * OK starts the removal in edit mode, after which onResponseRemoveTunnel recreates the tunnel;
     * Cancel only closes the dialog.
     */
    private void editVyprVpnTunnel(final AvailableNetworkListModel viewModelReturned) {
        new AlertDialog.Builder(this)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        removeTunnel(viewModelReturned, true);
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        }).setMessage(R.string.vyper_vpn_edit_message).show();
    }

    /**
     * Derives the protocol from a case-sensitive prefix of the NAT name: "ppp" maps to PPTP and
     * "tun" maps to OPENVPN. A null NAT name or any other prefix returns null.
     */
    @Nullable
    private String getCurrentProtocolOfVyperVpn(AvailableNetworkListModel viewModelReturned) {
        String s = null;
        if (viewModelReturned.getNatName() != null) {
            if (viewModelReturned.getNatName().startsWith(VYPER_VPN_PROTOCOL_PPTP)) {
                s = PPTP;
            } else if (viewModelReturned.getNatName().startsWith(VYPER_VPN_PROTOCOL_OPENVPN)) {
                s = OPENVPN;
            }
        }
        return s;
    }

    /**
     * Builds the result profile from the selected row. responseModel is null on the direct connect
     * paths, so the login user, auth sid and model names are null then, and the connection
     * password is always null. The row type is parsed as an int, with a null type replaced by
     * INVALID_VPN_TYPE's config value, and a non-numeric type throws NumberFormatException.
     */
    @Override
    public void onResponseConnect(ResNasLoginModel responseModel) {
        LoadingDialogHelper.dismissLoadingDialog(this, mProgressDialog);
        final Tier2Metadata metadata = mSelectedViewModel.getMetadata();
        if (metadata == null) {
            mSelectedTunnelPort = null;
            mSelectedTunnelIsSsl = false;
        } else {
            mSelectedTunnelPort = metadata.getPort();
            mSelectedTunnelIsSsl = metadata.isSsl();
        }
        String tunnelType = null;
        // The tunnel type is filled in only for TUNNEL rows, with missing metadata counted as
        // NON_QNAP_NAS; adapter rows leave it null.
        if(mSelectedViewModel.getNasType().equalsIgnoreCase(Tier2NasTypeEnum.TUNNEL.toString())) {
            if((mSelectedViewModel.getMetadata() == null) || (mSelectedViewModel.getMetadata().getTunnelType() == AddNewTunnelTypeEnum.NON_QNAP_NAS))
                tunnelType = AddNewTunnelTypeEnum.NON_QNAP_NAS.name();
            else if (mSelectedViewModel.getMetadata().getTunnelType() == AddNewTunnelTypeEnum.VYPRVPN_NAS) {
                tunnelType = AddNewTunnelTypeEnum.VYPRVPN_NAS.name();
            }
            else if (mSelectedViewModel.getMetadata().getTunnelType() == AddNewTunnelTypeEnum.QNAP_NAS) {
                tunnelType = AddNewTunnelTypeEnum.QNAP_NAS.name();
            }
        }

        mServerProfileModel = ServerProfileModel.newBuilder()
                .mProfileName(mSelectedViewModel.getProfileName())
                .mServerAddress(mSelectedViewModel.getServerIp())
                .mVpnType(VpnTypeTier2Enum.getVpnNameFromType(Integer.parseInt(mSelectedViewModel.getType() != null ?
                        mSelectedViewModel.getType() : String.valueOf(VpnTypeTier2Enum.INVALID_VPN_TYPE.getConfigApiVpnType()))))
                .mUsernameName(mSelectedViewModel.getUser())
                .mPasswordName(mSelectedViewModel.getPass())
                .mPreSharedkey(mSelectedViewModel.getPsk())
                .mAuthenticationType(AuthenticationTypeEnum.getAuthNameFromType(mSelectedViewModel.getAuth()))
                .mEncryptionType(EncryptionTypeEnum.getEncNameFromType(mSelectedViewModel.getEnc()))
                .mIsUseDefGateway(mSelectedViewModel.getGateway())
                .mIsAllowOtherDevicesConnect(mSelectedViewModel.getShare())
                .mIsReconnectVpnLost(mSelectedViewModel.getReconnect())
                .mIsAddEditSuccess(true)
                .mIsConnectSuccess(true)
                .mUsernameForConnection(responseModel != null ? responseModel.getUsername() : null)
                .mPasswordForConnection(null)
                .mAuthSidTierTwo(responseModel != null ? responseModel.getAuthSid() : null)
                .mTunnelModelName(responseModel != null ? responseModel.getModel().ModelName : null)
                .mTunnelDisplaymodelName(responseModel != null ? responseModel.getModel().DisplayModelName : null)
                .mNatName(mSelectedViewModel.getNatName())
                .mNasType(mSelectedViewModel.getNasType())
                .mTunnelType(tunnelType)
                .mPort(mSelectedTunnelPort)
                .mIsSsl(mSelectedTunnelIsSsl)
                .build();
        // Hands the profile back under PASS_DATA and closes the screen; callers read it with
        // getDataFromIntent.
        Intent intent = new Intent();
        intent.putExtra(PASS_DATA, mServerProfileModel);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * With a null listener the dialog only closes; a listener such as
     * MetaDataErrorDialogOkClickListener would also end the screen.
     */
    private void showDialogForInvalidMetadata(@Nullable DialogInterface.OnClickListener okClickListener) {
        DialogCreator.infoDialog(this, R.string.err_invalid_metadata, okClickListener);
    }

    /**
     * resolve is a string resource id describing the login failure.
     */
    @Override
    public void onErrorConnect(int resolve) {
        LoadingDialogHelper.dismissLoadingDialog(this, mProgressDialog);
        DialogCreator.infoDialog(this, ResUtils.getString(resolve));
    }

    /**
     * After a profile is added, the new tunnel is enabled using the type and index from the
     * response; the shared dialog stays open until EnableTunnelCallback dismisses it.
     */
    @Override
    public void onResponseAddServerProfile(ResEditTierTwoTunnelModel responseModel, boolean isInEditMode) {
        enableTunnel(String.valueOf(responseModel.getData().getType()), String.valueOf(responseModel.getData().getIndex()), isInEditMode);
    }

    /**
     * In edit mode the generic enabling error is shown instead of the specific resolve message.
     */
    @Override
    public void onErrorAddServerProfile(@StringRes int resolve, boolean isInEditMode) {
        LoadingDialogHelper.dismissLoadingDialog(this, mProgressDialog);
        DialogCreator.infoDialog(this, isInEditMode ? R.string.error_enabling_tunnel : resolve);
    }

    /**
     * The first and last characters of the returned name are removed, so "[abc]" becomes "abc"; a
     * name shorter than two characters would make substring throw. The result is then built with
     * no login response.
     */
    @Override
    public void onReceiveVirtualAccountUsername(ResVirtualAccountModel responseModel) {
        String tempUser = responseModel.getmTempUsername();
        mTempUsername = tempUser.substring(1, tempUser.length() - 1);
        isVirtual = true;
        onResponseConnect(null);
    }

    @Override
    public void onErrorVirtualAccount(@StringRes int resolve) {
        LoadingDialogHelper.dismissLoadingDialog(this, mProgressDialog);
        DialogCreator.infoDialog(this, ResUtils.getString(resolve));
    }

    @Override
    public void onSuccessUploadFile(ResConfigCheckOpenVpnModel responseModel, Object reqModel, boolean isInEditMode) {
        // Only uploads for an AvailableNetworkListModel with error code 0 continue; anything else
        // is silently dropped.
        if (!(reqModel instanceof AvailableNetworkListModel) || responseModel.getError() != 0) {
            return;
        }
        AvailableNetworkListModel server = (AvailableNetworkListModel) reqModel;
        ReqNasInfo protocolProperties = new ReqNasInfo(mPort, mProtocol);
        if (server.getMetadata() == null) {
            throw new IllegalStateException("can not accesss this method if metadata is null");
        }
        // The import request reuses the credentials of the recreate flow, with the suffix added to
        // the user name and the password encoded, plus TierTwoHelper defaults, the reconnect flag
        // as "1" or "0", the OpenVPN file from mHelper for the server's hostname, and the row
        // metadata as JSON.
        ReqConfigImportOpenVpnModel uploadOvpnModel = new ReqConfigImportOpenVpnModel(protocolProperties,
                String.valueOf(VpnTypeTier2Enum.OPEN_VPN.getConfigApiVpnType()),
                server.getName(),
                mUsernameForConnection + USERNAME_EXTRA,
                RealmHelper.getEncodedText(mPasswordForConnection),
                TierTwoHelper.getDefaultShareValue(),
                mVyprVpnEditAutoReconnect ? "1" : "0",
                TierTwoHelper.getDefaultGatewayValue(),
                TierTwoHelper.getDefaultMaskValue(),
                mSid,
                mIpAddress,
                OvpnFileHelper.prepareFilePart(mHelper.getOvpnFileToUpload(server.getHostname())),
                server.getMetadata().toJson());
        new ConfigImportOpenVpnApiRequest().makeRequest(
                new ConfigImportOpenVpnCallback(this, isInEditMode), uploadOvpnModel);
        // The local OpenVPN file is deleted right after the import request is issued.
        OvpnFileHelper.deleteOvpnFile(mContext);
    }

    /**
     * In edit mode the generic enabling error replaces the specific resolve message.
     */
    @Override
    public void onErrorUploadFile(int resolve, boolean mIsInEditMode) {
        LoadingDialogHelper.dismissLoadingDialog(this, mProgressDialog);
        DialogCreator.infoDialog(this, mIsInEditMode ? R.string.error_enabling_tunnel : resolve);
    }

    /**
     * Same follow-up as onResponseAddServerProfile: the imported tunnel is enabled by its type and
     * index, and the edit mode flag is passed on.
     */
    @Override
    public void onSuccessConfigImport(ResConfigImportOpenVpnModel responseModel, boolean isInEditMode) {
        enableTunnel(String.valueOf(responseModel.getData().getType()), String.valueOf(responseModel.getData().getIndex()), isInEditMode);
    }

    /**
     * Dismisses the shared dialog and shows the import error given by the string resource resolve.
     */
    @Override
    public void onErrorConfigImport(int resolve) {
        LoadingDialogHelper.dismissLoadingDialog(this, mProgressDialog);
        DialogCreator.infoDialog(this, ResUtils.getString(resolve));
    }
}
