/*
 * Shows a credentials screen that collects a username and password, optionally prefilled, and
 * returns them to the caller as the activity result. Callers build the launch Intent with one of
 * the static factories and read the result back with the static getters, which use the same extra
 * keys. onCreate reads the extras and looks up a stored NasEntry by id to prefill the fields and
 * the checkbox. onViewClicked validates both fields before packing the result. A Bundle given at
 * launch under KEY_RETURN_DATA is passed back in the result, so the caller can recover its own
 * context.
 */
package com.zendavel.qvpn.dashboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.ui.activity.BaseActivity;
import com.zendavel.qvpn.core.ui.view.typeface.EditTextTF;
import com.zendavel.qvpn.core.ui.view.typeface.TextviewTF;
import com.zendavel.qvpn.nas.NasEntryDbManager;
import com.zendavel.qvpn.nassetup.NasSetupFormValidator;
import com.zendavel.qvpn.utils.ResUtils;
import com.zendavel.storage.database.RealmHelper;
import com.zendavel.storage.database.tables.NasEntry;

public class DashboardConnectivityActivity extends BaseActivity implements
        CompoundButton.OnCheckedChangeListener {
    /**
     * Key for the checkbox state in the result Intent, read back by getSaveInDbFromIntent.
     */
    private static String SAVE_IN_DB = "SAVE_IN_DB";
    /**
     * Launch extra for the id given to createIntentForVyprVpn; onCreate reads it with -1 as the
     * default when it is absent.
     */
    private static String VVPR_ID = "VYPR_ID";

    private static final String NAS_ID = "NAS_ID";
    private static final String TITLE = "event";
    private static final String BUTTONTEXT = "button";
    private static final String USERNAME = "USERNAME";
    private static final String PASSWORD = "PASSWORD";
    /**
     * Used both as a launch extra and as a result extra, carrying the caller's Bundle there and
     * back.
     */
    private static final String KEY_RETURN_DATA = "key_return_data";
    /**
     * When true, onCreate hides mLlContainer and never attaches the checkbox listener.
     */
    private static final String KEY_DISABLE_SAVE_IN_DB = "key_disable_save_in_db";
    @BindView(R.id.tv_title)
    TextviewTF mTvTitle;
    @BindView(R.id.et_nas_username)
    EditTextTF mEtNasUsername;
    @BindView(R.id.et_nas_password)
    EditTextTF mEtNasPassword;
    @BindView(R.id.cb_qid)
    CheckBox mCbQid;
    @BindView(R.id.tv_cancel)
    TextviewTF mTvCancel;
    @BindView(R.id.tv_connect)
    TextviewTF mTvConnect;
    @BindView(R.id.ll_container)
    LinearLayout mLlContainer;
    /**
     * Both ids default to -1 when the launching Intent lacks their extra, so an Intent from
     * createIntentForVyprVpn leaves mNasId at -1.
     */
    private int mNasId;
    /**
     * String resource id for the connect button label, defaulting to R.string.connect.
     */
    private int mPositiveButtonText;
    private int mVyprId;

    /**
     * Short form: passes no return Bundle and false for the disable flag, so the checkbox
     * container stays visible.
     */
    public static Intent createIntent(final Context context,
                                      final int nasId,
                                      @StringRes final int title,
                                      @StringRes final int onClickOfConnect) {
        return createIntent(context, nasId, title, null, false, onClickOfConnect);
    }

    /**
     * Every parameter is stored as an extra; a null returnData comes back as null from
     * getReturnData.
     */
    public static Intent createIntent(final Context context,
                                      final int nasId,
                                      @StringRes final int title,
                                      final Bundle returnData,
                                      final boolean disableUserNamePassOption,
                                      @StringRes final int onClickOfConnect) {
        final Intent entryIntent = new Intent(context, DashboardConnectivityActivity.class);
        entryIntent.putExtra(NAS_ID, nasId);
        entryIntent.putExtra(TITLE, title);
        entryIntent.putExtra(KEY_RETURN_DATA, returnData);
        entryIntent.putExtra(KEY_DISABLE_SAVE_IN_DB, disableUserNamePassOption);
        entryIntent.putExtra(BUTTONTEXT, onClickOfConnect);
        return entryIntent;
    }

    /**
     * V_REMEMBER carries disableUserNamePassOption, and onCreate uses it as the initial checkbox
     * state. KEY_DISABLE_SAVE_IN_DB and NAS_ID are not set, so the container is shown and the NAS
     * lookup runs with -1.
     */
    public static Intent createIntentForVyprVpn(final Context context,
                                                @StringRes final int title,
                                                final int vyprId,
                                                final boolean disableUserNamePassOption,
                                                String username, String pass,
                                                @StringRes final int onClickOfConnect) {
        final Intent entryIntent = new Intent(context, DashboardConnectivityActivity.class);
        entryIntent.putExtra(VVPR_ID, vyprId);
        entryIntent.putExtra(TITLE, title);
        entryIntent.putExtra("V_USERNAME", username);
        entryIntent.putExtra("V_PASSWORD", pass);
        entryIntent.putExtra("V_REMEMBER", disableUserNamePassOption);
        entryIntent.putExtra(BUTTONTEXT, onClickOfConnect);
        return entryIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, or Android rejects it.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dashboard_connectivity);
        // Binding must follow setContentView so that the views it looks up already exist.
        ButterKnife.bind(this);
        mVyprId = getIntent().getIntExtra(VVPR_ID, -1);
        mNasId = getIntent().getIntExtra(NAS_ID, -1);
        mPositiveButtonText = getIntent().getIntExtra(BUTTONTEXT, R.string.connect);
        mTvConnect.setText(ResUtils.getString(mPositiveButtonText));
        // The lookup runs with -1 when no NAS_ID extra was given; a null result sends control to
        // the else branch below.
        final NasEntry nasRealmDb = NasEntryDbManager.getNasRealmResultsById(mNasId);
        mTvTitle.setText(ResUtils.getString(getIntent()
                .getIntExtra(TITLE, R.string.enter_credentials)));

        if (getIntent().getBooleanExtra(KEY_DISABLE_SAVE_IN_DB, false)) {
            mLlContainer.setVisibility(View.GONE);
        } else {
            mCbQid.setOnCheckedChangeListener(this);
        }


        if (nasRealmDb != null) {

            // Username and password fall back to null when the entry has no type. The stored
            // password is passed through RealmHelper.getDecodedText before it is shown.
            mEtNasUsername
                    .setText(nasRealmDb.getNasEntryType() == null ? null : nasRealmDb.getNasEntryType().getUsername());
            mEtNasPassword.setText(nasRealmDb.getNasEntryType() == null ? null : nasRealmDb.getNasEntryType().getPassword() != null ? RealmHelper
                    .getDecodedText(nasRealmDb.getNasEntryType().getPassword()) : null);
            if (TextUtils.isEmpty(mEtNasUsername.getText())) {
                //we have to set focus on the username field if it's empty
                mEtNasUsername.requestFocus();
            } else {
                //and if it has some username already then we have to set focus on the password field
                mEtNasPassword.requestFocus();
            }
            // Keeps the soft keyboard shown so the focused field can be typed into at once.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            // The checkbox mirrors the stored remember-me flag, and is false when the entry has no
            // type.
            mCbQid.setChecked(nasRealmDb.getNasEntryType() != null && nasRealmDb.getNasEntryType().isRememberMe());
        } else {
            // Prefill from V_USERNAME, V_PASSWORD and V_REMEMBER happens only when the VYPR_ID
            // extra is exactly 0; the default -1 and any other id leave the fields empty.
            if (mVyprId == 0) {
                mEtNasUsername.setText(getIntent().getStringExtra("V_USERNAME"));
                mEtNasPassword.setText(getIntent().getStringExtra("V_PASSWORD"));
                mCbQid.setChecked(getIntent().getBooleanExtra("V_REMEMBER", false));
            }
        }
    }

    @OnClick({R.id.tv_cancel, R.id.tv_connect})
    public void onViewClicked(View view) {
        // The keyboard is closed before either branch, so it does not stay on screen after the
        // activity finishes.
        closeKeyboard();
        switch (view.getId()) {
            case R.id.tv_cancel:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.tv_connect:
                // On invalid input the activity stays open, because isAllFieldsValid has already
                // shown the error and moved focus.
                if (isAllFieldsValid()) {
                    Intent intentToSend = new Intent();
                    intentToSend.putExtra(SAVE_IN_DB, mCbQid.isChecked());
                    intentToSend.putExtra(USERNAME, mEtNasUsername.getText().toString());
                    intentToSend.putExtra(PASSWORD, mEtNasPassword.getText().toString());
                    // Reads the Bundle given at launch and sends it back, or null if none was
                    // given.
                    intentToSend.putExtra(KEY_RETURN_DATA, getReturnData(getIntent()));
                    setResult(RESULT_OK, intentToSend);
                    finish();
                }
                break;
        }
    }

    private void closeKeyboard() {
        ResUtils.closeKeyboard(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == mCbQid) {
            mCbQid.setChecked(isChecked);
        }
    }

    /**
     * Both validators run, but only the first error is shown, so at most one field gets an error
     * and focus per tap. For example, with both fields invalid only the username error appears.
     */
    private boolean isAllFieldsValid() {
        boolean isValid = false;
        String userNameValidityError = NasSetupFormValidator.validateUsername(this,
                mEtNasUsername.getText().toString());
        String passwordValidityError = NasSetupFormValidator
                .validatePasswordDashboard(this, mEtNasPassword.getText().toString());

        if (userNameValidityError != null) {
            mEtNasUsername.setError(userNameValidityError);
            mEtNasUsername.requestFocus();
        } else if (passwordValidityError != null) {
            mEtNasPassword.setError(passwordValidityError);
            mEtNasPassword.requestFocus();
        } else {
            isValid = true;
        }

        return isValid;
    }

    /**
     * Expects the result Intent built in onViewClicked; an Intent without extras makes getExtras()
     * return null and this call throws. A missing flag reads as false.
     */
    public static boolean getSaveInDbFromIntent(Intent data) {
        return data.getExtras().getBoolean(SAVE_IN_DB, false);
    }

    /**
     * Returns null if the key is absent, with the same extras requirement as
     * getSaveInDbFromIntent.
     */
    public static String getUsernameFromIntent(Intent data) {
        return data.getExtras().getString(USERNAME);
    }

    public static String getPasswordFromIntent(Intent data) {
        return data.getExtras().getString(PASSWORD);
    }

    /**
     * Unlike the getters above, this accepts a null Intent and returns null for it.
     */
    static Bundle getReturnData(Intent data) {
        return data != null ? data.getBundleExtra(KEY_RETURN_DATA) : null;
    }
}
