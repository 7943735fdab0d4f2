package com.zendavel.qvpn.manageqid.selectqid;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.manageqid.QidDbManager;
import com.zendavel.qvpn.manageqid.login.QnapCloudLoginActivity;
import com.zendavel.qvpn.service.qnap.QnapApiRetrofitCreator;
import com.zendavel.storage.database.tables.Qid;
import com.zendavel.stubs.CloudStandIn;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.List;

import static com.zendavel.qvpn.api.ApiResult.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The cloud accounts as the NAS list's "Import from cloud" opens them, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SelectQidActivityTest {

    /**
     * Each call creates a new activity from createIntent. The test reopens it to see the saved
     * accounts rather than reusing a stale screen.
     */
    private static SelectQidActivity open() {
        return Robolectric.buildActivity(SelectQidActivity.class,
                SelectQidActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
    }

    /** Signs in on the screen that the account list started, and hands its result back. */
    private static void signIn(SelectQidActivity accounts, String qid, String token) {
        // getNext removes the started intent from the queue, so a later call returns the next
        // started activity.
        IntentForResult started = shadowOf(accounts).getNextStartedActivityForResult();
        QnapCloudLoginActivity login = Robolectric.buildActivity(QnapCloudLoginActivity.class, started.intent).setup().get();
        ((TextView) login.findViewById(R.id.et_qid)).setText(qid);
        ((TextView) login.findViewById(R.id.et_qid_access_token)).setText(token);
        login.findViewById(R.id.btn_qid_signin).performClick();
        // The result code and intent are read only after the login screen has finished.
        waitFor(login::isFinishing);
        // Delivers the login's result to the picker under the intent that started it.
        shadowOf(accounts).receiveResult(started.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
    }

    private static List<String> rows(SelectQidActivity accounts) {
        RecyclerView list = (RecyclerView) accounts.findViewById(R.id.rv_qids);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_qid_initials)).getText() + " "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.tv_qid)).getText());
        }
        return rows;
    }

    @Test
    public void signsInTwoAccountsListedWithTheirInitialsAndRefusesAnotherAccountsToken() throws Exception {
        // Empties the account table so the picker starts with no account and opens the sign-in at
        // once.
        Realm.getDefaultInstance().beginTransaction();
        Realm.getDefaultInstance().delete(Qid.class);
        Realm.getDefaultInstance().commitTransaction();
        CloudStandIn cloud = new CloudStandIn().account("tok-a", "a@example.com", "Ann", "Auer")
                .account("tok-b", "b@example.com", "ben", "bauer");
        cloud.start();
        System.setProperty(QnapApiRetrofitCreator.SERVICES_URL_PROPERTY, cloud.getBaseUrl());
        try {
            SelectQidActivity accounts = open(); // no account yet: the sign-in opens at once
            // peek leaves the intent queued. The signIn call further down then takes this same
            // intent with getNext.
            IntentForResult started = shadowOf(accounts).peekNextStartedActivityForResult();
            QnapCloudLoginActivity login = Robolectric.buildActivity(QnapCloudLoginActivity.class, started.intent).setup().get();
            TextView token = (TextView) login.findViewById(R.id.et_qid_access_token);
            ((TextView) login.findViewById(R.id.et_qid)).setText("a@example.com");
            token.setText("tok-b");
            login.findViewById(R.id.btn_qid_signin).performClick();
            // The error is set after the click returns, so the check waits for it instead of
            // reading it at once.
            waitFor(() -> token.getError() != null);
            assertEquals(login.getString(R.string.err_qid_access_token_other_account), token.getError().toString());
            assertNull(QidDbManager.getQidObjectFor("a@example.com"));
            assertNull(QidDbManager.getQidObjectFor("b@example.com"));

            signIn(accounts, "a@example.com", "tok-a");
            // A successful sign-in closes the picker with RESULT_OK and the signed-in address in
            // its result intent.
            assertEquals(Activity.RESULT_OK, shadowOf(accounts).getResultCode());
            assertEquals("a@example.com", SelectQidActivity.getQidFromIntent(shadowOf(accounts).getResultIntent()));

            accounts = open();
            assertEquals("[AA a@example.com]", rows(accounts).toString());
            // With an account already listed, the sign-in opens only from this icon.
            accounts.findViewById(R.id.iv_qid_signin).performClick();
            signIn(accounts, "b@example.com", "tok-b");
            // A fresh picker lists both accounts in order, with initials from first and last name.
            assertEquals("[AA a@example.com, BB b@example.com]", rows(open()).toString());
        } finally {
            System.clearProperty(QnapApiRetrofitCreator.SERVICES_URL_PROPERTY);
            cloud.stop();
        }
    }
}
