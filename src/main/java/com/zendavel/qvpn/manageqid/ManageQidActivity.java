/*
 * Shows the active qids stored in Realm as a vertical list and keeps that list current through a
 * Realm change listener. onCreate builds the views, queries the active qids, copies their emails
 * into qidList and hands that list to a BaseRecyclerAdapter whose rows are drawn by
 * ManageQidRVAdapter. If no qid is active, it opens the login screen for a result and finishes
 * unless the login returns RESULT_OK. The listener refreshes the list while the activity is alive,
 * and onDestroy removes it.
 */
package com.zendavel.qvpn.manageqid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.adapter.BaseRecyclerAdapter;
import com.zendavel.qvpn.core.ui.activity.CrossIconClickListener;
import com.zendavel.qvpn.core.ui.activity.TopBarActivity;
import com.zendavel.qvpn.manageqid.login.QnapCloudLoginActivity;
import com.zendavel.qvpn.utils.DialogCreator;
import com.zendavel.storage.database.tables.Qid;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

/**
 * This activity - displays the list of signed-in qids to the user
 */

public class ManageQidActivity extends TopBarActivity implements View.OnClickListener {

    @BindView(R.id.rv_qids)
    RecyclerView mRvQids;
    @BindView(R.id.tv_qid_signin)
    TextView mTvQidSignin;

    private RealmResultsRealmChangeListener mChangeListener;
    protected Handler mProgressHandler;

    private List<String> qidList;
    private RealmResults<Qid> mRealmResults;
    private BaseRecyclerAdapter rvAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentViewWithToolbar(R.layout.activity_manage_qid);

        setLeftIcon(R.drawable.left_arrow, CrossIconClickListener.newInstance(ManageQidActivity.this));
        updateTitle(R.string.manage_qid);

        // Must run before the query below: it creates qidList, rvAdapter and the progress handler.
        // parseRealmResults clears the list it is given, so it needs qidList to exist already.
        initViews();

        // These results are live. When a qid is signed out, its isInactive flag becomes true, it
        // drops out of them, and the listener added below fires.
        mRealmResults = QidDbManager.getActiveQidsFromDb();
        qidList = QidDbManager.parseRealmResults(mRealmResults, qidList);
        if (qidList.isEmpty()) { //If the qids IS EMPTY means all are signed out so start the login activity
            Intent intent = QnapCloudLoginActivity.createIntent(this, false);
            startActivityForResult(intent, SIGNIN_RESPONSE);
        }

        // The listener keeps the screen in step after a sign-out. For example, with two active
        // qids and one signed out, the list shrinks to one row.
        addRealmListener(mRealmResults);

        mRvQids.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvQids.setHasFixedSize(true);

        // String items are drawn by ManageQidRVAdapter. It shares this activity's progress
        // handler, so a sign-out started from a row can show and hide the waiting dialog.
        rvAdapter.registerViewManager(String.class, new ManageQidRVAdapter(mProgressHandler));
        // The adapter gets the same list object that the listener later refills in place.
        rvAdapter.set(qidList);

        mRvQids.setAdapter(rvAdapter);

    }

    private void initViews() {
        mTvQidSignin.setOnClickListener(this);
        rvAdapter = new BaseRecyclerAdapter();
        qidList = new ArrayList<>();
        // The waiting-dialog handler is created once here and passed down to every row.
        mProgressHandler = DialogCreator.getWaitingDialogHandler(this, "", false, null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_qid_signin) { //There is no condition to check for max login for qids
            Intent intent = QnapCloudLoginActivity.createIntent(this, false);
            // Started without a result request, so cancelling this login leaves the screen open.
            // Only the forced login from onCreate can close it.
            startActivity(intent);
        }
    }

    /**
     * Listens for changes to the active-qid results and keeps the reference so it can unregister
     * itself.
     */
    private class RealmResultsRealmChangeListener implements RealmChangeListener<RealmResults<Qid>> {
        private final RealmResults<Qid> mRealmResults;

        public RealmResultsRealmChangeListener(RealmResults<Qid> realmResults) {
            this.mRealmResults = realmResults;
        }

        @Override
        public void onChange(final RealmResults<Qid> element) {

            // Touches the adapter only while the activity is usable. Otherwise it just detaches
            // itself.
            if (!ManageQidActivity.this.isFinishing() && !ManageQidActivity.this.isDestroyed()) {

                // parseRealmResults clears qidList and refills it with the current emails, reusing
                // the same list instance.
                qidList = QidDbManager.parseRealmResults(element, qidList);
                rvAdapter.set(qidList);
                rvAdapter.notifyDataSetChanged();
            } else {
                this.mRealmResults.removeChangeListener(this);
            }
        }
    }

    private void addRealmListener(RealmResults<Qid> realmResults) {
        this.mChangeListener = new RealmResultsRealmChangeListener(realmResults);
        realmResults.addChangeListener(this.mChangeListener);
    }

    /**
     * Request code that ties the login result back to the forced login from onCreate.
     */
    private static final int SIGNIN_RESPONSE = 101;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SIGNIN_RESPONSE) {
            // Any result other than RESULT_OK, such as the user backing out, closes this screen.
            // Otherwise it would stay open with no qids listed.
            if (resultCode != Activity.RESULT_OK) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Runs before super so the listener cannot fire into an activity that is being torn down.
        removeChangeListener();
        super.onDestroy();
    }

    private void removeChangeListener() {
        if (this.mRealmResults != null && this.mChangeListener != null)
            this.mRealmResults.removeChangeListener(this.mChangeListener);
    }

    //Call SuperClass Method
    @Override
    protected void redrawSideMenu() {
        super.redrawSideMenu();
    }
}
