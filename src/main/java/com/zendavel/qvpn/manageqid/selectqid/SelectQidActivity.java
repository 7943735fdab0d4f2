/*
 * Picks a cloud account to import NAS entries from. onCreate loads the active qid e-mails into a
 * RecyclerView whose String rows QidRowManager draws, and tapping a row returns that qid. The
 * sign-in icon, or an empty list on first creation, starts QnapCloudLoginActivity under
 * REQ_SIGN_IN. onActivityResult passes the qid it returns straight back as this screen's result.
 * When sign-in gives no qid and there is nothing to list, the screen closes, since the list would
 * be empty.
 */
package com.zendavel.qvpn.manageqid.selectqid;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.adapter.BaseRecyclerAdapter;
import com.zendavel.qvpn.core.adapter.ItemViewManager;
import com.zendavel.qvpn.core.ui.activity.BaseActivity;
import com.zendavel.qvpn.manageqid.QidDbManager;
import com.zendavel.qvpn.manageqid.login.QnapCloudLoginActivity;

import java.util.Arrays;

/**
 * Picks the cloud account (qid) to import NAS from: one of the active qids, or a new sign-in.
 * Returns RESULT_OK with the qid; with no active qid the sign-in opens at once.
 */
public class SelectQidActivity extends BaseActivity implements View.OnClickListener {
    /**
     * This is a different key from the sign-in screen's result key, so callers must read it with
     * getQidFromIntent.
     */
    private static final String EXTRA_QID = "selected_qid";
    private static final int REQ_SIGN_IN = 101;

    @BindView(R.id.iv_qid_signin)
    ImageView mIvQidSignin;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.rv_qids)
    RecyclerView mRvQids;

    private String[] mQids;

    public static Intent createIntent(Context context) {
        return new Intent(context, SelectQidActivity.class);
    }

    public static String getQidFromIntent(Intent data) {
        // Expects this screen's RESULT_OK data; the Intent must not be null.
        return data.getStringExtra(EXTRA_QID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_qid);
        ButterKnife.bind(this);
        mIvQidSignin.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);

        // Read once here and kept for the empty-list checks after a sign-in returns.
        mQids = QidDbManager.getAllActiveQidEmails();
        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter();
        adapter.registerViewManager(String.class, new QidRowManager());
        adapter.set(Arrays.asList(mQids));
        mRvQids.setLayoutManager(new LinearLayoutManager(this));
        mRvQids.setAdapter(adapter);
        // Skipped after a recreation, when the sign-in screen is already on top and will answer
        // through onActivityResult.
        if (mQids.length == 0 && savedInstanceState == null) {
            signIn();
        }
    }

    private void signIn() {
        startActivityForResult(QnapCloudLoginActivity.createIntent(this, false), REQ_SIGN_IN);
    }

    private void selectQid(String qid) {
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_QID, qid));
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v == mIvQidSignin) {
            signIn();
        } else if (v == mTvCancel) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_SIGN_IN) {
            // A cancelled sign-in, or one that returned no qid, gives null.
            String qid = resultCode == RESULT_OK ? QnapCloudLoginActivity.getQidFromIntent(data) : null;
            if (qid != null) {
                selectQid(qid);
            } else if (mQids.length == 0) {
                finish();
            }
        }
    }

    /** A row: the account's initials (from the names the cloud gave at sign-in) beside its qid. */
    private class QidRowManager implements ItemViewManager<String, View> {
        @Override
        public View getView(Context context, ViewGroup parent) {
            return LayoutInflater.from(context).inflate(R.layout.select_qid_row, parent, false);
        }

        @Override
        public void setData(int position, View view, final String qid) {
            ((TextView) view.findViewById(R.id.tv_qid_initials)).setText(QidDbManager.getUserDetails(qid));
            ((TextView) view.findViewById(R.id.tv_qid)).setText(qid);
            // The click listener is replaced on each bind, because recycled rows are rebound to
            // other qids.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectQid(qid);
                }
            });
        }
    }
}
