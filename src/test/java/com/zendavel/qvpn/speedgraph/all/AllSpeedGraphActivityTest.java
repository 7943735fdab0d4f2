/*
 * Seeds two NAS rows and one stored speed average for each, then opens AllSpeedGraphActivity. It
 * checks that choosing a NAS in the dropdown redraws the bar chart from that NAS's average and
 * shows its name in the info panel. drawnChart polls the main looper, because a selection replaces
 * the chart inside its container and the chart turns visible only once filled.
 */
package com.zendavel.qvpn.speedgraph.all;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.BaseApplication;
import com.zendavel.qvpn.speedgraph.utils.SpeedLogsDbManager;
import com.zendavel.storage.database.tables.NasEntry;
import com.zendavel.storage.database.tables.QuadrantLog;
import com.zendavel.storage.database.tables.SpeedLog;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AllSpeedGraphActivityTest {

    /** The chart is rebuilt on each selection and filled after its first layout. */
    private static BarChart drawnChart(AllSpeedGraphActivity screen) {
        // The container's first child is read again each round, because a selection puts a new
        // chart there.
        ViewGroup container = (ViewGroup) screen.findViewById(R.id.all_speed_graph_container);
        // Up to 50 rounds of 50 ms on the looper clock, 2.5 s in all, before the test fails.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            BarChart chart = (BarChart) container.getChildAt(0);
            if (chart.getVisibility() == View.VISIBLE) {
                return chart;
            }
        }
        throw new AssertionError("the chart was never drawn");
    }

    @Test
    public void showsTheStoredAveragesAsBarsAndTheNasChosenInItsDropdown() {
        // Empties the speed, quadrant and NAS tables so that only the NAS rows with ids 7 and 8
        // exist.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.delete(SpeedLog.class);
        realm.delete(QuadrantLog.class);
        realm.delete(NasEntry.class);
        realm.createObject(NasEntry.class, 7).setName("office");
        realm.createObject(NasEntry.class, 8).setName("home");
        realm.commitTransaction();
        // Arguments are the NAS id, a connection time one minute back, then the receive and send
        // values, as the SpeedLogsDbManager test shows.
        SpeedLogsDbManager.insertAverage(7, System.currentTimeMillis() - 60000, 2000, 1000);
        SpeedLogsDbManager.insertAverage(8, System.currentTimeMillis() - 60000, 4000, 3000);

        AllSpeedGraphActivity screen = Robolectric.buildActivity(AllSpeedGraphActivity.class,
                AllSpeedGraphActivity.createIntent(BaseApplication.mContext)).setup().visible().get();
        // Waits for the first draw before changing the selection, so the later wait sees the
        // rebuilt chart.
        drawnChart(screen);
        Spinner nasDropdown = (Spinner) screen.findViewById(R.id.spn_conn_log_vpn_type);
        assertTrue(nasDropdown.isShown());
        // Finds the position of "home" by each item's text; if no item matches, the loop runs past
        // the end and throws.
        int home = 0;
        while (!"home".equals(nasDropdown.getAdapter().getItem(home).toString())) home++;
        nasDropdown.setSelection(home);
        shadowOf(Looper.getMainLooper()).idle(); // the selection rebuilds the chart

        IBarDataSet bars = drawnChart(screen).getBarData().getDataSetByIndex(0);
        // Entry 1 holds the SpeedLog row behind the bar, which names the chosen NAS.
        assertEquals("a download and an upload bar between two empty ends", 4, bars.getEntryCount());
        assertEquals("home", ((SpeedLog) bars.getEntryForIndex(1).getData()).getNasName());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.live_speed_graph_info_container).getVisibility());
        assertEquals("home", ((TextView) screen.findViewById(R.id.live_speed_graph_nas_name_textview)).getText().toString());
    }
}
