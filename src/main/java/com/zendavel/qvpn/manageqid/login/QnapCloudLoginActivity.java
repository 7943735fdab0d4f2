/*
 * Signs in to a cloud account in three steps. signIn trims both fields, rejects an empty field,
 * shows a wait dialog and sends the token-info request with this activity as receiver.
 * onResponseSuccess compares the returned e-mail with the typed qid, stores the qid as active with
 * the token, then starts GetUserApiRequest through UserDetailsCallback, whose success and failure
 * both lead to finishSignIn. mQid and mAccessToken hold the values of the latest attempt for these
 * later callbacks. finishSignIn closes the dialog, sends the optional PendingIntent and returns
 * RESULT_OK with the qid.
 */
package com.zendavel.qvpn.manageqid.login;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.api.qid.initials.GetUserApiRequest;
import com.zendavel.qvpn.api.qid.initials.ReqUserModel;
import com.zendavel.qvpn.api.qid.initials.ResUserModel;
import com.zendavel.qvpn.api.qid.qnap_quth.QnapApiRequest;
import com.zendavel.qvpn.api.qid.qnap_quth.ReqQidTokenInfo;
import com.zendavel.qvpn.api.qid.qnap_quth.ResQidTokenInfo;
import com.zendavel.qvpn.core.service.ErrorResolver;
import com.zendavel.qvpn.core.ui.activity.CrossIconClickListener;
import com.zendavel.qvpn.core.ui.activity.TopBarActivity;
import com.zendavel.qvpn.debugtools.QnapLog;
import com.zendavel.qvpn.manageqid.QidDbManager;
import com.zendavel.qvpn.service.core.ApiCallResponseReceiver;
import com.zendavel.qvpn.service.core.ErrorInfo;
import com.zendavel.qvpn.utils.DialogCreator;
import com.zendavel.qvpn.utils.QnapTextUtils;
import com.zendavel.qvpn.utils.ScreenUtils;
import com.zendavel.storage.database.tables.Qid;

/**
 * Cloud sign-in: the account's qid (its e-mail) and an access token from the cloud service. The
 * token is checked with the service's token-info call, which must name the qid typed; when it is
 * accepted the qid is stored as active with that token, the user's names are fetched for its
 * initials, and the screen returns RESULT_OK with the qid. A re-login for an expired token keeps
 * the qid fixed and, on success, also sends the caller's PendingIntent.
 */
public class QnapCloudLoginActivity extends TopBarActivity implements ApiCallResponseReceiver<ResQidTokenInfo> {
    /**
     * EXTRA_QID carries both the qid passed in and the qid returned in the result.
     */
    private static final String EXTRA_QID = "qid";
    private static final String EXTRA_PENDING_INTENT = "pending_intent";
    private static final String EXTRA_RE_LOGIN = "re_login";

    private EditText mEtQid;
    private EditText mEtAccessToken;
    private Handler mProgressHandler;
    private QnapApiRequest mRequest;
    private GetUserApiRequest mUserRequest;
    private String mQid;
    private String mAccessToken;

    /**
     * Opens with no qid and no PendingIntent, so the qid field stays editable.
     */
    public static Intent createIntent(Context context, boolean isReLogin) {
        return createIntent(context, null, null, isReLogin);
    }

    public static Intent createIntent(Context context, String qid, PendingIntent pendingIntent, boolean isReLogin) {
        Intent intent = new Intent(context, QnapCloudLoginActivity.class);
        intent.putExtra(EXTRA_QID, qid);
        intent.putExtra(EXTRA_PENDING_INTENT, pendingIntent);
        intent.putExtra(EXTRA_RE_LOGIN, isReLogin);
        return intent;
    }

    /** The qid signed in, from this screen's RESULT_OK data; null for other data. */
    public static String getQidFromIntent(Intent data) {
        return data == null ? null : data.getStringExtra(EXTRA_QID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.activity_qnap_cloud_login);
        setLeftIcon(R.drawable.close_icon, CrossIconClickListener.newInstance(this));
        updateTitle(R.string.qid_signin_title);

        mEtQid = (EditText) findViewById(R.id.et_qid);
        mEtAccessToken = (EditText) findViewById(R.id.et_qid_access_token);
        String qid = getIntent().getStringExtra(EXTRA_QID);
        mEtQid.setText(qid);
        // The field is locked only for a re-login that names a qid; a null qid leaves it editable
        // even when the re-login flag is set.
        mEtQid.setEnabled(qid == null || !getIntent().getBooleanExtra(EXTRA_RE_LOGIN, false));
        findViewById(R.id.btn_qid_signin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
    }

    private void signIn() {
        mQid = QnapTextUtils.trim(mEtQid.getText().toString());
        mAccessToken = QnapTextUtils.trim(mEtAccessToken.getText().toString());
        if (mQid.isEmpty()) {
            mEtQid.setError(getString(R.string.err_qid_empty));
            mEtQid.requestFocus();
        } else if (mAccessToken.isEmpty()) {
            mEtAccessToken.setError(getString(R.string.err_qid_access_token_empty));
            mEtAccessToken.requestFocus();
        } else {
            ScreenUtils.hideKeyboard(this);
            // Message 1 is sent when the request starts, and message 2 on each path that ends it:
            // a mismatched account, a failure, or finishSignIn.
            mProgressHandler = DialogCreator.getWaitingDialogHandler(this, R.string.qid_signing_in, false, null);
            mProgressHandler.sendEmptyMessage(1);
            mRequest = new QnapApiRequest();
            mRequest.makeRequest(this, new ReqQidTokenInfo(mAccessToken));
        }
    }

    @Override
    public void onResponseSuccess(@NonNull ResQidTokenInfo responseInfo) {
        if (!mQid.equalsIgnoreCase(responseInfo.getEmail())) {
            mProgressHandler.sendEmptyMessage(2);
            mEtAccessToken.setError(getString(R.string.err_qid_access_token_other_account));
            mEtAccessToken.requestFocus();
            return;
        }
        // Stored before the names are fetched, so the account exists even if the user call fails.
        QidDbManager.addOrUpdateQid(Qid.newBuilder().withQid(mQid).withAccessToken(mAccessToken)
                .withIsInactive(false).build());
        mUserRequest = new GetUserApiRequest();
        // A separate receiver is used because this activity already takes the token-info results
        // through its own callbacks.
        mUserRequest.makeRequest(new UserDetailsCallback(), new ReqUserModel(mAccessToken));
    }

    /** The sign-in is done whether or not the names came; without them the qid has no initials. */
    private void finishSignIn() {
        mProgressHandler.sendEmptyMessage(2);
        // Sent before the result is set; a cancelled PendingIntent is only logged and the sign-in
        // still completes.
        PendingIntent pendingIntent = getIntent().getParcelableExtra(EXTRA_PENDING_INTENT);
        if (pendingIntent != null) {
            try {
                pendingIntent.send();
            } catch (PendingIntent.CanceledException e) {
                QnapLog.e(e);
            }
        }
        // Callers read this with getQidFromIntent.
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_QID, mQid));
        finish();
    }

    private class UserDetailsCallback implements ApiCallResponseReceiver<ResUserModel> {
        @Override
        public void onResponseSuccess(@NonNull ResUserModel responseModel) {
            // The names are saved keyed by the access token; a response without details saves
            // nothing.
            if (responseModel.getResUserDetailsModel() != null) {
                QidDbManager.saveUserDetailsInDb(mAccessToken, responseModel.getResUserDetailsModel().getFirstName(),
                        responseModel.getResUserDetailsModel().getLastName());
            }
            finishSignIn();
        }

        @Override
        public void onResponseFailed(@NonNull ErrorInfo errorInfo) {
            finishSignIn();
        }
    }

    @Override
    public void onResponseFailed(@NonNull ErrorInfo errorInfo) {
        mProgressHandler.sendEmptyMessage(2);
        // The progress message is still sent, but the error dialog is skipped when isInactive
        // reports true. Nothing is stored after a failure.
        if (!isInactive()) {
            DialogCreator.infoDialog(this, ErrorResolver.newInstance().resolve(errorInfo));
        }
    }

    @Override
    protected void onDestroy() {
        // Each field stays null until its request is started, so only requests that were made are
        // cancelled.
        if (mRequest != null) {
            mRequest.cancelRequest();
        }
        if (mUserRequest != null) {
            mUserRequest.cancelRequest();
        }
        super.onDestroy();
    }
}
