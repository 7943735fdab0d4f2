package com.zendavel.qvpn.manageqid;

import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.api.ApiResult;
import com.zendavel.qvpn.api.qid.qidsignout.QidSignoutApiRequest;
import com.zendavel.qvpn.api.qid.qidsignout.ReqQidSignoutModel;
import com.zendavel.qvpn.api.qid.qidsignout.ResQidSignoutModel;
import com.zendavel.qvpn.nas.NasEntryDbManager;
import com.zendavel.qvpn.nas.NasRowItemViewModel;
import com.zendavel.qvpn.service.qnap.QnapApiRetrofitCreator;
import com.zendavel.storage.database.tables.NasEntry;
import com.zendavel.storage.database.tables.NasProperties;
import com.zendavel.storage.database.tables.Qid;
import com.zendavel.stubs.CloudStandIn;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.zendavel.qvpn.api.ApiResult.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ManageQidActivityTest {

    /**
     * Stores an active account with its token, plus one imported NAS owned by that account. The
     * sign-out can then be checked against another account's NAS.
     */
    private static void signIn(String qid, String token, String nasName) {
        QidDbManager.addOrUpdateQid(Qid.newBuilder().withQid(qid).withAccessToken(token).withIsInactive(false).build());
        NasEntryDbManager.saveQnapImportedNasIntoDb(NasRowItemViewModel.newBuilder().withQid(qid)
                .withNasName(nasName).withNasIpAddress("127.0.0.7").build());
    }

    @Test
    public void signOutLogsTheAccountOutAndDeletesItsNas() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        // Clears NAS, NAS properties and accounts in one transaction, so the counts asserted below
        // start from zero.
        realm.beginTransaction();
        realm.delete(NasEntry.class);
        realm.delete(NasProperties.class);
        realm.delete(Qid.class);
        realm.commitTransaction();
        signIn("a@example.com", "tok-a", "office");
        signIn("b@example.com", "tok-b", "garage");
        CloudStandIn cloud = new CloudStandIn().account("tok-a", "a@example.com", "Ann", "Auer")
                .account("tok-b", "b@example.com", "Ben", "Bauer");
        cloud.start();
        System.setProperty(QnapApiRetrofitCreator.SERVICES_URL_PROPERTY, cloud.getBaseUrl());
        try {
            ManageQidActivity manage = Robolectric.buildActivity(ManageQidActivity.class).setup().visible().get();
            // Runs the pending main-looper work so the RecyclerView has bound its rows before they
            // are read.
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = (RecyclerView) manage.findViewById(R.id.rv_qids);
            assertEquals("a@example.com", ((TextView) list.getChildAt(0).findViewById(R.id.tv_qid)).getText().toString());
            // Taps the first row's sign-out control, then confirms with the positive button of the
            // dialog it shows.
            list.getChildAt(0).findViewById(R.id.tv_qid_signout).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

            // The asserts after this line run only once the account reads as inactive.
            waitFor(() -> QidDbManager.getQidObjectFor("a@example.com").isInactive());
            assertNull(QidDbManager.getAccessToken("a@example.com"));
            // The garage NAS belongs to the other account, so exactly it must remain.
            assertEquals(1, NasEntryDbManager.getNasCount());
            assertEquals("garage", NasEntryDbManager.getAllNas().get(0).getName());
            assertEquals(1, list.getAdapter().getItemCount());
            // The cloud signed the token out too.
            ApiResult<ResQidSignoutModel> again = new ApiResult<>();
            new QidSignoutApiRequest().makeRequest(again, new ReqQidSignoutModel("tok-a"));
            assertEquals("invalid_access_token", again.errorCode());
        } finally {
            System.clearProperty(QnapApiRetrofitCreator.SERVICES_URL_PROPERTY);
            cloud.stop();
        }
    }
}
