/*
 * Provides the form for adding or editing a tier-two VPN tunnel (OpenVPN, L2TP or PPTP) on the NAS
 * the app is connected to. The intent decides the mode: with MODEL_DATA the fields are filled from
 * an existing tunnel and the VPN type is locked; without it, an optional AddNewTunnelTypeEnum
 * picks the labels and extra fields. Spinners and switches report back to this activity, which
 * keeps the current choices in fields and shows or hides views to suit the VPN type. Saving
 * validates only the visible fields, builds one ReqEditTierTwoTunnelModel and sends it as an add
 * or edit request. OpenVPN adds instead upload a config file to be checked and then imported; for
 * QNAP_NAS that file is first downloaded after logging in to the typed server. Each async result
 * comes back through a callback here, may enable the tunnel, and ends in sendResult, which returns
 * a ServerProfileModel and closes the screen.
 */
package com.zendavel.qvpn.addtier2;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.addtier2.add_tunnel.AddNewTunnelTypeEnum;
import com.zendavel.qvpn.addtier2.add_tunnel.ConfigCheckOpenVpnCallback;
import com.zendavel.qvpn.addtier2.add_tunnel.ConfigCheckOpenVpnListener;
import com.zendavel.qvpn.addtier2.vyper_vpn.OvpnFileHelper;
import com.zendavel.qvpn.api.download.FileUnzipper;
import com.zendavel.qvpn.api.download.RawFileDownloader;
import com.zendavel.qvpn.api.nas.ProtocolEnum;
import com.zendavel.qvpn.api.nas.ReqNasInfo;
import com.zendavel.qvpn.api.nas.nas_local_connect.NasLoginApiRequest;
import com.zendavel.qvpn.api.nas.nas_local_connect.ReqNasLoginModel;
import com.zendavel.qvpn.api.nas.nas_local_connect.ResNasLoginModel;
import com.zendavel.qvpn.api.nas.openvpn.config_check.ConfigCheckOpenVpnApiRequest;
import com.zendavel.qvpn.api.nas.openvpn.config_check.ReqConfigCheckOpenVpnModel;
import com.zendavel.qvpn.api.nas.openvpn.config_check.ResConfigCheckOpenVpnModel;
import com.zendavel.qvpn.api.nas.openvpn.config_import.ConfigImportOpenVpnApiRequest;
import com.zendavel.qvpn.api.nas.openvpn.config_import.ReqConfigImportOpenVpnModel;
import com.zendavel.qvpn.api.nas.openvpn.config_import.ResConfigImportOpenVpnModel;
import com.zendavel.qvpn.api.nas.tier_two.ResEnableDisableTierTwoTunnelModel;
import com.zendavel.qvpn.api.nas.tier_two.add_tunnel.AddTierTwoTunnelApiRequest;
import com.zendavel.qvpn.api.nas.tier_two.edit_tunnel.EditTierTwoTunnelApiRequest;
import com.zendavel.qvpn.api.nas.tier_two.edit_tunnel.ReqEditTierTwoTunnelModel;
import com.zendavel.qvpn.api.nas.tier_two.edit_tunnel.ResEditTierTwoTunnelModel;
import com.zendavel.qvpn.core.ui.activity.CrossIconClickListener;
import com.zendavel.qvpn.core.ui.activity.TopBarActivity;
import com.zendavel.qvpn.core.ui.view.typeface.EditTextTF;
import com.zendavel.qvpn.core.ui.view.typeface.TextviewTF;
import com.zendavel.qvpn.dashboard.ConnectionInfo;
import com.zendavel.qvpn.dashboard.DashboardConnectivityActivity;
import com.zendavel.qvpn.debugtools.QnapLog;
import com.zendavel.qvpn.location.PermissionUtils;
import com.zendavel.qvpn.nas.NasEntryDbManager;
import com.zendavel.qvpn.nassetup.NasSetupFormValidator;
import com.zendavel.qvpn.nassetup.PasswordEyeToggleListener;
import com.zendavel.qvpn.nassetup.PasswordTouchListener;
import com.zendavel.qvpn.service.core.ErrorInfo;
import com.zendavel.qvpn.utils.DialogCreator;
import com.zendavel.qvpn.utils.LoadingDialogHelper;
import com.zendavel.qvpn.utils.ResUtils;
import com.zendavel.qvpn.vpn.AuthenticationTypeEnum;
import com.zendavel.qvpn.vpn.EncryptionTypeEnum;
import com.zendavel.qvpn.vpn.OpenVpnFileDownload;
import com.zendavel.qvpn.vpn.OpenVpnFileDownloadStatus;
import com.zendavel.storage.database.RealmHelper;
import com.zendavel.storage.database.tables.NasEntry;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Implements its own view listeners and every callback interface used by its requests, so each
 * request is started with this activity as the listener and its outcome lands in the matching
 * method below. One mProgressDialog field is shared across the whole request chain.
 */
public class ProfileEditActivity extends TopBarActivity implements AdapterView
                                                                           .OnItemSelectedListener,
        CompoundButton
                .OnCheckedChangeListener, EditTier2TunnelListener, Tier2ConnectCallbackListener,
        AddTier2TunnelListener, ConfigCheckOpenVpnListener<ReqEditTierTwoTunnelModel>,
        ConfigImportOpenVpnListener, View.OnFocusChangeListener, EnableTunnelCallbackListener,
        OpenVpnFileDownloadStatus, PasswordEyeToggleListener {
    /**
     * Extra keys written by the createIntent methods and read in onCreate; isEditProfileCase only
     * checks whether MODEL_DATA is present, not what it holds.
     */
    private static final String MODEL_DATA = "MODEL_DATA";
    private static final String SID_DATA = "SID_DATA";
    private static final String IP_ADDR_DATA = "IP_ADDR_DATA";
    private static final String ADD_NEW_TUNNEL_DATA = "ADD_NEW_TUNNEL_DATA";
    /**
     * Key of the ServerProfileModel that sendResult returns and getDataFromIntent reads back.
     */
    private static final String PASS_DATA = "PASS_DATA";

    private static final String PORT_DATA = "PORT_DATA";

    private static final String PROTOCOL_DATA = "PROTOCOL_DATA";
    /**
     * Request code checked in onActivityResult for the dashboard login; it differs from
     * FILE_BROWSE_REQUEST_CODE (102) and STORAGE_PERMISSION_REQ_CODE (103), so each result can be
     * told apart.
     */
    private static final int NAS_LOGIN_REQUEST = 101;

    /**
     * Views are bound by ButterKnife; setupUiFieldTitles and the setUp* methods change their
     * labels and visibility, and isAllFieldsValid reads visibility to decide which fields to
     * check.
     */
    @BindView(R.id.et_profile_name)
    EditTextTF mEtProfileName;
    /**
     * Its label text is replaced by setupUiFieldTitles for the QNAP_NAS and NON_QNAP_NAS tunnel
     * types.
     */
    @BindView(R.id.tv_server_addr_title)

    TextView mTvServerAddrIp;
    @BindView(R.id.et_server_addr_ip)
    EditTextTF mEtServerAddrIp;
    @BindView(R.id.tv_port)
    TextviewTF mTvPort;
    @BindView(R.id.et_port)
    EditTextTF mEtPort;
    @BindView(R.id.spn_server_vpn_type)
    Spinner mSpnServerVpnType;
    @BindView(R.id.tv_server_authentication_title)
    TextviewTF mTvServerAuthenticationTitle;
    @BindView(R.id.spn_server_authentication)
    Spinner mSpnServerAuthentication;
    @BindView(R.id.tv_server_encryption_title)
    TextviewTF mTvServerEncryptionTitle;
    @BindView(R.id.spn_server_encryption)
    Spinner mSpnServerEncryption;
    @BindView(R.id.et_profile_username)
    EditTextTF mEtProfileUsername;
    @BindView(R.id.et_profile_password)
    EditTextTF mEtProfilePassword;
    @BindView(R.id.tv_preshared_key)
    TextviewTF mTvPresharedKey;
    @BindView(R.id.et_preshared_key)
    EditTextTF mEtPresharedKey;
    @BindView(R.id.tv_adv_options)
    TextviewTF mTvAdvOptions;
    @BindView(R.id.tv_basic_options)
    TextviewTF mTvBasicOptions;
    @BindView(R.id.sw_conn_immediately)
    Switch mSwConnImmediately;
    @BindView(R.id.ll_use_def_gateway)
    LinearLayout mLlUseDefGateway;
    @BindView(R.id.sw_use_def_gateway)
    Switch mSwUseDefGateway;
    @BindView(R.id.ll_allow_other_devices_connect)
    LinearLayout mLlAllowOtherDevicesConnect;
    @BindView(R.id.sw_allow_other_devices_connect)
    Switch mSwAllowOtherDevicesConnect;
    @BindView(R.id.ll_reconnect_vpn_lost)
    LinearLayout mLlReconnectVpnLost;
    @BindView(R.id.sw_reconnect_vpn_lost)
    Switch mSwReconnectVpnLost;
    @BindView(R.id.ll_browse_layout)
    LinearLayout mLlBrowseLayout;
    /**
     * Shows either the grey no-file placeholder or the picked file's name, and carries the file
     * selection error.
     */
    @BindView(R.id.tv_browse_file_name)
    EditText mEtBrowseFileName;

    @BindView(R.id.ll_ssl)
    LinearLayout mLlSsl;

    @BindView(R.id.sw_ssl)
    Switch mSwSsl;

    @BindView(R.id.tv_profile_name_title)
    TextView mTvProfileName;

    /**
     * Request code for the file chooser started by selectFileFromDevice and matched in
     * onActivityResult.
     */
    private final int FILE_BROWSE_REQUEST_CODE = 102;
    private static final int STORAGE_PERMISSION_REQ_CODE = 103;

    private String mScreenTitle;
    /**
     * Filled only in edit mode, where changeTitle uses it as the toolbar title.
     */
    private String mOriginalProfileName;

    private boolean mIsOpenVPnSelected;
    /**
     * Read by setUpForPptp and setUpForL2tp to pick the advanced or basic layout, so switching VPN
     * type keeps the open or closed state of the options.
     */
    private boolean mIsAdvOptnsOpen;
    /**
     * isSecure is captured from the SSL switch by getTier2Sid and reused for the download
     * protocol; isSsl mirrors the switch through onCheckedChanged and goes into the tunnel
     * metadata.
     */
    private boolean isSecure, isSsl;

    /**
     * These four follow their switches through onCheckedChanged; initViews attaches that listener
     * before onCreate calls setChecked, so edit values set to true reach them.
     * mIsConnectImmediately decides whether a successful save is followed by enabling the tunnel.
     */
    private boolean mIsConnectImmediately;
    private boolean mIsUseDefaultGateway;
    private boolean mIsAllowOtherDevicesConnect;
    private boolean mIsReconnectVpnLost;

    /**
     * Values loaded in edit mode; mOriginalPassword lets getPassword tell whether the password was
     * changed.
     */
    private String mOriginaluserName;
    private String mOriginalPassword;
    private String mOriginalPsk;
    private String mOriginalVpnSelection;
    private String mOriginalAuthSelection;
    private String mOriginalEncSelection;
    private String mOriginalIpAddr;

    private final String SCREEN_TITLE_FORMAT = "%1$s(%2$s)";

    /**
     * Display strings of the current spinner choices; makeRequest maps them back to config values
     * through the enums' name lookups.
     */
    private String mSelVpnType;
    private String mSelServerAuth;
    private String mSelServerEncryption;
    /**
     * Index and type of the edited tunnel; both stay null in add mode, and makeRequest then uses
     * the chosen VPN type's config code instead of mType.
     */
    private String mIndex;
    private String mType;
    private boolean mShare;
    /**
     * mSid, mIpaddress, mPort and mProtocol describe the current NAS connection from the intent
     * and are used for every add, edit, check, import and enable request.
     */
    private String mSid;
    private String mSubnetMask;
    private boolean mIsTunnelEnabled;
    private String mIpaddress;
    private String mPort;
    private String mProfileModelName;
    private String mProfileDisplayModelName;
    private ProgressDialog mProgressDialog;
    private ProtocolEnum mProtocol;
    /**
     * Session id returned by the tier-two login; kept for the OpenVPN download and returned in the
     * result.
     */
    private String mAuthSidTierTwo;
    private RawFileDownloader mRawFileDownloader;
    private FileUnzipper mFileUnzipper;
    private File mOvpnConfigParentFolder;
    private OpenVpnFileDownload mFileDownload;
    /**
     * Config file to upload; set by the file picker or the download, and null when the picked file
     * fails validation, which isAllFieldsValid then reports.
     */
    private File mOvpnFile;
    /**
     * Set when save takes the login-and-download path; it makes onResponseConnect start a download
     * and makes onErrorConnect keep the form open.
     */
    private boolean mIsOpenVpn;
    private final String FILE_CHOOSER_TYPE = "*/*";
    /**
     * Port typed for the tier-two login, reused by onResponseConnect for the download.
     */
    private String mOpenVpnPort;

    /**
     * AddNewTunnelTypeEnum which is passed to form helps to identify what type of form it is in case of non-edit behaviour.
     */
    private AddNewTunnelTypeEnum mAddNewTunnelTypeEnum;

    /**
     * Credentials returned by the dashboard login in onActivityResult and passed on in the result.
     */
    private String mUsernameForConnection;

    private String mPasswordForConnection;

    /**
     * Builds the edit-mode intent; no ADD_NEW_TUNNEL_DATA is added because onCreate takes the
     * tunnel type from the model's metadata.
     */
    static Intent createIntent(Context context, AvailableNetworkListModel modelData, String
            authSid, String ipaddress, String port, ProtocolEnum mProtocol) {
        Intent intent = new Intent(context, ProfileEditActivity.class);
        intent.putExtra(MODEL_DATA, modelData);
        intent.putExtra(SID_DATA, authSid);
        intent.putExtra(IP_ADDR_DATA, ipaddress);
        intent.putExtra(PORT_DATA, port);
        intent.putExtra(PROTOCOL_DATA, mProtocol);
        return intent;
    }

    /**
     * Builds the add-mode intent; without MODEL_DATA, onCreate treats the form as a new tunnel of
     * the given type.
     */
    public static Intent createIntent(Context context, String authSid, String ipaddress, String
            port, ProtocolEnum mProtocol, AddNewTunnelTypeEnum addNewTunnelTypeEnum) {
        Intent intent = new Intent(context, ProfileEditActivity.class);
        intent.putExtra(SID_DATA, authSid);
        intent.putExtra(IP_ADDR_DATA, ipaddress);
        intent.putExtra(PORT_DATA, port);
        intent.putExtra(PROTOCOL_DATA, mProtocol);
        intent.putExtra(ADD_NEW_TUNNEL_DATA, addNewTunnelTypeEnum);
        return intent;
    }

    /**
     * Reads the ServerProfileModel that sendResult stored under PASS_DATA, for the caller's
     * onActivityResult.
     */
    public static ServerProfileModel getDataFromIntent(Intent intentData) {
        return intentData.getExtras().getParcelable(PASS_DATA);
    }

    /**
     * initViews runs first so the spinners have adapters and listeners before edit mode sets their
     * selections.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.activity_profile_edit);
        setLeftIcon(R.drawable.close_icon, CrossIconClickListener.newInstance(this));
        updateTitle(R.string.add_new_tunnel);
        initViews();
        // Passed to PasswordTouchListener, so the password field can act differently when it holds
        // a stored value.
        boolean editProfileCase = false;
        if (isEditProfileCase()) {
            editProfileCase = true;
            mScreenTitle = ResUtils.getString(this, R.string.edit_vpn_conn);
            AvailableNetworkListModel modelData = getIntent().getParcelableExtra(MODEL_DATA);
            mIndex = modelData.getIndex();
            mType = modelData.getType();
            mShare = modelData.getShare();
            mSubnetMask = String.valueOf(modelData.getMask());

            // Counts as enabled only if the enabled flag is true and the status equals CONNECTED;
            // an enabled tunnel with any other status leaves the connect switch off.
            mIsTunnelEnabled = modelData.getIsEnabled() && modelData.getStatus() == TunnelStatusEnum.CONNECTED.getTunnelStatus();
            mSwConnImmediately.setChecked(mIsTunnelEnabled);

            mOriginalProfileName = modelData.getProfileName();
            mEtProfileName.setText(mOriginalProfileName);
            mOriginalIpAddr = modelData.getServerIp();
            mEtServerAddrIp.setText(mOriginalIpAddr);
            // The type string is parsed as an int, so a non-numeric type throws
            // NumberFormatException here.
            mSelVpnType = VpnTypeTier2Enum.getVpnNameFromType(Integer.parseInt(modelData.getType()));
            mOriginalVpnSelection = mSelVpnType;
            int vpnPos = VpnTypeTier2Enum.getVpnPosiitonFromName(mSelVpnType);
            this.mSpnServerVpnType.setSelection(vpnPos);
            // The VPN type cannot change while editing, since the request reuses the stored type.
            this.mSpnServerVpnType.setEnabled(false);
            changeTitle(vpnPos);
            //Metadata on modelData identifies which kind of tunnel form this edit case belongs to.
            mAddNewTunnelTypeEnum = modelData.getMetadata() == null ? null : modelData.getMetadata().getTunnelType();
            if (mAddNewTunnelTypeEnum == null) {
                throw new IllegalStateException("Invalid Metadata passed to profile edit actvity" +
                        "This activity should not be opened with invalid meta-data.");
            }else if(mAddNewTunnelTypeEnum.QNAP_NAS == mAddNewTunnelTypeEnum){
                mEtPort.setText(modelData.getMetadata().getPort());
                mSwSsl.setChecked(modelData.getMetadata().isSsl());
            }
            // Lays out the fields for the stored VPN type before the stored values are filled in.
            switch (VpnTypeTier2Enum.getVpnTypeFromName(mSelVpnType)) {
                case OPEN_VPN:
                    mIsOpenVPnSelected = true;
                    setupForOpenVpn();
                    break;
                case LT2P:
                    mIsOpenVPnSelected = false;
                    setUpForL2tp();
                    break;
                case PPTP:
                    mIsOpenVPnSelected = false;
                    setUpForPptp();
                    break;
                default:
                    break;
            }
            mOriginaluserName = modelData.getUser();
            mEtProfileUsername.setText(mOriginaluserName);
            mOriginalPassword = modelData.getPass();
            mEtProfilePassword.setText(mOriginalPassword);
            mOriginalPsk = modelData.getPsk();
            mEtPresharedKey.setText(mOriginalPsk);
            // Both the spinner position and the mSel* name are set, so makeRequest sees the stored
            // choice even if the user never touches the spinner.
            this.mSpnServerAuthentication.setSelection(AuthenticationTypeEnum.getAuthPosFromType
                    (modelData.getAuth()));
            mSelServerAuth = AuthenticationTypeEnum.getAuthNameFromType(modelData.getAuth());
            mOriginalAuthSelection = mSelServerAuth;
            this.mSpnServerEncryption.setSelection(EncryptionTypeEnum.getEncPosFromType(modelData
                    .getEnc()));
            mSelServerEncryption = EncryptionTypeEnum.getEncNameFromType(modelData.getEnc());
            mOriginalEncSelection = mSelServerEncryption;
            // Each switch and its mirror field are set together so sendResult returns the loaded
            // values when nothing is changed.
            mIsUseDefaultGateway = modelData.getGateway();
            mSwUseDefGateway.setChecked(mIsUseDefaultGateway);
            mIsAllowOtherDevicesConnect = modelData.getShare();
            mSwAllowOtherDevicesConnect.setChecked(mIsAllowOtherDevicesConnect);
            mIsReconnectVpnLost = modelData.getReconnect();
            mSwReconnectVpnLost.setChecked(mIsReconnectVpnLost);
        } else {
            this.mSpnServerVpnType.setEnabled(true);
            //Non-edit profile case.
            if (getIntent().hasExtra(ADD_NEW_TUNNEL_DATA)) {
                mAddNewTunnelTypeEnum = (AddNewTunnelTypeEnum) getIntent().getSerializableExtra
                        (ADD_NEW_TUNNEL_DATA);
            }
        }
        // The current NAS connection details are read in both modes.
        if (getIntent() != null) {
            mSid = getIntent().getStringExtra(SID_DATA);
            mIpaddress = getIntent().getStringExtra(IP_ADDR_DATA);
            mPort = getIntent().getStringExtra(PORT_DATA);
            mProtocol = (ProtocolEnum) getIntent().getSerializableExtra(PROTOCOL_DATA);
        }
        if (mAddNewTunnelTypeEnum != null) {
            setupUiFieldTitles();
        }
        mEtProfilePassword.setOnTouchListener(new PasswordTouchListener(mEtProfilePassword, editProfileCase, this));
        // onFocusChange clears the password whenever this field gains focus.
        mEtProfilePassword.setOnFocusChangeListener(this);
        // Starts with the placeholder shown until onActivityResult receives a file.
        setNoFileSelectedError();
    }

    /**
     * On a granted storage permission, opens the file chooser the user asked for; if it is
     * refused, shows an info dialog instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case STORAGE_PERMISSION_REQ_CODE:

                if (PermissionUtils.verifyPermissions(grantResults)) {
                    selectFileFromDevice();
                } else
                    DialogCreator.infoDialog(this, ResUtils.getString(R.string
                            .err_30_storage_perm_granted));
                break;

            default:
                break;
        }
    }

    /**
     * Sets the server address and profile name labels for QNAP_NAS and NON_QNAP_NAS; VYPRVPN_NAS
     * and other values keep the default labels.
     */
    private void setupUiFieldTitles() {
        switch (mAddNewTunnelTypeEnum) {
            case QNAP_NAS:
                mTvServerAddrIp.setText(ResUtils.getString(this, R.string
                        .profile_server_addr_qnap_nas_title));
                mTvProfileName.setText(ResUtils.getString(this, R.string
                        .profile_name_qnap_nas_title));
                mAddNewTunnelTypeEnum = AddNewTunnelTypeEnum.QNAP_NAS;
                break;
            case NON_QNAP_NAS:
                mTvServerAddrIp.setText(ResUtils.getString(this, R.string
                        .profile_server_addr_other_vpn_title));
                mTvProfileName.setText(ResUtils.getString(this, R.string
                        .profile_name_non_qnap_nas_title));
                mAddNewTunnelTypeEnum = AddNewTunnelTypeEnum.NON_QNAP_NAS;
                break;
            case VYPRVPN_NAS:
                mAddNewTunnelTypeEnum = AddNewTunnelTypeEnum.VYPRVPN_NAS;
                break;
            default:
                break;
        }
    }

    /**
     * Fills the three spinners with their defaults, then routes all spinners to onItemSelected and
     * all five switches to onCheckedChanged.
     */
    private void initViews() {
        setUpVpnSpinner();
        setUpAuthenticationSpinner();
        setUpEncryptionSpinner();
        mSpnServerVpnType.setOnItemSelectedListener(this);
        mSpnServerAuthentication.setOnItemSelectedListener(this);
        mSpnServerEncryption.setOnItemSelectedListener(this);
        mSwConnImmediately.setOnCheckedChangeListener(this);
        mSwUseDefGateway.setOnCheckedChangeListener(this);
        mSwAllowOtherDevicesConnect.setOnCheckedChangeListener(this);
        mSwReconnectVpnLost.setOnCheckedChangeListener(this);
        mSwSsl.setOnCheckedChangeListener(this);
    }


    /**
     * Lists every EncryptionTypeEnum constant in declaration order and starts with the default,
     * keeping mSelServerEncryption in step with the shown item.
     */
    private void setUpEncryptionSpinner() {
        ArrayAdapter<EncryptionTypeEnum> adapter = new ArrayAdapter<>
                (this, R.layout.spinner_row, EncryptionTypeEnum
                        .values());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnServerEncryption.setAdapter(adapter);
        mSpnServerEncryption.setSelection(EncryptionTypeEnum.getDefaultSelection()
                .getEncryptionPosition());
        mSelServerEncryption = EncryptionTypeEnum.getDefaultSelection()
                .getEncryptionDisplayString();
    }

    /**
     * Same pattern as the encryption spinner, for AuthenticationTypeEnum.
     */
    private void setUpAuthenticationSpinner() {
        ArrayAdapter<AuthenticationTypeEnum> adapter = new ArrayAdapter<>
                (this, R.layout.spinner_row, AuthenticationTypeEnum.values());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnServerAuthentication.setAdapter(adapter);
        mSpnServerAuthentication.setSelection(AuthenticationTypeEnum.getDefaultSelection()
                .getAuthPosition());
        mSelServerAuth = AuthenticationTypeEnum.getDefaultSelection().getAuthenticationDisplayString();
    }

    /**
     * Leaves out the first VpnTypeTier2Enum constant, so adapter position p holds values()[p + 1]
     * and an enum of n constants shows n - 1 items.
     */
    private void setUpVpnSpinner() {
        VpnTypeTier2Enum[] vpnTypes = Arrays.copyOfRange(VpnTypeTier2Enum.values(), 1,
                VpnTypeTier2Enum.values().length);
        ArrayAdapter<VpnTypeTier2Enum> adapter = new ArrayAdapter<>
                (this, R.layout.spinner_row, vpnTypes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnServerVpnType.setAdapter(adapter);
        mSpnServerVpnType.setSelection(VpnTypeTier2Enum.getDefaultSelection().getVpnPosition());
        mSelVpnType = VpnTypeTier2Enum.getDefaultSelection().getVpnDisplayString();
    }

    /**
     * PPTP basic layout: authentication and encryption hidden, only the link to advanced options
     * shown.
     */
    private void setupForPptpBasicOptns() {
        this.mTvAdvOptions.setVisibility(View.VISIBLE);
        this.mTvBasicOptions.setVisibility(View.GONE);
        this.mTvServerEncryptionTitle.setVisibility(View.GONE);
        this.mSpnServerEncryption.setVisibility(View.GONE);
        this.mSpnServerAuthentication.setVisibility(View.GONE);
        this.mTvServerAuthenticationTitle.setVisibility(View.GONE);
    }

    /**
     * PPTP advanced layout: authentication and encryption shown, with the link back to basic
     * options.
     */
    private void setupForPptpAdvOptns() {
        this.mTvAdvOptions.setVisibility(View.GONE);
        this.mTvBasicOptions.setVisibility(View.VISIBLE);
        this.mTvServerEncryptionTitle.setVisibility(View.VISIBLE);
        this.mSpnServerEncryption.setVisibility(View.VISIBLE);
        this.mSpnServerAuthentication.setVisibility(View.VISIBLE);
        this.mTvServerAuthenticationTitle.setVisibility(View.VISIBLE);

    }

    /**
     * PPTP uses the server address but no pre-shared key and no config file; port views depend on
     * the tunnel type.
     */
    void setUpForPptp() {
        this.mEtServerAddrIp.setEnabled(true);
        setupPortViews();
        this.mTvPresharedKey.setVisibility(View.GONE);
        this.mEtPresharedKey.setVisibility(View.GONE);
        this.mLlBrowseLayout.setVisibility(View.GONE);
        if (mIsAdvOptnsOpen) {
            setupForPptpAdvOptns();
        } else {
            setupForPptpBasicOptns();
        }
    }

    /**
     * L2TP shows the pre-shared key and never encryption; only authentication changes with the
     * advanced toggle.
     */
    private void setUpForL2tp() {
        this.mEtServerAddrIp.setEnabled(true);
        setupPortViews();
        this.mTvPresharedKey.setVisibility(View.VISIBLE);
        this.mEtPresharedKey.setVisibility(View.VISIBLE);
        this.mTvServerEncryptionTitle.setVisibility(View.GONE);
        this.mSpnServerEncryption.setVisibility(View.GONE);
        this.mLlBrowseLayout.setVisibility(View.GONE);
        if (mIsAdvOptnsOpen) {
            setupForL2tpAdvOptns();
        } else {
            setupForL2tpBasicOptns();
        }
    }

    private void setupForL2tpAdvOptns() {
        this.mTvAdvOptions.setVisibility(View.GONE);
        this.mTvBasicOptions.setVisibility(View.VISIBLE);
        this.mSpnServerAuthentication.setVisibility(View.VISIBLE);
        this.mTvServerAuthenticationTitle.setVisibility(View.VISIBLE);
    }

    private void setupForL2tpBasicOptns() {
        this.mTvAdvOptions.setVisibility(View.VISIBLE);
        this.mTvBasicOptions.setVisibility(View.GONE);
        this.mSpnServerAuthentication.setVisibility(View.GONE);
        this.mTvServerAuthenticationTitle.setVisibility(View.GONE);
    }

    /**
     * OpenVPN hides the key, authentication and encryption. The file browse row appears only when
     * adding a NON_QNAP_NAS tunnel, both option links are hidden, and the server address is locked
     * while editing.
     */
    private void setupForOpenVpn() {
        this.mTvPresharedKey.setVisibility(View.GONE);
        this.mEtPresharedKey.setVisibility(View.GONE);
        this.mTvServerEncryptionTitle.setVisibility(View.GONE);
        this.mSpnServerEncryption.setVisibility(View.GONE);
        this.mSpnServerAuthentication.setVisibility(View.GONE);
        this.mTvServerAuthenticationTitle.setVisibility(View.GONE);
        if (mAddNewTunnelTypeEnum == AddNewTunnelTypeEnum.NON_QNAP_NAS && !isEditProfileCase()) {
            this.mLlBrowseLayout.setVisibility(View.VISIBLE);
        } else {
            this.mTvAdvOptions.setVisibility(View.GONE);
            this.mLlBrowseLayout.setVisibility(View.GONE);
        }
        this.mTvAdvOptions.setVisibility(View.GONE);
        this.mTvBasicOptions.setVisibility(View.GONE);
        setupPortViews();
        this.mEtServerAddrIp.setEnabled(!(isEditProfileCase()));
    }

    /**
     * Port and SSL belong only to QNAP_NAS; because isAllFieldsValid checks the port only when
     * visible, other types skip port validation.
     */
    private void setupPortViews() {
        if (mAddNewTunnelTypeEnum == AddNewTunnelTypeEnum.QNAP_NAS) {
            this.mLlSsl.setVisibility(View.VISIBLE);
            this.mTvPort.setVisibility(View.VISIBLE);
            this.mEtPort.setVisibility(View.VISIBLE);
        } else {
            this.mLlSsl.setVisibility(View.GONE);
            this.mTvPort.setVisibility(View.GONE);
            this.mEtPort.setVisibility(View.GONE);
        }
    }

    private void setupForOpenVpnBasicOptns() {
        this.mTvAdvOptions.setVisibility(View.VISIBLE);
        this.mTvBasicOptions.setVisibility(View.GONE);
        this.mLlBrowseLayout.setVisibility(View.GONE);
    }

    private void setupForOpenVpnAdvOptns() {
        this.mTvAdvOptions.setVisibility(View.GONE);
        this.mTvBasicOptions.setVisibility(View.VISIBLE);
        this.mLlBrowseLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Reruns the setup for the current VPN type, which reads mIsAdvOptnsOpen, then sets the two
     * links last so exactly one is visible: advanced open shows the basic link, closed shows the
     * advanced link.
     */
    private void showAdvancedOptions(boolean showAdvOptns) {
        int showAdvOptnsViewVisibility = showAdvOptns ? View.VISIBLE : View.GONE;
        switch (VpnTypeTier2Enum.getVpnTypeFromName(mSelVpnType)) {
            case OPEN_VPN:
                setupForOpenVpn();
                break;
            case LT2P:
                setUpForL2tp();
                break;
            case PPTP:
                setUpForPptp();
                break;
            default:
                break;
        }
        this.mTvBasicOptions.setVisibility(showAdvOptnsViewVisibility);
        this.mTvAdvOptions.setVisibility(showAdvOptns ? View.GONE : View.VISIBLE);
    }

    /**
     * The position argument is ignored; the title is always the original profile name.
     */
    private void changeTitle(int position) {
        updateTitle(mOriginalProfileName);
    }

    /**
     * Save starts nothing unless every visible field is valid.
     */
    @OnClick({R.id.save_btn, R.id.delete_btn, R.id.tv_adv_options, R.id.tv_basic_options, R.id
            .btn_browse_openvpn_file})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.save_btn:
                if (isAllFieldsValid()) {
                    // Adding an OpenVPN tunnel for QNAP_NAS needs a login to that server and a
                    // downloaded config before the save request; other saves go straight to
                    // makeRequest.
                    if (VpnTypeTier2Enum.getVpnTypeFromName(mSelVpnType) == VpnTypeTier2Enum
                            .OPEN_VPN && mAddNewTunnelTypeEnum == AddNewTunnelTypeEnum.QNAP_NAS
                            && !isEditProfileCase()) {
                        mIsOpenVpn = true;
                        getTier2Sid();
                    } else {
                        makeRequest();
                    }
                }
                break;
            // Closes without setting a result.
            case R.id.delete_btn:
                finish();
                break;
            case R.id.tv_adv_options:
                mIsAdvOptnsOpen = true;
                showAdvancedOptions(mIsAdvOptnsOpen);
                // Asks the parent to scroll the now visible link into view.
                mTvBasicOptions.getParent().requestChildFocus(mTvBasicOptions, mTvBasicOptions);
                break;
            case R.id.tv_basic_options:
                mIsAdvOptnsOpen = false;
                showAdvancedOptions(mIsAdvOptnsOpen);
                mTvAdvOptions.getParent().requestChildFocus(mTvAdvOptions, mTvAdvOptions);
                break;

            case R.id.btn_browse_openvpn_file:
                // The chooser is opened only with read storage permission; otherwise the request
                // result continues in onRequestPermissionsResult.
                if (PermissionUtils.isPermissionGranted(this, android.Manifest.permission
                        .READ_EXTERNAL_STORAGE)) {
                    selectFileFromDevice();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{android.Manifest
                            .permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION_REQ_CODE);
                }
                break;
        }
    }

    /**
     * Asks for any openable content of any MIME type through a chooser; with no app to handle it,
     * an info dialog is shown instead of a crash.
     */
    protected void selectFileFromDevice() {
        Intent fileChooserIntent = new Intent();
        fileChooserIntent.setType(FILE_CHOOSER_TYPE);
        fileChooserIntent.setAction(Intent.ACTION_GET_CONTENT);
        fileChooserIntent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(
                    Intent.createChooser(fileChooserIntent, ResUtils.getString(R.string
                            .msg_ovpn_file_chooser)),
                    FILE_BROWSE_REQUEST_CODE);
        } catch (ActivityNotFoundException ex) {
            DialogCreator.infoDialog(this, ResUtils.getString(R.string.err_29_no_file_manager));
        }
    }

    /**
     * Dismisses any dialog left from an earlier step, such as the login and download, before
     * showing the saving dialog.
     */
    private void makeRequest() {
        LoadingDialogHelper.dismissLoadingDialog(this, mProgressDialog);
        mProgressDialog = LoadingDialogHelper.showLoadingDialog(this, mProgressDialog, R.string
                .saving, false);
        ReqNasInfo protocolProperties = new ReqNasInfo(mPort, mProtocol);
        // Share, reconnect and gateway follow their switches; the mask is always the TierTwoHelper
        // default.
        ReqEditTierTwoTunnelModel reqModel = null;
        // Each VPN type fills a different set of fields: OpenVPN sends no authentication,
        // encryption or key; L2TP sends authentication and key; PPTP sends authentication and
        // encryption.
        switch (VpnTypeTier2Enum.getVpnTypeFromName(mSelVpnType)) {
            case OPEN_VPN:
                reqModel = new ReqEditTierTwoTunnelModel(protocolProperties, mIndex, (mType ==
                        null ? String.valueOf
                        (VpnTypeTier2Enum.OPEN_VPN.getConfigApiVpnType()) : mType), mEtProfileName
                        .getText().toString(), mEtProfileUsername.getText().toString(),
                        getPassword(), mEtServerAddrIp.getText().toString(), null, null,
                        switchValue(mSwAllowOtherDevicesConnect), switchValue(mSwReconnectVpnLost),
                        switchValue(mSwUseDefGateway),
                        TierTwoHelper.getDefaultMaskValue(), mSid, null, mIpaddress,
                        getTier2Metadata());
                // A new OpenVPN tunnel is saved in two steps: this config check upload, then the
                // import started by onSuccessUploadFile, so the add request below is not sent.
                if (!isEditProfileCase()) {
                    ReqConfigCheckOpenVpnModel uploadOvpnModel = new ReqConfigCheckOpenVpnModel
                            (reqModel.getProtocolProperties(), mIpaddress, mSid, OvpnFileHelper
                                    .prepareFilePart(mOvpnFile));
                    new ConfigCheckOpenVpnApiRequest().makeRequest(new ConfigCheckOpenVpnCallback<>
                            (this, reqModel, false), uploadOvpnModel);
                    return;
                }
                break;
            case LT2P:
                reqModel = new ReqEditTierTwoTunnelModel(protocolProperties, mIndex, (mType ==
                        null ? String.valueOf
                        (VpnTypeTier2Enum.LT2P.getConfigApiVpnType()) : mType), mEtProfileName
                        .getText().toString(), mEtProfileUsername.getText().toString(),
                        getPassword(), mEtServerAddrIp.getText().toString(),
                        String.valueOf(AuthenticationTypeEnum.getAuthConfigFromName
                                (mSelServerAuth)),
                        null, switchValue(mSwAllowOtherDevicesConnect),
                        switchValue(mSwReconnectVpnLost),
                        switchValue(mSwUseDefGateway), TierTwoHelper
                        .getDefaultMaskValue(), mSid, mEtPresharedKey.getText().toString(),
                        mIpaddress, getTier2Metadata());
                break;
            case PPTP:
                reqModel = new ReqEditTierTwoTunnelModel(protocolProperties, mIndex, (mType ==
                        null ? String.valueOf
                        (VpnTypeTier2Enum.PPTP.getConfigApiVpnType()) : mType), mEtProfileName
                        .getText().toString(), mEtProfileUsername.getText().toString(),
                        getPassword(), mEtServerAddrIp.getText().toString(),
                        String.valueOf(AuthenticationTypeEnum.getAuthConfigFromName
                                (mSelServerAuth)),
                        String.valueOf(EncryptionTypeEnum.getEncConfigFromName
                                (mSelServerEncryption)),
                        switchValue(mSwAllowOtherDevicesConnect),
                        switchValue(mSwReconnectVpnLost),
                        switchValue(mSwUseDefGateway), TierTwoHelper
                        .getDefaultMaskValue(), mSid, null, mIpaddress, getTier2Metadata());
                break;
            default:
                break;
        }
        // Edit and add share the same request model and differ only in endpoint and callback.
        if (isEditProfileCase()) {
            editProfileSendRequest(reqModel);
        } else
            AddProfileSendRequest(reqModel);
    }

    /**
     * Returns null when the field still equals the loaded password, otherwise the encoded field
     * text. In add mode mOriginalPassword is null, so the password is always sent encoded.
     */
    private String getPassword() {
        return (mOriginalPassword != null && mOriginalPassword.equals(mEtProfilePassword
                .getText().toString())) ? null : RealmHelper.getEncodedText(mEtProfilePassword
                .getText().toString());
    }

    /**
     * Converts a switch to the "1" or "0" string the request model takes.
     */
    private static String switchValue(Switch optionSwitch) {
        return optionSwitch.isChecked() ? "1" : "0";
    }

    /**
     * Logs in to the QNAP NAS typed in the form, using the form's port, SSL choice and
     * credentials, to get the SID needed to download its OpenVPN config. onResponseConnect
     * continues from there. The SSL choice and port apply to this login and the download only;
     * requests to the connected NAS keep mProtocol and mPort.
     */
    private void getTier2Sid() {
        // Stored in fields because onResponseConnect reuses this port and SSL choice for the
        // download.
        mOpenVpnPort = mEtPort.getText().toString();
        isSecure = mSwSsl.isChecked();
        ReqNasInfo protocolProperties = new ReqNasInfo(mOpenVpnPort,
                ProtocolEnum.getProtocol(isSecure));
        ReqNasLoginModel reqModel = new ReqNasLoginModel(protocolProperties, mEtServerAddrIp.getText().toString(),
                mEtProfileUsername.getText().toString(), RealmHelper.getEncodedText(mEtProfilePassword.getText().toString()));
        // This dialog is not dismissed on the download path; it stays up until makeRequest or a
        // failure callback replaces or dismisses it.
        mProgressDialog = LoadingDialogHelper.showLoadingDialog(this, mProgressDialog, R.string
                .saving, false);
        new NasLoginApiRequest().makeRequest(new Tier2ConnectApiCallback(this), reqModel);
    }

    /**
     * Edit mode depends only on MODEL_DATA being in the launch intent, so every check in the class
     * agrees for the activity's life.
     */
    private boolean isEditProfileCase() {
        return getIntent().hasExtra(MODEL_DATA);
    }

    /**
     * The false flag marks the callback as not being in edit mode.
     */
    private void AddProfileSendRequest(ReqEditTierTwoTunnelModel reqModel) {
        new AddTierTwoTunnelApiRequest().makeRequest(new AddTierTwoTunnelCallback(this, false),
                reqModel);
    }

    private void editProfileSendRequest(ReqEditTierTwoTunnelModel reqModel) {
        new EditTierTwoTunnelApiRequest().makeRequest(new EditTierTwoTunnelCallback(this), reqModel);
    }

    /**
     * Builds the result from current field text, selections and the switch mirror fields; the
     * password goes in as typed, not encoded. Every outcome returns RESULT_OK, so callers must
     * read the success flags. Login credentials, session id and model names are set only after a
     * NAS login.
     */
    private void sendResult(boolean saveSuccess, boolean connectSuccess) {
        Intent intent = new Intent();
        ServerProfileModel serverProfileModel = ServerProfileModel.newBuilder()
                .mProfileName(mEtProfileName.getText().toString())
                .mServerAddress(mEtServerAddrIp.getText().toString())
                .mVpnType(mSelVpnType)
                .mUsernameName(mEtProfileUsername.getText().toString())
                .mPasswordName(mEtProfilePassword.getText().toString())
                .mPreSharedkey(mEtPresharedKey.getText().toString())
                .mAuthenticationType(mSelServerAuth)
                .mEncryptionType(mSelServerEncryption)
                .mIsUseDefGateway(mIsUseDefaultGateway)
                .mIsAllowOtherDevicesConnect(mIsAllowOtherDevicesConnect)
                .mIsReconnectVpnLost(mIsReconnectVpnLost)
                .mIsAddEditSuccess(saveSuccess)
                .mIsConnectSuccess(connectSuccess)
                .mUsernameForConnection(mUsernameForConnection)
                .mPasswordForConnection(mPasswordForConnection)
                .mAuthSidTierTwo(mAuthSidTierTwo)
                .mTunnelModelName(mProfileModelName)
                .mTunnelDisplaymodelName(mProfileDisplayModelName)
                .build();
        intent.putExtra(PASS_DATA, serverProfileModel);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Computes every error first, then shows only the first one in a fixed order (name, address,
     * user, password, key, port, file) and focuses that field. For example, with an empty name and
     * a bad address only the name error appears.
     */
    private boolean isAllFieldsValid() {
        String profileNameValidityError = NasSetupFormValidator.validateNasName(this, mEtProfileName.getText().toString());
        String ipAddrValidityError = NasSetupFormValidator.validateDomainIpAddr(this, mEtServerAddrIp.getText().toString());
        // The address is compared with the connected NAS only when its format is valid.
        if (ipAddrValidityError == null) {
            ipAddrValidityError = validateEqualityOfTunnelNasIp(mEtServerAddrIp.getText().toString());
        }
        String userNameValidityError = NasSetupFormValidator.validateUsername(this, mEtProfileUsername.getText().toString());
        String passwordValidityError = NasSetupFormValidator.validatePasswordDashboard(this, mEtProfilePassword.getText().toString());
        String pskValidityError = NasSetupFormValidator.validatePreSharedKey(this, mEtPresharedKey.getText().toString());
        String portValidationError = NasSetupFormValidator.validatePort(this, mEtPort.getText().toString());
        String fileSelectionError = NasSetupFormValidator.validateOvpnFile(this, mOvpnFile);
        if (profileNameValidityError != null) {
            mEtProfileName.setError(profileNameValidityError);
            mEtProfileName.requestFocus();
        } else if (ipAddrValidityError != null) {
            mEtServerAddrIp.setError(ipAddrValidityError);
            mEtServerAddrIp.requestFocus();
        } else if (userNameValidityError != null) {
            mEtProfileUsername.setError(userNameValidityError);
            mEtProfileUsername.requestFocus();
        } else if (passwordValidityError != null) {
            mEtProfilePassword.setError(passwordValidityError);
            mEtProfilePassword.requestFocus();
        } else if (mEtPresharedKey.getVisibility() == View.VISIBLE && pskValidityError != null) {
            mEtPresharedKey.setError(pskValidityError);
            mEtPresharedKey.requestFocus();
        } else if (mEtPort.getVisibility() == View.VISIBLE && portValidationError != null) {
            mEtPort.setError(portValidationError);
            mEtPort.requestFocus();
        } else if (mLlBrowseLayout.getVisibility() == View.VISIBLE && fileSelectionError != null) {
            showFileSelectionError(fileSelectionError);
        } else {
            return true;
        }
        return false;
    }

    /**
     * Returns an error when the typed address matches the stored address of the connected NAS,
     * ignoring case; with no stored entry it returns null.
     */
    @Nullable
    private String validateEqualityOfTunnelNasIp(@NonNull String serverIP) {
        NasEntry nasForNasId = NasEntryDbManager.getNasForNasId(ConnectionInfo.getNasId());
        return nasForNasId != null && serverIP.equalsIgnoreCase(nasForNasId.getIpAddress()) ? ResUtils.getString(R.string.tunnel_ip_nas_ip_equal) : null;
    }

    private void showFileSelectionError(String fileSelectionError) {
        mEtBrowseFileName.setError(fileSelectionError);
        mEtBrowseFileName.requestFocus();
    }

    /**
     * Helper method to show no file error.
     */
    private void setNoFileSelectedError() {
        // The placeholder is normal grey text, not an error; onActivityResult switches to white
        // once a file is picked.
        mEtBrowseFileName.setTextColor(ResUtils.getColor(this, R.color.c8_hit_gray));
        mEtBrowseFileName.setText(R.string.err_28_no_file_selected);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Tells the three spinners apart by view id; a new VPN type also rebuilds the visible
        // fields.
        if (parent.getId() == mSpnServerVpnType.getId()) {
            mSelVpnType = parent.getItemAtPosition(position).toString();
            updateViewForSpecificVpn(VpnTypeTier2Enum.getVpnTypeFromPosition(position));
        } else if (parent.getId() == mSpnServerAuthentication.getId()) {
            Object itemAtPosition = parent.getItemAtPosition(position);
            mSelServerAuth = itemAtPosition.toString();
            // A non-enum item passes null, which leaves the encryption spinner unchanged.
            updateEncryptionSpinnerItems(itemAtPosition instanceof AuthenticationTypeEnum ? (AuthenticationTypeEnum) itemAtPosition : null);
        } else if (parent.getId() == mSpnServerEncryption.getId()) {
            mSelServerEncryption = parent.getItemAtPosition(position).toString();
        }
    }

    /**
     * PAP and CHAP disable the encryption spinner, moving it to position 0 only for QNAP_NAS;
     * MS_CHAP and MS_CHAP_V2 move it to position 1 and enable it. Because this runs on each
     * authentication selection, it can change an encryption choice loaded in edit mode.
     */
    private void updateEncryptionSpinnerItems(@Nullable AuthenticationTypeEnum selServerAuth) {
        if (null != selServerAuth) {
            switch (selServerAuth) {
                case PAP:
                case CHAP:
                    if (mAddNewTunnelTypeEnum == AddNewTunnelTypeEnum.QNAP_NAS) {
                        mSpnServerEncryption.setSelection(0, true);
                    }
                    mSpnServerEncryption.setEnabled(false);
                    break;
                case MS_CHAP:
                case MS_CHAP_V2:
                    mSpnServerEncryption.setSelection(1, true);
                    mSpnServerEncryption.setEnabled(true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Same mapping that onCreate uses in edit mode, applied when the user picks a VPN type.
     */
    private void updateViewForSpecificVpn(VpnTypeTier2Enum vpnType) {
        switch (vpnType) {
            case OPEN_VPN:
                mIsOpenVPnSelected = true;
                setupForOpenVpn();
                break;
            case LT2P:
                mIsOpenVPnSelected = false;
                setUpForL2tp();
                break;
            case PPTP:
                mIsOpenVPnSelected = false;
                setUpForPptp();
                break;
            default:
                break;
        }
    }

    /**
     * Resets all three selections to their defaults, whichever spinner reported it.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        mSelVpnType = VpnTypeTier2Enum.getDefaultSelection().getVpnDisplayString();
        mSelServerAuth = AuthenticationTypeEnum.getDefaultSelection().getAuthenticationDisplayString();
        mSelServerEncryption = EncryptionTypeEnum.getDefaultSelection().getEncryptionDisplayString();
    }

    /**
     * makeRequest reads the switches directly, while sendResult and the enable decision use these
     * mirror fields.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == mSwConnImmediately) {
            mIsConnectImmediately = mSwConnImmediately.isChecked();
        } else if (buttonView == mSwUseDefGateway) {
            mIsUseDefaultGateway = mSwUseDefGateway.isChecked();
        } else if (buttonView == mSwAllowOtherDevicesConnect) {
            mIsAllowOtherDevicesConnect = mSwAllowOtherDevicesConnect.isChecked();
        } else if (buttonView == mSwReconnectVpnLost) {
            mIsReconnectVpnLost = mSwReconnectVpnLost.isChecked();
        } else if (buttonView == mSwSsl) {
            isSsl = mSwSsl.isChecked();
        }
    }

    @Override
    public void onResponseEditServerProfile(ResEditTierTwoTunnelModel responseModel) {
        LoadingDialogHelper.dismissLoadingDialog(this, mProgressDialog);
        if (mIsConnectImmediately)
            makeReqToEnableTunnel(responseModel);
        else
            sendResult(true, false);

    }

    @Override
    public void onErrorEditServerProfile(int resolve) {
        LoadingDialogHelper.dismissLoadingDialog(this, mProgressDialog);
        DialogCreator.infoDialog(this, ResUtils.getString(resolve));
    }

    /**
     * On the download path, creates a folder under the app's internal files directory, keeps the
     * session id and downloads the config with the port and protocol from getTier2Sid; the result
     * arrives in onSuccessFileDownloadedPath or a failure callback.
     */
    @Override
    public void onResponseConnect(ResNasLoginModel responseModel) {
        if (this.mIsOpenVpn) {
            this.mRawFileDownloader = new RawFileDownloader();
            this.mFileUnzipper = new FileUnzipper();
            this.mOvpnConfigParentFolder = new File(mContext.getFilesDir(), "OpenVpnTierTwoConfig");
            this.mOvpnConfigParentFolder.mkdirs();
            this.mAuthSidTierTwo = responseModel.getAuthSid();
            this.mFileDownload = new OpenVpnFileDownload(this.mFileUnzipper, this.mRawFileDownloader, this);
            this.mFileDownload.downloadOvpnFile(this.mOvpnConfigParentFolder.getAbsolutePath(), ProtocolEnum.getProtocol(isSecure).getProtocol(), this.mEtServerAddrIp.getText().toString(), this.mOpenVpnPort, this.mAuthSidTierTwo);
            return;
        }
        // On the dashboard login path, records the server's model names and session and closes,
        // reporting both save and connection success.
        LoadingDialogHelper.dismissLoadingDialog(this, this.mProgressDialog);
        mProfileModelName = responseModel.getModel().ModelName;
        mProfileDisplayModelName = responseModel.getModel().DisplayModelName;
        mAuthSidTierTwo = responseModel.getAuthSid();
        sendResult(true, true);
    }

    /**
     * On the OpenVPN QNAP NAS add path nothing is saved yet, so the form stays open as after a
     * failed download. Otherwise closes once the dialog is dismissed, reporting save success and
     * no connection.
     */
    @Override
    public void onErrorConnect(int resolve) {
        LoadingDialogHelper.dismissLoadingDialog(this, mProgressDialog);
        // A null listener leaves the form open after the dialog; otherwise dismissing the dialog
        // closes it.
        DialogCreator.infoDialog(this, ResUtils.getString(resolve), mIsOpenVpn ? null : new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendResult(true, false);
            }
        });
    }

    @Override
    public void onResponseAddServerProfile(ResEditTierTwoTunnelModel responseModel, boolean
            isInEditMode) {
        LoadingDialogHelper.dismissLoadingDialog(this, mProgressDialog);
        if (mIsConnectImmediately)
            makeReqToEnableTunnel(responseModel);
        else
            sendResult(true, false);

    }

    /**
     * Enables the tunnel with the type and index from the server's response, so a newly added
     * tunnel, which has no mIndex, can be addressed.
     */
    private void makeReqToEnableTunnel(ResEditTierTwoTunnelModel responseModel) {
        mProgressDialog = LoadingDialogHelper.showLoadingDialog(this, mProgressDialog, R.string
                .enabling_msg, false);
        EnableTunnelManager.newInstance(this, this, mIpaddress, mSid, mPort, mProtocol,
                String.valueOf(responseModel.getData().getType()), String.valueOf(responseModel
                        .getData().getIndex()), false).enableTunnel();
    }

    /**
     * Overload for the OpenVPN import response; same enable request.
     */
    private void makeReqToEnableTunnel(ResConfigImportOpenVpnModel responseModel) {
        mProgressDialog = LoadingDialogHelper.showLoadingDialog(this, mProgressDialog, R.string
                .enabling_msg, false);
        EnableTunnelManager.newInstance(this, this, mIpaddress, mSid, mPort, mProtocol,
                String.valueOf(responseModel.getData().getType()), String.valueOf(responseModel
                        .getData().getIndex()), false).enableTunnel();
    }

    @Override
    public void onErrorAddServerProfile(int resolve, boolean isInEditMode) {
        LoadingDialogHelper.dismissLoadingDialog(this, mProgressDialog);
        DialogCreator.infoDialog(this, ResUtils.getString(resolve));
    }

    @Override
    public void onSuccessUploadFile(ResConfigCheckOpenVpnModel responseModel, ReqEditTierTwoTunnelModel reqModelObj, boolean isInEditMode) {
        if (reqModelObj == null || !(reqModelObj instanceof ReqEditTierTwoTunnelModel))
            return;

        if (responseModel.getError() == 0) {
            ReqEditTierTwoTunnelModel reqModel = (ReqEditTierTwoTunnelModel) reqModelObj;
            ReqNasInfo protocolProperties = new ReqNasInfo(mPort, mProtocol);
            ReqConfigImportOpenVpnModel uploadOvpnModel = new ReqConfigImportOpenVpnModel(protocolProperties,
                    reqModel.getType(), reqModel.getName(), reqModel.getUser(), reqModel.getPass(),
                    reqModel.getShare(), reqModel.getReconnect(), reqModel.getGateway(),
                    reqModel.getMask(), reqModel.getSid(), reqModel.getIpAddr(), OvpnFileHelper.prepareFilePart(mOvpnFile), getTier2Metadata());
            new ConfigImportOpenVpnApiRequest().makeRequest(new ConfigImportOpenVpnCallback(this, isInEditMode), uploadOvpnModel);
        }
    }

    @NonNull
    private String getTier2Metadata() {
        return mAddNewTunnelTypeEnum == AddNewTunnelTypeEnum.QNAP_NAS ? Tier2Metadata.newInstance(mAddNewTunnelTypeEnum, mEtPort.getText().toString(), isSsl).toJson() : Tier2Metadata.newInstance(mAddNewTunnelTypeEnum).toJson();
    }

    @Override
    public void onErrorUploadFile(int resolve, boolean mIsInEditMode) {
        LoadingDialogHelper.dismissLoadingDialog(this, mProgressDialog);
        DialogCreator.infoDialog(this, ResUtils.getString(resolve));
    }

    @Override
    public void onSuccessConfigImport(ResConfigImportOpenVpnModel responseModel, boolean isInEditMode) {
        LoadingDialogHelper.dismissLoadingDialog(this, mProgressDialog);
        if (mIsConnectImmediately)
            makeReqToEnableTunnel(responseModel);
        else
            sendResult(true, false);
    }

    @Override
    public void onErrorConfigImport(int resolve) {
        LoadingDialogHelper.dismissLoadingDialog(this, mProgressDialog);
        DialogCreator.infoDialog(this, ResUtils.getString(resolve));
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.et_profile_password) {
            if (hasFocus) {
                mEtProfilePassword.setText(R.string.empty_text);
            }
        }

    }

    /**
     * Here we receive the info from dashboard activity if we reached dashboard activity for
     * connecting to nas, and the file picked in the file browser.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == NAS_LOGIN_REQUEST) {
            // Logs in with the credentials returned by the dashboard over the current connection;
            // mIsOpenVpn is not set here, so onResponseConnect takes its closing path.
            if (resultCode == RESULT_OK) {
                mUsernameForConnection = DashboardConnectivityActivity.getUsernameFromIntent(data);
                mPasswordForConnection = DashboardConnectivityActivity.getPasswordFromIntent(data);
                ReqNasInfo protocolProperties = new ReqNasInfo(mPort, mProtocol);
                ReqNasLoginModel reqModel = new ReqNasLoginModel(protocolProperties, mEtServerAddrIp.getText().toString(),
                        mUsernameForConnection, RealmHelper.getEncodedText(mPasswordForConnection));
                mProgressDialog = LoadingDialogHelper.showLoadingDialog(this, mProgressDialog, R.string
                        .connecting, false);
                new NasLoginApiRequest().makeRequest(new Tier2ConnectApiCallback(this), reqModel);
            }
        }

        if (requestCode == FILE_BROWSE_REQUEST_CODE) {
            // A cancelled chooser returns no data, and the previous file stays selected.
            if (data != null && data.getData() != null) {
                String filePath = getFilePathFromURI(data.getData());
                String fileName = getFileNameFromUri(data.getData());
                // With a real path, the file is validated and passed with the typed server address
                // to updateIpInFileForNonQnapNas. The address is read now, so it must be typed
                // before browsing.
                if (filePath != null) {
                    File fileWithInvalidIp = new File(filePath);
                    mOvpnFile = NasSetupFormValidator.isValidOvpnFile(fileWithInvalidIp) ? TierTwoHelper.updateIpInFileForNonQnapNas(fileWithInvalidIp, mEtServerAddrIp.getText().toString()) : null;
                } else {
                    //in case the file browser doesn't return the file path, read the
                    // content through an input stream instead.
                    InputStream inputStream = null;
                    try {
                        inputStream = getContentResolver().openInputStream(data.getData());
                    } catch (FileNotFoundException e) {
                        QnapLog.e(e);
                    }
                    boolean isValidFileName = NasSetupFormValidator.isValidOvpnFile(fileName);
                    mOvpnFile = isValidFileName ? TierTwoHelper.updateIpInFileForNonQnapNas(inputStream, mEtServerAddrIp.getText().toString()) : null;
                    // The stream is closed here only when it was not handed to the helper.
                    if (!isValidFileName && inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            QnapLog.e(e);
                        }
                    }
                }
                // The name is shown even for an invalid file; mOvpnFile is then null and the file
                // error appears on save.
                mEtBrowseFileName.setTextColor(ResUtils.getColor(this, R.color.c11_white));
                mEtBrowseFileName.setText(fileName);
                mEtBrowseFileName.setError(null);
            }
        }
    }

    /**
     * For content URIs, queries the DATA column of the first row; a provider without that column
     * throws IllegalArgumentException and the method returns null. File URIs give their path
     * directly, and other schemes return null.
     */
    public String getFilePathFromURI(Uri contentUri) {
        String ret = null;
        if (contentUri.getScheme().equals("content")) {
            Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                    ret = cursor.getString(column_index);
                }
            } catch (IllegalArgumentException e) {
                return ret;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if (contentUri.getScheme().equals("file")) {
            ret = contentUri.getPath();
        }
        return ret;
    }

    /**
     * For content URIs, reads the display name of the first row. For file URIs, keeps the text
     * after the last slash, so a path ending in "/dir/a.ovpn" becomes "a.ovpn"; a path with no
     * slash is kept whole.
     */
    public String getFileNameFromUri(Uri contentUri) {
        String ret = null;
        if (contentUri.getScheme().equals("content")) {
            Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        ret = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                    }
                } finally {
                    cursor.close();
                }
            }
        } else if (contentUri.getScheme().equals("file")) {
            ret = contentUri.getPath();
            int cut = ret.lastIndexOf('/');
            if (cut != -1) {
                ret = ret.substring(cut + 1);
            }
        }
        return ret;
    }

    @Override
    public void onEnabledTunnel(ResEnableDisableTierTwoTunnelModel responseModel) {
        LoadingDialogHelper.dismissLoadingDialog(this, mProgressDialog);
        sendResult(true, true);
    }

    @Override
    public void onErrorEnablingTunnel(ErrorInfo errorInfo, int resolve, boolean isInEditMode) {
        QnapLog.e("error in enabling tunnel: " + errorInfo);
        LoadingDialogHelper.dismissLoadingDialog(this, mProgressDialog);
        DialogCreator.infoDialog(this, ResUtils.getString(R.string.err_16_enabling_tunnel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendResult(true, false);
            }
        });
    }

    @Override
    public void onZipParsingFailed(ErrorInfo error) {
        LoadingDialogHelper.dismissLoadingDialog(this, mProgressDialog);
        DialogCreator.infoDialog(this, ResUtils.getString(R.string.err_33_creating_tunnel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onVpnDownloadFailed(ErrorInfo error) {
        LoadingDialogHelper.dismissLoadingDialog(this, mProgressDialog);
        DialogCreator.infoDialog(this, ResUtils.getString(R.string.err_33_creating_tunnel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onSuccessFileDownloadedPath(File path) {
        if (NasSetupFormValidator.isPrivateIP(mEtServerAddrIp.getText().toString())) {
            mOvpnFile = TierTwoHelper.updateIpAddressInFile(path, mEtServerAddrIp.getText().toString());
        } else {
            mOvpnFile = path;
        }
        makeRequest();
    }

    @Override
    public void toShowPassword(boolean enable) {
        NasSetupFormValidator.configurePwdEye(mEtProfilePassword,enable);
    }
}
