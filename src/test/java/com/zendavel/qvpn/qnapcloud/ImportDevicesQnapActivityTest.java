/*
 * Imports NAS devices from the cloud accounts saved on the phone. The test saves two active QIDs
 * and starts a local cloud server that knows only the first account's token and its two devices.
 * It opens the import screen for all active QID emails and waits for the list to show both
 * accounts. It checks that only the second header is marked expired, then unchecks one device,
 * imports, and reads the single stored NasEntry back from Realm.
 */
package com.zendavel.qvpn.qnapcloud;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.BaseApplication;
import com.zendavel.qvpn.manageqid.QidDbManager;
import com.zendavel.qvpn.nas.NasEntryDbManager;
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

import static com.zendavel.qvpn.api.ApiResult.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImportDevicesQnapActivityTest {

    @Test
    public void importsTheCheckedNasAndMarksAnExpiredAccount() throws Exception {
        // All three tables are cleared so the count and get(0) below see only what this test adds.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.delete(NasEntry.class);
        realm.delete(NasProperties.class);
        realm.delete(Qid.class);
        realm.commitTransaction();
        QidDbManager.addOrUpdateQid(Qid.newBuilder().withQid("a@example.com").withAccessToken("tok-a").withIsInactive(false).build());
        // The cloud server below registers no account for the token 'gone', so this QID's header
        // is the one expected to be marked expired.
        QidDbManager.addOrUpdateQid(Qid.newBuilder().withQid("b@example.com").withAccessToken("gone").withIsInactive(false).build());
        // office carries ports 8080 and 443, which the import is expected to store as its
        // non-secure and secure server ports; garage has 0 for both.
        CloudStandIn cloud = new CloudStandIn().account("tok-a", "a@example.com", "Ann", "Auer")
                .device("tok-a", "office", "127.0.0.5", "TS-453B", "TS-453B", 8080, 443)
                .device("tok-a", "garage", "127.0.0.6", "TS-231", "TS-231", 0, 0);
        cloud.start();
        // Aims the app's service calls at the local cloud server until the finally block clears
        // the property.
        System.setProperty(QnapApiRetrofitCreator.SERVICES_URL_PROPERTY, cloud.getBaseUrl());
        try {
            ImportDevicesQnapActivity imp = Robolectric.buildActivity(ImportDevicesQnapActivity.class,
                    ImportDevicesQnapActivity.createIntent(BaseApplication.mContext, QidDbManager.getAllActiveQidEmails()))
                    .setup().visible().get();
            final RecyclerView list = (RecyclerView) imp.findViewById(R.id.import_devices_qnap_recycler_view_devices);
            // Rows: a's header, office, garage (all checked), then b's header marked expired.
            waitFor(() -> list.getChildCount() == 4);
            assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.nas_header_expired_textview).getVisibility());
            assertEquals(View.VISIBLE, list.getChildAt(3).findViewById(R.id.nas_header_expired_textview).getVisibility());

            // Row 2 is garage; clicking it unchecks it, so the count of 1 below shows only office
            // was imported.
            list.getChildAt(2).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            imp.findViewById(R.id.import_devices_qnap_action_button_import).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(Activity.RESULT_OK, shadowOf(imp).getResultCode());
            assertEquals(1, NasEntryDbManager.getNasCount());
            NasEntry office = NasEntryDbManager.getAllNas().get(0);
            assertEquals("office", office.getName());
            // The entry is linked to the account whose token listed it.
            assertEquals("a@example.com", office.getAssociatedQid().getQid());
            // Ports come back as strings, though the cloud server was given ints.
            assertEquals("8080", office.getNasEntryType().getServerNonSecurePort());
            assertEquals("443", office.getNasEntryType().getServerSecurePort());
        } finally {
            System.clearProperty(QnapApiRetrofitCreator.SERVICES_URL_PROPERTY);
            cloud.stop();
        }
    }
}
