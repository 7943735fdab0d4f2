/*
 * Opens the connection log screen through the app's side menu and checks the order and filtering
 * of the rows it shows. The test writes rows with QnapLog: a connect row and a disconnect row for
 * one session of NAS 4, and an abnormal disconnect row for NAS 5. It then rewrites the rows' times
 * one second apart in Realm, opens the screen from the About screen's drawer, and compares the
 * shown status texts with the expected order, first unfiltered and then filtered to one NAS.
 */
package com.zendavel.qvpn.connection_logs;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.about.AboutActivity;
import com.zendavel.qvpn.core.BaseApplication;
import com.zendavel.qvpn.core.ui.activity.SideMenuItem;
import com.zendavel.qvpn.debugtools.DebugLogMessagesEnum;
import com.zendavel.qvpn.debugtools.QnapLog;
import com.zendavel.storage.database.tables.ConnectionLogs;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall screen lets the RecyclerView lay out every row as a child, and shownStatuses reads only
 * children that have been laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ConnectionLogsActivityTest {

    /**
     * An entry matches either by equality or by its string form, so both enum menu items and
     * spinner strings can be found; if nothing matches, the test fails.
     */
    private static int positionOf(android.widget.AdapterView<?> view, Object item) {
        for (int i = 0; i < view.getCount(); i++) {
            if (item.equals(view.getItemAtPosition(i)) || item.equals(String.valueOf(view.getItemAtPosition(i)))) {
                return i;
            }
        }
        throw new AssertionError(item + " not listed");
    }

    private static List<String> shownStatuses(ConnectionLogsActivity screen) {
        // Runs pending adapter updates and layout before the children are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_conn_logs);
        List<String> statuses = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            statuses.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_conn_log_status)).getText().toString());
        }
        return statuses;
    }

    @Test
    public void listsTheSessionRowsNewestFirstAndTheNasFilterNarrowsThem() {
        // Empties the log table, so the three rows written below are the only ones.
        ConnectionLogsDbManager.removeDebugLogs();
        // Session ids are counted per NAS id, here NAS 4.
        int session = ConnectionLogsDbManager.getNextSessionId(4);
        QnapLog.q(BaseApplication.mContext, DebugLogMessagesEnum.S_NUM_12_CONNECT_SUCCESS, 4, session,
                "office", "QTH", "192.0.2.10", "443", "unknown");
        QnapLog.q(BaseApplication.mContext, DebugLogMessagesEnum.S_NUM_18_DISCONNECT_MANUALLY, 4, session,
                "office", "1000", "1", "1", "1", "1");
        QnapLog.q(BaseApplication.mContext, DebugLogMessagesEnum.S_NUM_14_ABNORMAL_DISCONNECT, 5, 1, "home");
        List<String> written = new ArrayList<>();
        Realm.getDefaultInstance().beginTransaction();
        long time = System.currentTimeMillis() - 3000;
        for (ConnectionLogs row : Realm.getDefaultInstance().where(ConnectionLogs.class).findAll()) {
            row.setTimeOfConnection(time += 1000); // one second apart, in the order written
            // Prepending each status while the times rise gives the newest-first order the screen
            // is expected to show.
            written.add(0, row.getStatus());
        }
        Realm.getDefaultInstance().commitTransaction();

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ListView menu = (ListView) about.findViewById(R.id.left_drawer);
        menu.performItemClick(null, positionOf(menu, SideMenuItem.CONNECTION_LOGS), 0);
        // The menu click only records the started intent, because Robolectric does not launch the
        // activity, so the screen is built from that intent.
        Intent started = shadowOf(about).getNextStartedActivity();
        ConnectionLogsActivity screen = Robolectric.buildActivity(ConnectionLogsActivity.class, started).setup().get();
        assertEquals(written, shownStatuses(screen));

        Spinner nas = (Spinner) screen.findViewById(R.id.spn_conn_log_vpn_type);
        nas.setSelection(positionOf(nas, "office"));
        // The newest-first list is abnormal disconnect, then disconnect, then connect; the office
        // filter drops the NAS 5 row at position 0 and keeps positions 1 and 2.
        assertEquals(written.subList(1, 3), shownStatuses(screen));
    }
}
