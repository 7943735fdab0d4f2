/*
 * Runs the form for adding a NAS by hand, adding one found by discovery, or editing a stored one;
 * onCreate picks the mode from the launching intent's extras. On save, the fields are validated
 * and checked against stored entries for duplicates. The entry is then written to Realm, either
 * directly or after the NAS's country is resolved asynchronously. A public address goes to the
 * country lookup API. A private address uses the device's GPS location, or the device-country API
 * if that fails. The successful paths end in onLatLongResponse or the direct-save branch, which
 * write the entry, log it, and return a NasSetupModel to the caller through sendResult.
 */
package com.zendavel.qvpn.nassetup;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.zendavel.qvpn.R;
import com.zendavel.qvpn.api.multclrequests.ApiMultCountryLatLongReceiver;
import com.zendavel.qvpn.api.multclrequests.CountryResponseModel;
import com.zendavel.qvpn.api.multclrequests.DeviceCountryReceiver;
import com.zendavel.qvpn.api.multclrequests.MultipleCountryLatencyApiRequests;
import com.zendavel.qvpn.api.multclrequests.ResCountryLatencyModel;
import com.zendavel.qvpn.connection_logs.ConnectionLogsDbManager;
import com.zendavel.qvpn.core.ui.activity.CrossIconClickListener;
import com.zendavel.qvpn.core.ui.activity.TopBarActivity;
import com.zendavel.qvpn.core.ui.view.typeface.ButtonTF;
import com.zendavel.qvpn.core.ui.view.typeface.EditTextTF;
import com.zendavel.qvpn.core.ui.view.typeface.TextviewTF;
import com.zendavel.qvpn.dashboard.DashboardActivity;
import com.zendavel.qvpn.debugtools.DebugLogMessagesEnum;
import com.zendavel.qvpn.debugtools.QnapLog;
import com.zendavel.qvpn.discovery.DeviceInfo;
import com.zendavel.qvpn.location.LocationSettingsCallback;
import com.zendavel.qvpn.location.LocationUtils;
import com.zendavel.qvpn.location.PermissionUtils;
import com.zendavel.qvpn.nas.NasEntryDbManager;
import com.zendavel.qvpn.nas.NasRowItemViewModel;
import com.zendavel.qvpn.qnapcloud.CalculateLatencyAsync;
import com.zendavel.qvpn.utils.DialogCreator;
import com.zendavel.qvpn.utils.QnapTextUtils;
import com.zendavel.qvpn.utils.ResUtils;
import com.zendavel.qvpn.utils.ScreenUtils;
import com.zendavel.qvpn.vpn.VpnTypeEnum;
import com.zendavel.storage.database.RealmHelper;
import com.zendavel.storage.database.tables.NasEntry;
import com.zendavel.storage.database.tables.NasProperties;
import com.zendavel.storage.database.utils.NasTypeEnum;
import com.zendavel.storage.database.utils.PortHelper;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.HashMap;

/**
 * Acts as its own listener for the switches, the spinner, password focus and the eye toggle, and
 * as receiver for both country lookups, so every callback works on this instance's fields.
 */
public class NasSetupActivity extends TopBarActivity implements
        CompoundButton.OnCheckedChangeListener,
        AdapterView.OnItemSelectedListener,
        ApiMultCountryLatLongReceiver, DeviceCountryReceiver,
        PasswordEyeToggleListener, View.OnFocusChangeListener {

    private final static String NAS_TYPE = "nas_type";
    /**
     * Extra key for the NasSetupModel returned in the result intent; getResult and
     * getNasSetupFromIntent read the same key.
     */
    private final static String PASS_DATA = "102";
    /**
     * Extra key carrying a discovered NAS; onCreate looks at it only when NAS_ID is absent.
     */
    private final static String MODEL_DATA = "model_data";
    /**
     * Set when editing from the dashboard; it locks the name and IP fields and disables the
     * connect-immediately switch.
     */
    private final static String FROM_TIER_ONE = "FROM_TIER_ONE";
    private final static String COUNTRY_DATA = "country";
    /**
     * The presence of this extra selects edit mode in onCreate, ahead of MODEL_DATA.
     */
    private static String NAS_ID = "nas_id";
    /**
     * Request codes matched in onRequestPermissionsResult and onActivityResult to resume the
     * location flow.
     */
    private static final int LOCATION_PERMISSION_REQ_CODE = 103;
    private static final int REQUEST_CHECK_SETTINGS = 104;
    private boolean mIsSecureLogin;
    private boolean mConnImmediately;
    private int mNasIdFromIntent;
    private int mDiscoveredNasIcon;
    private String mNasSecurePort;
    private String mNasNonSecurePort;
    private String mExternalSecurePort;
    private String mExternalNonSecurePort;
    private String mUserSelectedLanPort;
    private String mUserSelectedInternetPort;
    /**
     * Defaults to true, so a new entry keeps its password unless Stay signed in is turned off;
     * edit mode overwrites it with the stored flag.
     */
    private boolean mIsRememberMe = true;
    /**
     * Saved with the entry; loaded from the stored entry and forced to true when an edited entry's
     * IP address changes.
     */
    private boolean mUserOverride;
    private boolean mIsFromDashboard;
    /**
     * Defaults to true; decides whether the port fields can be edited and how PortHelper derives
     * the LAN and Internet ports.
     */
    private boolean mIsDetectPortAuto = true;
    /**
     * Display string of the chosen VPN type, turned back into a spinner position by
     * updateNasDetailsInDb.
     */
    private String mSelVpnType;
    private String mNasAuthentication;
    private String mNasEncryption;
    private NasTypeEnum mNasTypeEnum;
    /**
     * Name and IP as first loaded, compared case-insensitively on save to detect renames and
     * address changes; in manual-add mode both stay null.
     */
    private String mOldIpAddress;
    private String mOldNasName;
    private boolean mIsLocationRetrievalInProgress;
    private NasRowItemViewModel nasData;
    /**
     * Non-null only in edit mode; save, duplicate checks and logging test it to tell editing from
     * adding.
     */
    private NasEntry nasEntry;
    private LocationUtils mLocationUtils;
    /**
     * Handler of the most recent waiting dialog; each showProgressLoader call replaces it, and
     * dismissDialog signals only the current one.
     */
    private Handler mProgressHandler;
    @BindView(R.id.nas_header_parent)
    RelativeLayout mNasListHeaderParent;
    @BindView(R.id.nas_list_header_textview)
    TextView mNasListHeader;
    @BindView(R.id.et_nas_name)
    EditTextTF mEtNasName;
    @BindView(R.id.tv_nas_qth_port)
    TextviewTF mTvNasQthPort;
    @BindView(R.id.tv_basic_options)
    TextView mTvBasicOptn;
    @BindView(R.id.tv_adv_options)
    TextviewTF mTvAdvOptions;
    @BindView(R.id.et_nas_qth_psk)
    EditTextTF mEtNasQthPsk;
    @BindView(R.id.tv_nas_qth_psk)
    TextviewTF mTvNasQthPsk;
    @BindView(R.id.et_nas_qth_port)
    EditTextTF mEtNasQthPort;
    @BindView(R.id.et_nas_ip)
    EditTextTF mEtNasIp;
    @BindView(R.id.et_nas_username)
    EditTextTF mEtNasUsername;
    @BindView(R.id.et_nas_password)
    EditTextTF mEtNasPassword;
    @BindView(R.id.sw_secure_login)
    Switch mSwSecureLogin;
    @BindView(R.id.sw_stay_signed_in)
    Switch mSwStaySignedIn;
    @BindView(R.id.sw_conn_immediately)
    Switch mSwConnImmediately;
    @BindView(R.id.sw_detect_port_auto)
    Switch mSwDetectPortAuto;
    @BindView(R.id.et_lan_port_value)
    EditText mEdLanPort;
    @BindView(R.id.et_internet_port_value)
    EditText mEdInternetPort;
    @BindView(R.id.save_btn)
    ButtonTF mSaveBtn;
    @BindView(R.id.tv_nas_vpn_title)
    TextView mTvVpnTitle;
    @BindView(R.id.spn_vpn_type)
    Spinner mSpnVpnType;
    @BindView(R.id.delete_btn)
    ButtonTF mDeleteBtn;
    @BindView(R.id.ll_conn_immediately)
    LinearLayout mLlConnImmediately;
    @BindView(R.id.ll_port_container)
    LinearLayout mLlPortContainer;
    @BindView(R.id.view_hide_click)
    View mViewHide;
    @BindView(R.id.ll_detect_port_auto_container)
    LinearLayout mLlDetectPortContainer;

    private boolean mEnablePwdEyeToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated here so the views bound below exist before any of them is
        // touched.
        setContentViewWithToolbar(R.layout.activity_nas_setup);

        setLeftIcon(R.drawable.close_icon, CrossIconClickListener.newInstance(this));
        mNasListHeaderParent.setPadding(ResUtils.getDimen(mContext, R.dimen.nas_setup_padding)
                , ResUtils.getDimen(mContext, R.dimen.nas_header_default_padding), ResUtils.getDimen(mContext, R.dimen.nas_setup_padding)
                , ResUtils.getDimen(mContext, R.dimen.nas_header_default_padding));

        // The adapter must be in place before edit mode calls setSelection, otherwise there is no
        // position to select.
        setUpVpnSpinner();

        boolean eyeShowPwdStatus = false;

        // Edit mode: the stored entry supplies every field, and the password eye starts enabled.
        if (getIntent().hasExtra(NAS_ID)) {
            eyeShowPwdStatus = true;
            mNasIdFromIntent = getIntent().getIntExtra(NAS_ID, -1);
            mIsFromDashboard = getIntent().getBooleanExtra(FROM_TIER_ONE, false);
            setupForTierOneEdit(mIsFromDashboard);

            nasEntry = NasEntryDbManager.getNasRealmResultsById(mNasIdFromIntent);
            // Edit mode relies on the passed id matching a row; a missing row stops the screen
            // rather than letting it save a half-filled entry.
            if (nasEntry == null) {
                // Throw exception as there shouldn't be case where nasEntry is null.
                throw new IllegalArgumentException("No Nas Entry exists for this NasId..");
            }

            // The assignments inside setText keep the loaded values for change detection on save.
            mEtNasName.setText(mOldNasName = nasEntry.getName());
            mEtNasIp.setText(mOldIpAddress = nasEntry.getIpAddress());
            changeTitle(nasEntry.getName());

            // The QID header appears only when the entry is linked to a QID that has a value.
            if (nasEntry.getAssociatedQid() != null && nasEntry.getAssociatedQid().getQid() != null) {
                mNasListHeaderParent.setVisibility(View.VISIBLE);
                mNasListHeader.setText(getHeaderText(nasEntry.getAssociatedQid().getQid()));
            } else {
                mNasListHeaderParent.setVisibility(View.GONE);
            }

            NasProperties nasEntryType = nasEntry.getNasEntryType();
            if (nasEntryType != null) {
                mEtNasUsername.setText(nasEntryType.getUsername());
                mEtNasPassword.setText(RealmHelper.getDecodedText(nasEntryType.getPassword()));
                // A stored QTH port of -1 is shown as an empty field instead of the number.
                mEtNasQthPort.setText(nasEntryType.getQthPort() == -1 ? null : String.valueOf(nasEntryType.getQthPort()));
                mEtNasQthPsk.setText(nasEntryType.getQthPsk());
                mUserOverride = nasEntryType.isUserOverridden();
                mIsSecureLogin = nasEntryType.isUseSSL();
                mIsDetectPortAuto = nasEntryType.isUseDPA();
                mNasNonSecurePort = nasEntryType.getServerNonSecurePort();
                mNasSecurePort = nasEntryType.getServerSecurePort();
                mExternalSecurePort = nasEntryType.getExternalSSLPort();
                mExternalNonSecurePort = nasEntryType.getExternalNonSSLPort();
                mUserSelectedLanPort = nasEntryType.getUserSelectedLanPort();
                mUserSelectedInternetPort = nasEntryType.getUserSelectedInternetPort();
                mIsRememberMe = nasEntryType.isRememberMe();
                mNasTypeEnum = NasTypeEnum.getNasType(nasEntryType.getNasType());
                mSwSecureLogin.setChecked(mIsSecureLogin);
                mSwDetectPortAuto.setChecked(mIsDetectPortAuto);
                // The stored VPN type is the spinner position, so it selects the row directly.
                // mSelVpnType is set here because the spinner listener is not attached yet.
                int vpnPos = nasEntryType.getVpnType();
                mSpnVpnType.setSelection(vpnPos);
                mSelVpnType = VpnTypeEnum.getVpnNameFromPosition(vpnPos);
            }

            // Imported entries fall back to the server's non-secure port for LAN and the external
            // non-secure port for Internet when the user never chose a port. Other types show only
            // what the user chose.
            if (mNasTypeEnum == NasTypeEnum.IMPORTED) {
                updateLanPort(mUserSelectedLanPort == null ? mNasNonSecurePort : mUserSelectedLanPort);
                updateInternetPort(mUserSelectedInternetPort == null ? mExternalNonSecurePort : mUserSelectedInternetPort);
            } else {
                updateLanPort(mUserSelectedLanPort);
                updateInternetPort(mUserSelectedInternetPort);
            }

        } else if (getIntent().hasExtra(MODEL_DATA)) {
            // Discovered mode: name, IP, icon and ports come from the parcelled row model, and the
            // non-secure port fills both the LAN and Internet fields.
            mNasTypeEnum = NasTypeEnum.DISCOVERED;

            nasData = getIntent().getExtras().getParcelable(MODEL_DATA);
            changeTitle(nasData.getNasName());
            mDiscoveredNasIcon = nasData.getNasIconDrawableRes();

            mEtNasName.setText(mOldNasName = nasData.getNasName());
            mEtNasIp.setText(mOldIpAddress = nasData.getNasIpAddress());

            mNasSecurePort = nasData.getNasSecurePort();
            mNasNonSecurePort = nasData.getNasNonSecurePort();
            updateLanPort(mNasNonSecurePort);
            updateInternetPort(mNasNonSecurePort);

            if (nasData.getNasQid() != null) {
                mNasListHeaderParent.setVisibility(View.VISIBLE);
                mNasListHeader.setText(getHeaderText(nasData.getNasQid()));
            } else {

                mNasListHeaderParent.setVisibility(View.GONE);
            }
        } else {
            // Add this NAS from the NAS setup screen
            mNasTypeEnum = NasTypeEnum.ADDED_MANUALLY;
            changeTitle(null);

            mNasTypeEnum = NasTypeEnum.ADDED_MANUALLY;
            mNasListHeaderParent.setVisibility(View.GONE);
            mNasSecurePort = PortHelper.getDefaultSecurePort();
            mNasNonSecurePort = PortHelper.getDefaultNonSecurePort();
            updateLanPort(mNasNonSecurePort);
            updateInternetPort(mNasNonSecurePort);
        }

        // Listeners are attached only after the initial setChecked and setSelection calls, so
        // loading stored values does not run onCheckedChanged and overwrite the stored ports with
        // recomputed ones.
        mSwStaySignedIn.setChecked(mIsRememberMe);
        mSpnVpnType.setOnItemSelectedListener(this);
        mSwStaySignedIn.setOnCheckedChangeListener(this);
        mSwSecureLogin.setOnCheckedChangeListener(this);
        mSwConnImmediately.setOnCheckedChangeListener(this);
        mSwDetectPortAuto.setOnCheckedChangeListener(this);
        // Passing null still makes the overlay clickable, so it absorbs taps over the dimmed port
        // fields when auto-detect is on.
        mViewHide.setOnClickListener(null);
        mEtNasPassword.setOnTouchListener(new PasswordTouchListener(mEtNasPassword, eyeShowPwdStatus, this));
        mEtNasPassword.setOnFocusChangeListener(this);
        // From the dashboard the connect-immediately switch cannot be changed; sendResult also
        // skips the connection start in that case.
        if (mIsFromDashboard) {
            mSwConnImmediately.setEnabled(false);
        } else {
            mSwConnImmediately.setEnabled(true);
        }
    }

    /**
     * Starts the private-IP path. It clears cached device info, creates LocationUtils with the
     * callback below, and either reads GPS at once or asks for permission, which resumes in
     * onRequestPermissionsResult.
     */
    void setupForLocRetrieval() {
        DeviceInfo.clearInfo();  // Clear existing data
        mIsLocationRetrievalInProgress = true;
        mLocationUtils = new LocationUtils(this, new LocationCallback());

        if (PermissionUtils.isPermissionGranted(this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            showProgressLoader(R.string.saving);
            mLocationUtils.getGpsLocation(this);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQ_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case LOCATION_PERMISSION_REQ_CODE:
                showProgressLoader(R.string.saving);
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    mLocationUtils.getGpsLocation(this);
                } else {
                    errorGettingGpsLocation();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                showProgressLoader(R.string.saving);
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // All required changes were successfully made
                        mLocationUtils.setupLocationRequest(this);
                        break;
                    case Activity.RESULT_CANCELED:
                    default:
                        // The user was asked to change settings, but chose not to
                        errorGettingGpsLocation();
                        break;
                }
                break;
        }
    }

    /**
     * Shared fallback for every location failure. The waiting dialog is replaced, and the
     * device-country request answers through onReceiveDeviceCountry.
     */
    private void errorGettingGpsLocation() {
        dismissDialog();
        showProgressLoader(R.string.saving);
        new MultipleCountryLatencyApiRequests(this).sendDeviceCountryRequest();
    }

    /**
     * GPS success path: location updates stop before the result is saved, so no further fixes
     * arrive after the entry is written.
     */
    private void saveDeviceInfo(double latitude, double longitude, String countryName, String countryCode) {
        mLocationUtils.stopLocationUpdates();
        saveDeviceLocationInfo(latitude, longitude, countryName, countryCode);
    }

    /**
     * Turns a device location into the same single-entry map the lookup API returns, keyed by the
     * entered IP, so a private NAS is saved with the device's country through onLatLongResponse.
     */
    private void saveDeviceLocationInfo(double latitude, double longitude, String countryName, String countryCode) {
        DeviceInfo.setValues(countryName, countryCode, latitude, longitude);
        CountryResponseModel model = new CountryResponseModel(countryName, latitude, longitude, countryCode);
        HashMap<String, CountryResponseModel> device = new HashMap<>(1);
        device.put(mEtNasIp.getText().toString(), model);
        onLatLongResponse(device);
    }

    @Override
    protected void onDestroy() {
        if (mLocationUtils != null) {
            mLocationUtils.stopLocationUpdates();
        }
        super.onDestroy();
    }

    /**
     * Spinner rows follow VpnTypeEnum.values() order, so a row index doubles as the stored VPN
     * type number.
     */
    private void setUpVpnSpinner() {

        VpnTypeEnum vpnTypes[] = VpnTypeEnum.values();
        String vpnTypeArray[] = new String[vpnTypes.length];
        for (int x = 0; x < vpnTypeArray.length; x++) {
            vpnTypeArray[x] = vpnTypes[x].getVpnDisplayString();
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_row, vpnTypeArray);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnVpnType.setAdapter(adapter);
    }

    /**
     * Editing from the dashboard locks the name and IP; other fields stay editable.
     */
    private void setupForTierOneEdit(boolean isFromDashboard) {
        mEtNasIp.setEnabled(!isFromDashboard);
        mEtNasName.setEnabled(!isFromDashboard);
    }

    /**
     * Clearing the error first removes a stale validation message when a port is replaced
     * programmatically.
     */
    private void updateInternetPort(String internetPort) {
        mEdInternetPort.setError(null);
        mEdInternetPort.setText(internetPort);
    }

    private void updateLanPort(String lanPort) {
        mEdLanPort.setError(null);
        mEdLanPort.setText(lanPort);
    }

    /**
     * A null or empty title falls back to the "add new NAS" string; otherwise the NAS name becomes
     * the title.
     */
    private void changeTitle(@Nullable String title) {
        String screenTitle = getResources().getText((R.string.add_new_nas)).toString();
        if (!TextUtils.isEmpty(title)) {
            screenTitle = title;
        }
        updateTitle(screenTitle);
    }

    private String getHeaderText(String headerText) {
        return ResUtils.getString(this, R.string.qnapcloud_id) + headerText;
    }

    @OnClick({R.id.tv_nas_username, R.id.tv_nas_password, R.id.save_btn
            , R.id.delete_btn, R.id.tv_nas_name_title, R.id.tv_nas_ip_title, R.id.tv_adv_options
            , R.id.tv_basic_options})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_nas_username:
                mEtNasUsername.requestFocus();
                break;
            case R.id.tv_nas_password:
                mEtNasPassword.requestFocus();
                break;
            // Save picks one of three routes. An edited entry whose IP changed loses its icon and
            // is resolved again. A discovered entry is always resolved. Otherwise the entry is
            // written at once only when the IP equals the loaded one.
            case R.id.save_btn:
                if (isAllFieldsValid()) {
                    String enteredIpAddr = mEtNasIp.getText().toString();
                    String enteredNasName = mEtNasName.getText().toString();

                    // A rename updates the name shown in existing connection logs for this NAS id.
                    if (nasEntry != null && (!enteredNasName.equalsIgnoreCase(mOldNasName))) {
                        // update name in connection log.
                        ConnectionLogsDbManager.updateConnectionLog(mNasIdFromIntent, enteredNasName);
                    }

                    // The icon reset must happen inside a Realm transaction because nasEntry is a
                    // managed object.
                    if (nasEntry != null && (!enteredIpAddr.equalsIgnoreCase(mOldIpAddress))) {
                        Realm realm = Realm.getDefaultInstance();
                        realm.beginTransaction();
                        nasEntry.setIconPath(ResUtils.getImagePathFromDrawableRes(R.drawable.no_nas_icon));
                        realm.commitTransaction();
                        realm.close();
                        mUserOverride = true;
                        fetchCountryFromIp(enteredIpAddr);
                    } else if (nasEntry == null && getIntent().hasExtra(MODEL_DATA)) {
                        fetchCountryFromIp(enteredIpAddr);
                    } else {
                        // In manual-add mode mOldIpAddress is null, and equalsIgnoreCase(null) is
                        // false, so a new manual entry always goes to fetchCountryFromIp. An
                        // unchanged edit reuses the stored country name.
                        if (enteredIpAddr.equalsIgnoreCase(mOldIpAddress)) {
                            int nasId = updateNasDetailsInDb(NasEntryDbManager.getCountryName(enteredIpAddr));
                            if (nasEntry == null) {
                                QnapLog.q(mContext, DebugLogMessagesEnum.S_NUM_39_NAS_ADDED, mEtNasName.getText().toString());
                            } else {
                                QnapLog.q(mContext, DebugLogMessagesEnum.S_NUM_43_EDIT_NAS, mEtNasName.getText().toString());
                            }

                            sendResult(nasId);
                        } else {
                            fetchCountryFromIp(enteredIpAddr);
                        }
                    }
                }
                break;
            // This button only hides the keyboard and closes the screen; nothing is written to the
            // database here.
            case R.id.delete_btn:
                ScreenUtils.hideKeyboard(this);
                finish();
                break;
            case R.id.tv_nas_name_title:
                mEtNasName.requestFocus();
                break;
            case R.id.tv_nas_ip_title:
                mEtNasIp.requestFocus();
                break;
            // Applies the current auto-detect state before showing the port rows, so they appear
            // dimmed or editable as they should.
            case R.id.tv_adv_options:
                updatePortsVisibility();
                mLlDetectPortContainer.setVisibility(View.VISIBLE);
                mLlPortContainer.setVisibility(View.VISIBLE);
                mTvAdvOptions.setVisibility(View.GONE);
                mTvBasicOptn.setVisibility(View.VISIBLE);
                mTvBasicOptn.getParent().requestChildFocus(mTvBasicOptn, mTvBasicOptn);

                break;
            case R.id.tv_basic_options:
                mLlDetectPortContainer.setVisibility(View.GONE);
                mLlPortContainer.setVisibility(View.GONE);
                mTvAdvOptions.setVisibility(View.VISIBLE);
                mTvBasicOptn.setVisibility(View.GONE);
                // Asking the parent to focus the toggle label keeps the newly shown or hidden
                // section in view.
                mTvAdvOptions.getParent().requestChildFocus(mTvAdvOptions, mTvAdvOptions);
                break;
        }
    }

    /**
     * Recomputes both port fields from the NAS type, the secure and auto-detect flags and the
     * known ports; it runs whenever one of those switches changes.
     */
    void updatePortsDetails() {
        updateLanPort(PortHelper.getLanPort(mNasTypeEnum, mIsSecureLogin,
                mIsDetectPortAuto, mNasSecurePort, mNasNonSecurePort, mExternalSecurePort,
                mExternalNonSecurePort));
        updateInternetPort(PortHelper.getInternetPort(mNasTypeEnum,
                mIsSecureLogin, mIsDetectPortAuto, mNasSecurePort, mNasNonSecurePort,
                mExternalSecurePort, mExternalNonSecurePort));
    }

    /**
     * Each call creates a new dialog handler; the message code is interpreted by the handler from
     * DialogCreator.
     */
    private void showProgressLoader(@StringRes int message) {
        mProgressHandler = DialogCreator.getWaitingDialogHandler(this, ResUtils.getString(this, message), false, null);
        if (mProgressHandler != null) {
            mProgressHandler.sendEmptyMessage(1);
        }
    }

    /**
     * A private address cannot be located by the lookup API, so the device's own location is used.
     * A public address goes to the country API with this activity as receiver. The result then
     * comes back through onLatLongResponse, which saves, measures latency and logs.
     */
    private void fetchCountryFromIp(String ipAddr) {
        if (NasSetupFormValidator.isPrivateIP(ipAddr)) {
            setupForLocRetrieval();
        } else {
            showProgressLoader(R.string.saving);
            new MultipleCountryLatencyApiRequests(new String[]{ipAddr}
                    , true, this).sendRequest();
        }
    }

    /**
     * Every validator runs, but only the first error in this fixed order (name, IP, PSK, QTH port,
     * username, password, LAN port, Internet port) is shown and focused. The duplicate check runs
     * only when all fields pass.
     */
    private boolean isAllFieldsValid() {
        boolean isValid = false;
        String nasNameValidityError = NasSetupFormValidator.validateNasName(this, mEtNasName.getText().toString());
        String ipAddrValidityError = NasSetupFormValidator.validateDomainIpAddr(this, mEtNasIp.getText().toString());
        String qthPskValidityError = NasSetupFormValidator.validatePreSharedKey(this, mEtNasQthPsk.getText().toString());
        String qthPortValidityError = NasSetupFormValidator.validateQthPort(this, mEtNasQthPort.getText().toString());
        String userNameValidityError = NasSetupFormValidator.validateUsername(this, mEtNasUsername.getText().toString());
        // The password rule depends on Stay signed in, and the port rules depend on the
        // auto-detect switch, so validity changes with those toggles.
        String passwordValidityError = NasSetupFormValidator.validatePassword(this, mEtNasPassword.getText().toString(), mIsRememberMe);
        String lanPortValidityError = NasSetupFormValidator.validateLanPort(this, mEdLanPort.getText().toString(), mSwDetectPortAuto.isChecked());
        String internetPortValidityError = NasSetupFormValidator.validateInternetPort(this, mEdInternetPort.getText().toString(), mSwDetectPortAuto.isChecked());

        if (nasNameValidityError != null) {
            mEtNasName.setError(nasNameValidityError);
            mEtNasName.requestFocus();
        } else if (ipAddrValidityError != null) {
            mEtNasIp.setError(ipAddrValidityError);
            mEtNasIp.requestFocus();
        } else if (qthPskValidityError != null) {
            mEtNasQthPsk.setError(qthPskValidityError);
            mEtNasQthPsk.requestFocus();
        } else if (qthPortValidityError != null) {
            mEtNasQthPort.setError(qthPortValidityError);
            mEtNasQthPort.requestFocus();
        } else if (userNameValidityError != null) {
            mEtNasUsername.setError(userNameValidityError);
            mEtNasUsername.requestFocus();
        } else if (passwordValidityError != null) {
            mEtNasPassword.setError(passwordValidityError);
            mEtNasPassword.requestFocus();
        } else if (lanPortValidityError != null) {
            mEdLanPort.setError(lanPortValidityError);
            mEdLanPort.requestFocus();
        } else if (internetPortValidityError != null) {
            mEdInternetPort.setError(internetPortValidityError);
            mEdInternetPort.requestFocus();
        } else if (!isNasEligibleToAddOrUpdate()) {
            showDialogForDuplicateNas();
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Returns the form values to the caller as a NasSetupModel. When connect-immediately is on and
     * the screen was not opened from the dashboard, it also starts the dashboard with a connection
     * request for the saved id.
     */
    private void sendResult(int nasId) {
        Intent intent = new Intent();
        NasSetupModel nasSetupModel = NasSetupModel.newBuilder()
                .mNasName(mEtNasName.getText().toString())
                .mNasIp(mEtNasIp.getText().toString())
                .mVpnType(mSelVpnType)
                .mNasUsername(mEtNasUsername.getText().toString())
                .mNasPassword(mEtNasPassword.getText().toString())
                .mStaySignedIn(mIsRememberMe)
                .mSecureLogin(mIsSecureLogin)
                .mNasAuthentication(mNasAuthentication)
                .mNasEncryption(mNasEncryption)
                .mConnImmediately(mConnImmediately)
                .build();

        intent.putExtra(PASS_DATA, nasSetupModel);

        setResult(RESULT_OK, intent);
        ScreenUtils.hideKeyboard(this);
        finish();

        // The dashboard is started after finish(); the result has already been set on this
        // activity.
        if (!mIsFromDashboard && mSwConnImmediately.isChecked()) {
            startActivity(DashboardActivity.createIntentForConnectionAction(this, nasId, true));
        }
    }

    @Nullable
    public static NasSetupModel getResult(Intent data) {
        return data != null ? (NasSetupModel) data.getParcelableExtra(PASS_DATA) : null;
    }

    /**
     * Writes the entry with the form values. An edit keeps its id and a new entry gets a freshly
     * generated primary key. The id is returned for sendResult.
     */
    private int updateNasDetailsInDb(String newCountryName) {
        int id;
        if (nasEntry != null) {
            id = nasEntry.getId();
        } else {
            id = RealmHelper.generatePrimaryKeyId(NasEntry.class);
        }
        int vpnType = VpnTypeEnum.getVpnPosiitonFromName(mSelVpnType);
        NasEntryDbManager.addOrUpdateNasDetails(id,
                mEtNasName.getText().toString(),
                mEtNasIp.getText().toString(),
                mEtNasUsername.getText().toString(),
                mIsRememberMe ? mEtNasPassword.getText().toString() : "",
                newCountryName, mUserOverride,
                mDiscoveredNasIcon,
                mIsSecureLogin,
                mNasNonSecurePort,
                mNasSecurePort,
                mEdLanPort.getText().toString(),
                mEdInternetPort.getText().toString(),
                mIsDetectPortAuto,
                mNasTypeEnum,
                mIsRememberMe
                , vpnType, Integer.parseInt(mEtNasQthPort.getText().toString()), mEtNasQthPsk.getText().toString());
        return id;
    }

    private void showDialogForDuplicateNas() {
        new AlertDialog.Builder(mContext, R.style.alert_dialog_theme)
                .setPositiveButton(android.R.string.ok, null)
                .setMessage(R.string.error_duplicate_nas_message)
                .setCancelable(true).show();
    }

    @NonNull
    private boolean isNasEligibleToAddOrUpdate() {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<NasEntry> realmQuery = realm.where(NasEntry.class);
        String userEnteredIpAddress = mEtNasIp.getText().toString();
        String userEnteredNasName = mEtNasName.getText().toString();
        realmQuery.equalTo("ipAddress", QnapTextUtils.trim(userEnteredIpAddress), Case.INSENSITIVE);
        realmQuery.equalTo("name", QnapTextUtils.trim(userEnteredNasName), Case.INSENSITIVE);
        if (nasEntry != null && nasEntry.getAssociatedQid() != null) {
            realmQuery.equalTo("associatedQid.qid", nasEntry.getAssociatedQid().getQid());
        } else {
            realmQuery.isNull("associatedQid");
        }
        if (nasEntry != null) {
            realmQuery.notEqualTo("id", nasEntry.getId());
        }
        // The Realm instance is closed only after the query result has been reduced to a boolean,
        // so nothing managed escapes.
        boolean isEligible = realmQuery.findFirst() == null;
        realm.close();
        return isEligible;
    }

    /**
     * Opens edit mode for a stored entry.
     */
    public static Intent createIntent(Context context, int nasId, boolean editFromTierOne) {
        Intent intent = new Intent(context, NasSetupActivity.class);
        intent.putExtra(NAS_ID, nasId);
        intent.putExtra(FROM_TIER_ONE, editFromTierOne);
        return intent;
    }

    /**
     * With no extras onCreate falls to manual-add mode.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, NasSetupActivity.class);
        return intent;
    }

    /**
     * Opens discovered mode, pre-filled from the parcelled row.
     */
    public static Intent createIntent(Context context, NasRowItemViewModel modelData) {
        Intent intent = new Intent(context, NasSetupActivity.class);
        intent.putExtra(MODEL_DATA, modelData);
        return intent;
    }

    /**
     * Adds a country name under COUNTRY_DATA to an existing intent and returns that intent.
     */
    public static Intent putIntentExtra(Intent intent, String countryName) {
        intent.putExtra(COUNTRY_DATA, countryName);
        return intent;
    }

    /**
     * Unlike getResult, this assumes the intent and its extras are present.
     */
    public static NasSetupModel getNasSetupFromIntent(Intent intentData) {
        return intentData.getExtras().getParcelable(PASS_DATA);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == mSwStaySignedIn) {
            mIsRememberMe = mSwStaySignedIn.isChecked();
        } else if (buttonView == mSwSecureLogin) {
            mIsSecureLogin = mSwSecureLogin.isChecked();
            updatePortsDetails();
        } else if (buttonView == mSwConnImmediately) {
            mConnImmediately = mSwConnImmediately.isChecked();
        } else if (buttonView == mSwDetectPortAuto) {
            mIsDetectPortAuto = mSwDetectPortAuto.isChecked();
            updatePortsVisibility();
            updatePortsDetails();
        }
    }

    /**
     * With auto-detect on, the port container is dimmed, both fields are disabled and the overlay
     * catches taps; turning it off reverses all three.
     */
    private void updatePortsVisibility() {
        if (mIsDetectPortAuto) {
            mLlPortContainer.setAlpha(0.5f);
            mEdLanPort.setEnabled(false);
            mEdInternetPort.setEnabled(false);
            mViewHide.setVisibility(View.VISIBLE);

        } else {
            mLlPortContainer.setAlpha(1.0f);
            mEdLanPort.setEnabled(true);
            mEdInternetPort.setEnabled(true);
            mViewHide.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        mSelVpnType = parent.getItemAtPosition(position).toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        mSelVpnType = parent.getItemAtPosition(0).toString();
    }

    /**
     * Latency is measured in the background; nothing here waits for the result.
     */
    private void calculateLatency(String ipAddr) {
        new CalculateLatencyAsync().execute(ipAddr);
    }

    @Override
    public void onLatLongResponse(@NonNull HashMap<String, CountryResponseModel> responseModel) {
        int nasId = -1;
        for (String key : responseModel.keySet()) {
            String error = responseModel.get(key).getErrorMessage();
            // An entry whose error text equals "ERROR_MESSAGE", ignoring case, is still saved, but
            // with an empty country and without coordinates.
            if (!TextUtils.isEmpty(error) && error.equalsIgnoreCase("ERROR_MESSAGE")) {
                nasId = updateNasDetailsInDb("");
            } else {
                double latitude = responseModel.get(key).getLatitude();
                double longitude = responseModel.get(key).getLongitude();
                String countryCode = responseModel.get(key).getCountryCode();
                String countryName = responseModel.get(key).getCountryName();
                nasId = updateNasDetailsInDb(countryName);
                NasEntryDbManager.saveLatLngInDb(countryName, latitude, longitude, countryCode);
            }
        }
        // After saving, latency is measured, the loader closes, and add or edit is logged before
        // the result goes back.
        calculateLatency(mEtNasIp.getText().toString());
        dismissDialog();

        if (nasEntry == null) {
            QnapLog.q(mContext, DebugLogMessagesEnum.S_NUM_39_NAS_ADDED, mEtNasName.getText().toString());
        } else {
            QnapLog.q(mContext, DebugLogMessagesEnum.S_NUM_43_EDIT_NAS, mEtNasName.getText().toString());
        }

        sendResult(nasId);
    }

    /**
     * Does nothing if no loader was ever shown.
     */
    protected void dismissDialog() {
        if (mProgressHandler != null) {
            mProgressHandler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onReceiveDeviceCountry(ResCountryLatencyModel responseModel) {
        if (responseModel != null) {
            double latitude = responseModel.getLatitude();
            double longitude = responseModel.getLongitude();
            String countryCode = responseModel.getCountryCode();
            String countryName = responseModel.getCountryName();
            saveDeviceLocationInfo(latitude, longitude, countryName, countryCode);
        } else {
            dismissDialog();
            DialogCreator.infoDialog(this, ResUtils.getString(R.string.err_13_device_loc));
        }
    }

    @Override
    public void toShowPassword(boolean enable) {
        NasSetupFormValidator.configurePwdEye(mEtNasPassword, enable);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.et_nas_password && hasFocus) {
            mEtNasPassword.setText(R.string.empty_text);
        }
    }

    /**
     * Routes every Google location outcome: each failure goes to errorGettingGpsLocation, a
     * connected client reads GPS, and any location fix goes to saveDeviceInfo.
     */
    private class LocationCallback implements LocationSettingsCallback {
        @Override
        public void onPlayServicesError() {
            errorGettingGpsLocation();
        }

        @Override
        public void onGoogleApiConnectSuccess() {
            mLocationUtils.getGpsLocation(NasSetupActivity.this);
        }

        @Override
        public void onGoogleApiConnectError() {
            errorGettingGpsLocation();
        }

        @Override
        public void onLocationSettingsSuccess(LatLng latLng, String countryName, String countryCode) {
            saveDeviceInfo(latLng.latitude, latLng.longitude, countryName, countryCode);
        }

        @Override
        public void onLocationSettingsResRequired(Status status) {
            try {
                dismissDialog();
                // Show the dialog by calling startResolutionForResult(),
                // and check the result in onActivityResult().
                status.startResolutionForResult(
                        NasSetupActivity.this, REQUEST_CHECK_SETTINGS);
            } catch (IntentSender.SendIntentException e) {
                errorGettingGpsLocation();
            }
        }

        @Override
        public void onLocationSettingsError() {
            errorGettingGpsLocation();
        }

        @Override
        public void onPermissionsNotGranted() {
            errorGettingGpsLocation();
        }

        @Override
        public void onFetchLocation(LatLng latLng, String countryName, String countryCode) {
            saveDeviceInfo(latLng.latitude, latLng.longitude, countryName, countryCode);
        }
    }
}
