/*
 * Exercises the home screen's device list. Before each test the NasEntry and NasProperties tables
 * are emptied and one manually added NAS named garage is stored. One test answers discovery from a
 * local responder and follows a tap on the found NAS into a prefilled setup form. Another removes
 * the saved NAS through its row menu and a confirm dialog. The last saves a cloud-imported NAS and
 * follows the coach marks the home screen starts. It checks their two texts are drawn without
 * overlapping, closes them, and checks a second home screen starts none.
 */
package com.zendavel.qvpn.qnapcloud;

import android.content.Intent;
import android.graphics.RectF;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.coach_marks.QvpnDeviceClientCoachMarksActivity;
import com.zendavel.qvpn.discovery.DiscoveredNasList;
import com.zendavel.qvpn.manageqid.QidDbManager;
import com.zendavel.qvpn.nas.NasEntryDbManager;
import com.zendavel.qvpn.nas.NasRowItemView;
import com.zendavel.qvpn.nas.NasRowItemViewModel;
import com.zendavel.qvpn.nassetup.NasSetupActivity;
import com.zendavel.storage.database.RealmHelper;
import com.zendavel.storage.database.tables.NasEntry;
import com.zendavel.storage.database.tables.NasProperties;
import com.zendavel.storage.database.tables.Qid;
import com.zendavel.storage.database.utils.NasTypeEnum;
import com.zendavel.stubs.NasDiscoveryResponder;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;

import static com.zendavel.qvpn.api.ApiResult.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QvpnDeviceClientActivityTest {

    @Before
    public void oneSavedNas() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.delete(NasEntry.class);
        realm.delete(NasProperties.class);
        realm.commitTransaction();
        // This is the only entry, so the home list's first row shows it.
        NasEntryDbManager.addOrUpdateNasDetails(RealmHelper.generatePrimaryKeyId(NasEntry.class), "garage", "127.0.0.4",
                "admin", "pw", "Germany", false, 0, false, "8080", "443", "8080", "8080", true,
                NasTypeEnum.ADDED_MANUALLY, true, 0, 443, "psk");
    }

    /**
     * Idles the main looper after setup so work the home screen posts at startup has run before a
     * test looks at it.
     */
    private static QvpnDeviceClientActivity home() {
        QvpnDeviceClientActivity home = Robolectric.buildActivity(QvpnDeviceClientActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void discoveredNasOpensTheSetupPrefilled() throws Exception {
        System.setProperty("qvpn.discovery.address", "127.0.0.2");
        NasDiscoveryResponder responder = new NasDiscoveryResponder(new InetSocketAddress("127.0.0.2", 8097),
                new NasDiscoveryResponder.Nas("office", "TS-453B", "TS-453B", "4.3.1", "00:08:9B:AA:BB:CC",
                        8080, 80, true, 8081, true, 443, true));
        responder.start();
        ActivityController<DiscoveredNasList> discovery = null;
        try {
            QvpnDeviceClientActivity home = home();
            home.findViewById(R.id.fab_discover).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(home).getNextStartedActivityForResult().intent;
            assertEquals(DiscoveredNasList.class.getName(), started.getComponent().getClassName());

            // Kept as a controller so the finally block can destroy the discovery screen even when
            // an assertion fails.
            discovery = Robolectric.buildActivity(DiscoveredNasList.class, started).setup().visible();
            final RecyclerView list = (RecyclerView) discovery.get().findViewById(R.id.discovered_nas_recycler_view);
            // Discovery answers arrive asynchronously; until then the first child is not a
            // NasRowItemView.
            waitFor(() -> list.getChildAt(0) instanceof NasRowItemView);
            list.getChildAt(0).performClick();

            // Tapping the found NAS starts the setup form for result; the form is built from that
            // intent, so its fields show what discovery put in it: the name office, the
            // responder's address and LAN port 8080.
            Intent setupIntent = shadowOf(discovery.get()).getNextStartedActivityForResult().intent;
            NasSetupActivity setup = Robolectric.buildActivity(NasSetupActivity.class, setupIntent).setup().get();
            assertEquals("office", ((EditText) setup.findViewById(R.id.et_nas_name)).getText().toString());
            assertEquals("127.0.0.2", ((EditText) setup.findViewById(R.id.et_nas_ip)).getText().toString());
            assertEquals("8080", ((EditText) setup.findViewById(R.id.et_lan_port_value)).getText().toString());
        } finally {
            // discovery stays null if the test failed before it was built.
            if (discovery != null) {
                discovery.destroy();
            }
            // The responder is closed and the property cleared even on failure, so no later test
            // sees them.
            responder.close();
            System.clearProperty("qvpn.discovery.address");
        }
    }

    @Test
    public void removeFromTheRowMenuDeletesTheNas() {
        RecyclerView list = (RecyclerView) home().findViewById(R.id.recycler_view);
        // The options icon opens a popup menu, whose ListView the shadow application records as
        // its latest popup window.
        list.getChildAt(0).findViewById(R.id.nas_row_item_view_options_icon_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView options = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Position 2 in the menu is the remove item, which opens a confirmation dialog; its
        // positive button deletes the entry.
        options.performItemClick(null, 2, 2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Both the database and the list are checked: no entry remains, and the first child, if
        // any, is no longer a NAS row.
        assertEquals(0, NasEntryDbManager.getNasCount());
        assertFalse(list.getChildAt(0) instanceof NasRowItemView);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // texts measured as drawn
    public void cloudTabCoachMarksShowOnceWithTheirTextsApartAndClose() {
        // An active QID is stored so the cloud-imported NAS below belongs to an account.
        QidDbManager.addOrUpdateQid(Qid.newBuilder().withQid("a@example.com").withAccessToken("tok-a").withIsInactive(false).build());
        // Drops the manual NAS saved before the test, so the imported entry is the only one.
        Realm.getDefaultInstance().beginTransaction();
        Realm.getDefaultInstance().delete(NasEntry.class);
        Realm.getDefaultInstance().commitTransaction();
        NasEntryDbManager.saveQnapImportedNasIntoDb(NasRowItemViewModel.newBuilder().withQid("a@example.com")
                .withNasName("office").withNasIpAddress("127.0.0.7").build()); // the cloud tab opens first
        QvpnDeviceClientActivity home = home();
        // The first home screen starts the coach marks for result without any click.
        Intent started = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(QvpnDeviceClientCoachMarksActivity.class.getName(), started.getComponent().getClassName());

        QvpnDeviceClientCoachMarksActivity marks = Robolectric.buildActivity(QvpnDeviceClientCoachMarksActivity.class, started)
                .setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        // With native graphics the views get real sizes, so the rectangles built from each view's
        // position and size are meaningful; RectF.intersect returns true when they overlap.
        View menuHelp = marks.findViewById(R.id.tv_navigation_help), importHelp = marks.findViewById(R.id.tv_cloud_help);
        assertTrue(menuHelp.isShown() && importHelp.isShown());
        assertFalse("the texts overlap", new RectF(menuHelp.getX(), menuHelp.getY(), menuHelp.getX() + menuHelp.getWidth(),
                menuHelp.getY() + menuHelp.getHeight()).intersect(importHelp.getX(), importHelp.getY(),
                importHelp.getX() + importHelp.getWidth(), importHelp.getY() + importHelp.getHeight()));
        // The close button finishes the coach marks activity.
        marks.findViewById(R.id.close_button).performClick();
        assertTrue(marks.isFinishing());

        // A second home screen over the same stored state must start nothing, so the first showing
        // is remembered.
        assertNull(shadowOf(home()).getNextStartedActivityForResult()); // shown once
    }
}
