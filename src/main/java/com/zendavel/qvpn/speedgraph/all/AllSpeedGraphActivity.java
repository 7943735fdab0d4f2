/*
 * Shows stored speed logs as a static bar chart, for one NAS or for all of them, over a time
 * period the user picks. The constructor opens a Realm and queries one SpeedLog per distinct
 * nasName; those rows fill the NAS spinner, and a change listener rebuilds the spinner when they
 * change. Each spinner selection throws away the chart and builds a new one. It waits for layout,
 * queries the logs whose quadrant falls in the window, turns each log into a download and upload
 * bar pair, and adds limit lines for the start, end and day boundaries. In all-NAS mode a tap on a
 * bar opens a dialog listing each NAS's speeds for that quadrant. Coach marks open once, on the
 * first menu preparation, and again from the help item.
 */
package com.zendavel.qvpn.speedgraph.all;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseLongArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.OnItemSelected;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.utils.MPPointD;
import com.zendavel.qvpn.R;
import com.zendavel.qvpn.connection_logs.ConnLogTimePeriodEnum;
import com.zendavel.qvpn.core.ui.activity.SideMenuActivity;
import com.zendavel.qvpn.core.ui.view.typeface.TextviewTF;
import com.zendavel.qvpn.debugtools.QnapLog;
import com.zendavel.qvpn.speedgraph.live.SpeedBarGraphDataHelper;
import com.zendavel.qvpn.speedgraph.live.SpeedYLabelFormatter;
import com.zendavel.qvpn.speedgraph.utils.BarChartUtils;
import com.zendavel.qvpn.speedgraph.utils.SpeedLogsDbManager;
import com.zendavel.qvpn.utils.QnapTextUtils;
import com.zendavel.qvpn.utils.ResUtils;
import com.zendavel.qvpn.utils.SpinnerDataUtils;
import com.zendavel.storage.database.tables.QuadrantLog;
import com.zendavel.storage.database.tables.SpeedLog;
import com.zendavel.storage.sharedpreferences.SharedPrefManager;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Holds one Realm for its whole life: it is opened in the constructor and closed in onDestroy, and
 * every query here runs on it, so Realm's thread confinement ties all these calls to the thread
 * that created the activity.
 */
public class AllSpeedGraphActivity extends SideMenuActivity {
    //for the all speed graph activity,
    //we need ability to show static nas entries only.
    //currently there is no timer to update the views dynamically.
    //as per the views hierarchy, we have a spinner per selection of nas,
    //one spinner for selection of time period.(containing view is linear layout for nas and
    // time period.)
    private static final String KEY_CURRENT_SELECTED_NAS = "key_current_selected_nas";
    /**
     * These keys store spinner positions, not the selected values; setupSpinners reads them back
     * and falls back to position 0 when a key is absent.
     */
    private static final String KEY_CURRENT_SELECTED_TIME = "key_current_selected_time";
    /**
     * Five minutes in milliseconds, 300000, which fits easily in an int.
     */
    public static final int REQUIRED_GAP_BETWEEN_ENTRIES = (int) TimeUnit.MINUTES.toMillis(5);
    /**
     * Holds one row per distinct nasName; it feeds the NAS spinner, and NasChangeListener reacts
     * when it changes.
     */
    private final RealmResults<SpeedLog> mSpeedLogRealmResults;
    private final Realm mRealm;
    @BindView(R.id.ll_vpn_time_container)
    LinearLayout mLlVpnTimeContainer;
    @BindView(R.id.spn_conn_log_vpn_type) Spinner mSpnConnLogVpnType;
    @BindView(R.id.spn_conn_log_time_type) Spinner mSpnConnLogTimeType;
    @BindView(R.id.tv_conn_log_time_title) TextviewTF mTvConnLogTimeTitle;
    @BindView(R.id.vpn_spinner_container)
    ViewGroup mVpnSpinnerContainer;
    @BindView(R.id.tv_conn_log_vpn_title) TextviewTF mTvConnLogVpnTitle;
    @BindView(R.id.all_speed_graph_container)
    ViewGroup mAllSpeedGraphContainer;
    @BindView(R.id.live_speed_graph_nas_name_textview)
    TextviewTF mLiveSpeedGraphNasNameTextview;
    @BindView(R.id.live_speed_graph_nas_ip_and_location_textview)
    TextviewTF mLiveSpeedGraphNasIpAndLocationTextview;
    @BindView(R.id.live_speed_graph_upload_speed_textview)
    TextviewTF mLiveSpeedGraphUploadSpeedTextview;
    @BindView(R.id.live_speed_graph_upload_metric_textview)
    TextviewTF mLiveSpeedGraphUploadMetricTextview;
    @BindView(R.id.live_speed_graph_download_speed_textview)
    TextviewTF mLiveSpeedGraphDownloadSpeedTextview;
    @BindView(R.id.live_speed_graph_download_metric_textview)
    TextviewTF mLiveSpeedGraphDownloadMetricTextview;
    @BindView(R.id.live_speed_graph_info_container)
    RelativeLayout mLiveSpeedGraphInfoContainer;
    /**
     * This is the initial time period and the period text handed to the coach marks screen.
     */
    private final ConnLogTimePeriodEnum DEFAULT_TIME_PERIOD_SELECTED = ConnLogTimePeriodEnum.TIME_30_MINS;
    /**
     * Holds the text of the first NAS spinner item, sent to the coach marks screen; it stays null
     * until setUpNasSpinner has run.
     */
    private String mDefaultNasSelected;
    /**
     * The sentinel value means all NAS are shown. isDefaultNasSelected compares against it, and it
     * drives the query filter, the info panel, the gesture listener and the bar coach mark.
     */
    @NonNull
    private String mCurrentSelectedNas = "#$NAS_ENTRY_NAME_FOR_ALL$#";
    /**
     * Saved in onSaveInstanceState together with the time period position.
     */
    private int mCurrentSelectedNasPosition = 0;
    @NonNull
    private ConnLogTimePeriodEnum mCurrentSelectedTimePeriod = DEFAULT_TIME_PERIOD_SELECTED;
    private int mCurrentSelectedTimePeriodPosition = 0;
    /**
     * A new instance is created on every spinner selection; it is null until the first selection
     * fires.
     */
    private BarChart mAllSpeedGraph;
    private IBarDataSet mLastSelectedDataSet = null;
    private final long TEST_TIME_1 = System.currentTimeMillis();
    private final long TEST_TIME_2 = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(15);
    private final String TEST_NAS_IP_1 = "203.0.113.45";
    private final String TEST_NAS_IP_2 = "203.0.113.46";

    /**
     * The query runs here, before onCreate, so the distinct results already exist when
     * setupSpinners reads them to fill the NAS spinner.
     */
    public AllSpeedGraphActivity() {
        Realm defaultInstance = Realm.getDefaultInstance();
        mRealm = defaultInstance;
        mSpeedLogRealmResults = defaultInstance.where(SpeedLog.class).distinct("nasName");
    }

    public static Intent createIntent(Context contextCurr) {
        return new Intent(contextCurr, AllSpeedGraphActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.all_speed_graph_activity);
        //the vpn spinner container is hidden on this screen.
        mVpnSpinnerContainer.setVisibility(View.GONE);
        // A fresh start passes an empty Bundle, so both getInt calls fall back to position 0.
        setupSpinners(savedInstanceState == null ? new Bundle() : savedInstanceState);
        // The listener is registered after the spinner is first filled; from then on every change
        // rebuilds the spinner and keeps the current NAS by name.
        mSpeedLogRealmResults.addChangeListener(new NasChangeListener());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The results belong to mRealm, so their listeners are removed before the Realm is closed.
        mSpeedLogRealmResults.removeAllChangeListeners();
        mRealm.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //show only the help option
        getMenuInflater().inflate(R.menu.help_only_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The flag defaults to false. It is set right after the first launch, so later menu
        // preparations skip the coach marks; if the container is still null nothing is launched
        // and the flag stays false.
        boolean isCoachMarkVisibleOnce = SharedPrefManager.getPreferenceValue(this, "PREFERENCE_COACH_MARKS_ALL_SPEED_GRAPH", false);
        if(!isCoachMarkVisibleOnce) {
            if(mAllSpeedGraphContainer != null) {
                launchCoachMarks();
                SharedPrefManager.setPreferenceValue(mContext, "PREFERENCE_COACH_MARKS_ALL_SPEED_GRAPH", true);
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Function to launch the coach marks for all speed graph activity.
     */
    private void launchCoachMarks() {
        // Posting defers the work until after the pending layout pass, so getY and getHeight of
        // the dropdowns return measured values instead of 0.
        mLlVpnTimeContainer.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = AllSpeedGraphCoachMarksActivity.createIntent(mContext, getTopYCoordinateOfDropdown(), getBottomYCoordinateOfDropdown(), toShowCoachMarksForBars(), mDefaultNasSelected, DEFAULT_TIME_PERIOD_SELECTED.getString());
                startActivity(intent);
            }
        });
    }

    /**
     * Function to get the top of the dropdown for coach mark.
     * We need to obtain this so that the line can be drawn till before the dropdown.
     */
    private int getTopYCoordinateOfDropdown() {
        // Returns -1 to tell the coach marks screen there is no dropdown to draw up to.
        return isDropdownsHidden() ? -1 : (int) mLlVpnTimeContainer.getY();
    }

    /**
     * Function to check if dropdown are hidden.
     */
    private boolean isDropdownsHidden() {
        // A height of 0 means the time spinner has not been laid out yet; a hidden container or an
        // unmeasured spinner both count as hidden.
        return (mLlVpnTimeContainer.getVisibility() != View.VISIBLE || mSpnConnLogTimeType.getHeight() == 0 || mSpnConnLogTimeType.getY() == -1);
    }

    /**
     * Function to get the bottom of the drop together for the coach mark.
     * Basically time period dropdown is at lower position than the NAS dropdown
     */
    private int getBottomYCoordinateOfDropdown() {
        // The bottom is the spinner's top plus its height; for example y 120 and height 48 give
        // 168.
        return isDropdownsHidden() ? -1 : (int) mSpnConnLogTimeType.getY() + mSpnConnLogTimeType.getHeight();
    }

    /**
     * Function to check if coach mark for bars is to be shown.
     */
    private boolean toShowCoachMarksForBars() {
        // The bar coach mark is offered only in all-NAS mode, and only when the first data set
        // holds at least one entry.
        return (isDefaultNasSelected() && mAllSpeedGraph != null && mAllSpeedGraph.getBarData() != null
                && mAllSpeedGraph.getBarData().getDataSetByIndex(0) != null && mAllSpeedGraph.getBarData().getDataSetByIndex(0).getEntryCount() > 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The help item launches the coach marks whatever the stored preference says.
        switch (item.getItemId()) {
            case R.id.menu_action_item_help:
                launchCoachMarks();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupSpinners(@NonNull Bundle savedInstanceState) {
        // setSelection(…, true) on each spinner fires onNasSelected and onTimePeriodSelected, and
        // each of these rebuilds the chart.
        setUpNasSpinner(savedInstanceState.getInt(KEY_CURRENT_SELECTED_NAS, 0));
        setUpTimePeriodSpinner(savedInstanceState.getInt(KEY_CURRENT_SELECTED_TIME, 0));
    }

    private static final String LABEL_BAR_SET = "label_bar_set";
    private static final String TAB_SPACE = "    ";
    /**
     * Set during conversion to the upload entry of the last log processed; setupBarChatUi centers
     * the view on it.
     */
    private BarEntry mLastAvailableBarEntry = null;

    /**
     * Must run after setData: the Y maximum is raised only when bar data exists, with 10% headroom
     * (a top of 20000 becomes 22000). Limiting the visible X range to maxBars makes long periods
     * scroll, and the gesture listener is attached only in all-NAS mode.
     */
    private void setupBarChatUi(ArrayList<LimitLine> allLimitLines, int maxBars) {
        BarChartUtils.setupBarChartForStaticGraph(mAllSpeedGraph, true, isDefaultNasSelected());
        mAllSpeedGraph.getAxisLeft().setValueFormatter(new SpeedYLabelFormatter(mContext));
        mAllSpeedGraph.setVisibleXRangeMaximum(maxBars);
        if (mLastAvailableBarEntry != null) {

            mAllSpeedGraph.centerViewTo(mLastAvailableBarEntry.getX(), mLastAvailableBarEntry.getY(), YAxis
                    .AxisDependency
                    .LEFT);
        }
        if (allLimitLines != null && !allLimitLines.isEmpty()) {
            for (LimitLine limitLine : allLimitLines) {
                mAllSpeedGraph.getXAxis().addLimitLine(limitLine);
            }
        }
        if (mAllSpeedGraph.getBarData() != null) {
            mAllSpeedGraph.getAxisLeft().setAxisMaximum((float) (1.1 * mAllSpeedGraph.getBarData()
                    .getYMax()));
        }
        mAllSpeedGraph.getXAxis().setDrawLimitLinesBehindData(true);
        if (isDefaultNasSelected()) {
            mAllSpeedGraph.setOnChartGestureListener(new AllSpeedGraphGestureListener());
        }
    }

    @NonNull
    private LimitLine createLimitLineInstance(float xPosition, String label, boolean
            toAlignLabelToRight) {
        // RIGHT_TOP puts the label to the right of the line and LEFT_TOP to its left;
        // getLimitLines uses the right side only for the start line, so its text runs into the
        // chart.
        final LimitLine limitLine = new LimitLine(xPosition, label);
        limitLine.setEnabled(true);
        limitLine.setLabelPosition(toAlignLabelToRight ? LimitLine.LimitLabelPosition.RIGHT_TOP :
                LimitLine.LimitLabelPosition.LEFT_TOP);
        limitLine.setLineColor(ResUtils.getColor(R.color.white_opacity_50));
        limitLine.setTextColor(Color.WHITE);
        limitLine.setTextSize(12f);
        limitLine.setLineWidth(1f);
        limitLine.setXOffset(0);
        limitLine.setYOffset(0);
        return limitLine;
    }

    private void setUpTimePeriodSpinner(int indexForTimePeriod) {
        // The items are ConnLogTimePeriodEnum values, which onTimePeriodSelected relies on when it
        // casts the selected item.
        ArrayAdapter<ConnLogTimePeriodEnum> dataAdapter = new ArrayAdapter<>(this, R.layout
                .spinner_row, SpinnerDataUtils.getDataForTimePeriodSpinner());
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnConnLogTimeType.setAdapter(dataAdapter);
        mSpnConnLogTimeType.setSelection(indexForTimePeriod, true);
    }

    private void setUpNasSpinner(int indexOfSelectedVpnTunnel) {
        // SpinnerDataUtils turns the distinct rows into spinner items; onNasSelected later treats
        // any item that is a SpeedLog as a single NAS and any other item as all NAS.
        Object[] dataForVpnTunnelSpinner = SpinnerDataUtils.getDataForVpnTunnelSpinner
                (mSpeedLogRealmResults.toArray());
        setUpNasSpinner(dataForVpnTunnelSpinner, indexOfSelectedVpnTunnel);
    }

    /**
     * Reads item 0 for the default NAS, so the array must hold at least one item; setSelection
     * fires onNasSelected, which redraws the chart.
     */
    private void setUpNasSpinner(Object[] dataForVpnTunnelSpinner, int indexOfSelectedVpnTunnel) {
        ArrayAdapter<Object> vpnTypeAdapter = new ArrayAdapter<>(this, R.layout.spinner_row,
                dataForVpnTunnelSpinner);

        vpnTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //attaching data adapter to spinner
        mSpnConnLogVpnType.setAdapter(vpnTypeAdapter);
        mSpnConnLogVpnType.setSelection(indexOfSelectedVpnTunnel, true);
        //store the first entry as the default nas.
        mDefaultNasSelected = dataForVpnTunnelSpinner[0].toString();
    }

    @OnItemSelected(R.id.spn_conn_log_vpn_type)
    public void onNasSelected(AdapterView<?> adapter, View view, int position, long rowId) {
        Object selectedItem = adapter.getAdapter().getItem(position);
        // The NAS is stored by its toString text, which is also what NasChangeListener matches
        // against when it restores the selection.
        mCurrentSelectedNas = (selectedItem instanceof SpeedLog) ? selectedItem.toString() : "#$NAS_ENTRY_NAME_FOR_ALL$#";
        mCurrentSelectedNasPosition = position;
        updateDataOnSpeedGraphWhenGraphIsDrawn();
    }

    @OnItemSelected(R.id.spn_conn_log_time_type)
    public void onTimePeriodSelected(AdapterView<?> adapter, View view, int position, long rowId) {
        // The cast depends on the adapter built in setUpTimePeriodSpinner holding only
        // ConnLogTimePeriodEnum items.
        mCurrentSelectedTimePeriod = (ConnLogTimePeriodEnum) adapter.getAdapter().getItem
                (position);
        mCurrentSelectedTimePeriodPosition = position;
        updateDataOnSpeedGraphWhenGraphIsDrawn();
    }

    private void updateDataOnSpeedGraphWhenGraphIsDrawn() {
        // Replacing the chart drops its old data, limit lines, highlights and gesture listener
        // together. The new chart stays invisible until its data is set, so an empty chart is
        // never shown.
        mAllSpeedGraphContainer.removeAllViews();
        mAllSpeedGraph = new BarChart(mContext);
        mAllSpeedGraph.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mAllSpeedGraph.setVisibility(View.INVISIBLE);
        mAllSpeedGraphContainer.addView(mAllSpeedGraph);
        // A view that was just added has width 0 until it is laid out, and maxBars depends on that
        // width.
        if(mAllSpeedGraph.getWidth() == 0) {
            // The listener removes itself so the update runs once. Returning false cancels this
            // frame's draw; the data set inside is drawn on a later frame.
            mAllSpeedGraph.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    updateDataOnSpeedGraph();
                    mAllSpeedGraph.getViewTreeObserver().removeOnPreDrawListener(this);
                    return false;
                }
            });
        } else {
            updateDataOnSpeedGraph();
        }
    }

    private void updateDataOnSpeedGraph() {
        // The extra 100 ms delay lets the chart settle before its width is read to size the
        // visible range.
        mAllSpeedGraph.postDelayed(new Runnable() {
            @Override
            public void run() {
                long timeInMillis = System.currentTimeMillis();
                // Computes the window start; for a 30-minute period the window runs from now minus
                // 1800000 ms up to now.
                long timeToShow = timeInMillis - mCurrentSelectedTimePeriod.getTimeInMillis();
                // Bars are placed by quadrant key, so the window ends are turned into keys; a
                // bar's x offset is its key minus startQuadrantKey.
                long startQuadrantKey = SpeedLogsDbManager.getQuadrantKeyForTime(timeToShow);
                long endQuadrantKey = SpeedLogsDbManager.getQuadrantKeyForTime(timeInMillis);
                RealmResults<SpeedLog> dataForQuadrantKey = getQuadrantBasedData
                        (mCurrentSelectedNas, timeToShow, timeInMillis);
                // The number of bars that fit the chart width; it caps the visible X range.
                int maxBars = BarChartUtils.calculateBarsRequired(mAllSpeedGraph.getWidth());
                BarData barDataForSpeedGraph = getBarDataForSpeedGraph(dataForQuadrantKey, startQuadrantKey,
                        endQuadrantKey, maxBars);
                mAllSpeedGraph.setData(barDataForSpeedGraph);
                mAllSpeedGraph.setVisibility(View.VISIBLE);
                // Runs before setupBarChatUi, so the axis maximum it reads comes from setData, not
                // the 1.1× value set later.
                updateSpeedValuesTextView(dataForQuadrantKey);
                ArrayList<LimitLine> allLimitLines = getLimitLines(timeToShow, timeInMillis,
                        startQuadrantKey, endQuadrantKey);
                setupBarChatUi(allLimitLines, maxBars);
                mAllSpeedGraph.notifyDataSetChanged();
                mAllSpeedGraph.invalidate();
            }
        }, 100);
    }

    private void updateSpeedValuesTextView(@NonNull RealmResults<SpeedLog> dataForQuadrantKey) {
        // The info panel applies to one NAS only, so it is hidden in all-NAS mode and when the
        // window has no rows.
        if (dataForQuadrantKey.isEmpty() || isDefaultNasSelected()) {
            mLiveSpeedGraphInfoContainer.setVisibility(View.GONE);
        } else {
            mLiveSpeedGraphInfoContainer.setVisibility(View.VISIBLE);
            mLiveSpeedGraphNasNameTextview.setText(mCurrentSelectedNas);
            // Rows are sorted by ascending quadrant key, so the IP and country come from the
            // oldest row in the window.
            SpeedLog speedLog = dataForQuadrantKey.get(0);
            mLiveSpeedGraphNasIpAndLocationTextview.setText(BarChartUtils.getFormattedNasDetails
                    (speedLog.getIpAddr(), speedLog.getNasCountry()));
            // Shows the average of txAvgSpeed over every row in the window, truncated to long. The
            // number and the metric text both take the axis maximum as their scale, so they agree
            // on the unit.
            mLiveSpeedGraphUploadSpeedTextview.setText(SpeedBarGraphDataHelper.getSpeedOnly
                    (mContext, (long) dataForQuadrantKey.average("txAvgSpeed"), mAllSpeedGraph.getAxisLeft().getAxisMaximum()));
            //tint the upload compound drawable
            mLiveSpeedGraphUploadSpeedTextview.getCompoundDrawables()[0].setTint(ResUtils.getColor(R.color.speed_graph_vpn_upload));
            mLiveSpeedGraphUploadMetricTextview.setText(SpeedBarGraphDataHelper.getMetricOnly
                    (mAllSpeedGraph.getAxisLeft().getAxisMaximum()));
            mLiveSpeedGraphDownloadSpeedTextview.setText(SpeedBarGraphDataHelper.getSpeedOnly
                    (mContext, (long) dataForQuadrantKey.average("rxAvgSpeed"), mAllSpeedGraph.getAxisLeft().getAxisMaximum()));
            mLiveSpeedGraphDownloadSpeedTextview.getCompoundDrawables()[0].setTint(ResUtils.getColor(R.color.speed_graph_vpn_download));
            mLiveSpeedGraphDownloadMetricTextview.setText(SpeedBarGraphDataHelper.getMetricOnly
                    (mAllSpeedGraph.getAxisLeft().getAxisMaximum()));
        }
    }

    private boolean isDefaultNasSelected() {
        return mCurrentSelectedNas.equals("#$NAS_ENTRY_NAME_FOR_ALL$#");
    }

    @NonNull
    private RealmResults<SpeedLog> getQuadrantBasedData(String nasName, long
            startTimeMillisInclusive, long endTimeMillisExclusive) {
        // Both quadrant bounds are inclusive in the query, including the one named exclusive.
        long startQuadrantKey = SpeedLogsDbManager.getQuadrantKeyForTime
                (startTimeMillisInclusive);
        long endQuadrantKey = SpeedLogsDbManager.getQuadrantKeyForTime(endTimeMillisExclusive);
        RealmQuery<SpeedLog> query = mRealm.where(SpeedLog.class)
                .greaterThanOrEqualTo("quadrant.quadrantKey", startQuadrantKey)
                .lessThanOrEqualTo("quadrant.quadrantKey", endQuadrantKey);
        // Whether to filter depends on the current selection field, not on the nasName argument,
        // so the two must agree.
        if (!isDefaultNasSelected()) {
            query.equalTo("nasName", nasName);
        }
        // Ascending order means the last log converted is the newest, so mLastAvailableBarEntry
        // ends up on the newest bar.
        return query.findAllSorted("quadrant.quadrantKey", Sort.ASCENDING);
    }

    /**
     * Function to get the bar data which should be set to the speed graph.
     */
    @Nullable
    private BarData getBarDataForSpeedGraph(RealmResults<SpeedLog> speedLogRealmResults, long
            startQuadrantKey, long endQuadrantKey, int maxBars) {
        // Returns null when there are no rows; setData(null) then leaves the chart empty, and
        // setupBarChatUi skips the axis maximum.
        IBarDataSet iBarDataSet = convertQuadrantBasedDataToBarData(speedLogRealmResults,
                startQuadrantKey, endQuadrantKey, maxBars);
        BarData finalBarData = null;
        if (iBarDataSet != null) {
            //show this dataset in the barData object.
            finalBarData = new BarData(iBarDataSet);
            finalBarData.setBarWidth(BarChartUtils.WIDTH_OF_BAR);
            finalBarData.setDrawValues(false);
        }
        return finalBarData;
    }

    /**
     * Function to convert the quadrant based data to a {@link IBarDataSet}
     */
    @Nullable
    private IBarDataSet convertQuadrantBasedDataToBarData(@NonNull RealmResults<SpeedLog>
            speedLogRealmResults, long startQuadrantKey, long endQuadrantKey, int maxBars) {
        IBarDataSet iBarDataSet = null;
        if (!speedLogRealmResults.isEmpty()) {
            // Each log fills two slots and two zero-height padding entries fill the rest; for
            // example 3 logs give 8 slots: 1 leading, 6 bars, 1 trailing.
            int entryIndex = 0;
            //create bar entries from the dataset.
            //for each speedLog entry, we show two entries.
            //+2 for two dummy entries.
            //1 for start.
            BarEntry[] barEntries = new BarEntry[((speedLogRealmResults.size() * 2) + 2)];
            //add 0 false at start of the bar.
            barEntries[entryIndex++] = new BarEntry(BarChartUtils.getXFor(0, false), 0);
            // The leading zero bar at offset 0 anchors the axis at the window start, where the
            // start limit line is drawn.
            mLastAvailableBarEntry = null;
            // For example, with startQuadrantKey 1000 a log in quadrant 1004 gets offset 4. Its
            // download and upload bars share that offset and differ only in the upload flag passed
            // to getXFor.
            for (SpeedLog speedLog : speedLogRealmResults) {
                //x - quadratKey.
                long differenceInQuad = speedLog.getQuadrant().getQuadrantKey() - startQuadrantKey;
                //normalize the x to accommodate one more bar for download seed.
                //data is stored per quadrant in the db.
                BarEntry downloadEntry = new BarEntry(BarChartUtils.getXFor(differenceInQuad, false),
                        speedLog.getQuadrant().getRxAvgSpeed(), speedLog);
                // Bar heights come from the quadrant's averages, not the log's own fields. The
                // SpeedLog is attached as entry data so the tap handler can read it back.
                BarEntry uploadEntry = new BarEntry(BarChartUtils.getXFor(differenceInQuad, true),
                        speedLog.getQuadrant().getTxAvgSpeed(), speedLog);
                barEntries[entryIndex++] = downloadEntry;
                barEntries[entryIndex++] = uploadEntry;
                // Overwritten on every log, so after the loop it holds the bar pair of the last,
                // newest log.
                mLastAvailableBarEntry = uploadEntry;
            }
            //add a dummy false data at the end
            long startX = BarChartUtils.getXFor(endQuadrantKey - startQuadrantKey, true);
            long closingX = BarChartUtils.getXFor(maxBars, true);
            // The trailing zero bar sits at the end-quadrant offset, the same x as the end limit
            // line, so the axis reaches the current time even without recent logs.
            barEntries[entryIndex++] = new BarEntry(startX, 0);
            iBarDataSet = getBarDataSetForList(Arrays.asList(barEntries), LABEL_BAR_SET);
        }
        return iBarDataSet;
    }

    private ArrayList<LimitLine> getLimitLines(long startTime, long endTime, long
            startQuadrantKey, long endQuadrantKey) {
        // The start line at x 0 is labeled with its quadrant's time. The end line is labeled with
        // the exact end time, not a quadrant-rounded one.
        ArrayList<LimitLine> limitLineEntries = new ArrayList<>();
        LimitLine allLimitLine;
        //add the limit line for the start.
        allLimitLine = createLimitLineInstance(0, getLabelFromQuadrant(startQuadrantKey, false),
                true);
        limitLineEntries.add(allLimitLine);
        //add the limit line for the end.
        allLimitLine = createLimitLineInstance(BarChartUtils.getXFor(endQuadrantKey - startQuadrantKey, true), getLabelFromQuadrant(new Date
                (endTime), false), false);
        // Only periods of two to seven days get interior day lines; every other period has just
        // the start and end lines.
        limitLineEntries.add(allLimitLine);
        switch (mCurrentSelectedTimePeriod) {
            case TIME_2_DAYS:
            case TIME_3_DAYS:
            case TIME_4_DAYS:
            case TIME_5_DAYS:
            case TIME_6_DAYS:
            case TIME_7_DAYS: {
                // Worked example: for 3 days daysToFinish is 3, so the loop runs for day 1 and day
                // 2 and adds two lines, at start plus one day and start plus two days.
                int daysToFinish = (int) (mCurrentSelectedTimePeriod.getTimeInMillis() /
                        AlarmManager.INTERVAL_DAY);
                for (int day = 1; day < daysToFinish; day++) {
                    //showing the limit lines for the days.
                    long quadrantForLimitLIne = SpeedLogsDbManager.getQuadrantKeyForTime(startTime + (AlarmManager.INTERVAL_DAY * day));
                    // The day boundary is mapped to its quadrant and placed with the same offset
                    // rule as the bars, so it lines up with them.
                    long positionOfLimitLine = BarChartUtils.getXFor(quadrantForLimitLIne - startQuadrantKey, true);
                    String label = getLabelFromQuadrant(quadrantForLimitLIne, false);
                    allLimitLine = createLimitLineInstance(positionOfLimitLine, label, false);
                    limitLineEntries.add(allLimitLine);
                }
                break;
            }
        }
        return limitLineEntries;
    }

    private String getLabelFromQuadrant(long quadrantKeyForLimitLIne, boolean hideDate) {
        // Turns the quadrant key back into milliseconds so it can be formatted as a date.
        Date date = new Date(SpeedLogsDbManager.getTimeFromQuadrantKey(quadrantKeyForLimitLIne));
        return getLabelFromQuadrant(date, hideDate);
    }

    private String getLabelFromQuadrant(Date date, boolean hideDate) {
        // Every caller here passes false, so labels always carry the day as well as the time.
        return (hideDate ? BarChartUtils.timeFormatter : BarChartUtils.dayAndTimeFormatter).format(date);
    }

    /**
     * Inserts test speed logs into the database.
     *
     * @return the realm created.
     */
    @NonNull
    private Realm insertTestData() {
        Realm realmInstance = Realm.getDefaultInstance();
        realmInstance.beginTransaction();
        realmInstance.delete(SpeedLog.class);
        for (int index = 0; index < 2000; index++) {
            //offset the time stamp by 5 ms per index.
            long offset = 5 * index;
            if (index > 50 && index <= 100) {
                realmInstance.insert(getSpeedLog(TEST_TIME_1, TEST_NAS_IP_1, (TEST_TIME_1 +
                        offset)));
            } else if (index > 450 && index <= 500) {
                realmInstance.insert(getSpeedLog(TEST_TIME_2, TEST_NAS_IP_1, (TEST_TIME_2 +
                        offset)));
            } else if (index > 850 && index <= 900) {
                realmInstance.insert(getSpeedLog(TEST_TIME_1, TEST_NAS_IP_2, (TEST_TIME_1 +
                        offset)));
            } else if (index > 1350 && index <= 1400) {
                realmInstance.insert(getSpeedLog(TEST_TIME_2, TEST_NAS_IP_2, (TEST_TIME_2 +
                        offset)));
            }
        }
        realmInstance.commitTransaction();
        return realmInstance;
    }

    @NonNull
    private List<IBarDataSet> getSpeedLogRealmBarDataSet(RealmResults<SpeedLog>
            speedLogRealmResults) {
        sparseArray.clear();
        List<IBarDataSet> barDataList = new ArrayList<>();
        //process the data you received to create barData object.
        //create a list of bar entry.
        //a new group is started whenever the connection time stamp changes.
        long lastUploadEntryX = 0;
        long lastDownloadEntryX = 0;
        long lastEntryTimeStamp = -1;
        long lastConnectionTimeStamp = -1;
        ArrayList<BarEntry> entries = new ArrayList<>();
        for (int index = 0; index < speedLogRealmResults.size(); index++) {
            SpeedLog speedLog = speedLogRealmResults.get(index);
            BarEntry downloadEntry = new BarEntry(getX(lastEntryTimeStamp,
                    lastDownloadEntryX, index, speedLog,
                    false), speedLog.getRxAvgSpeed());
            BarEntry uploadEntry = new BarEntry(getX(lastEntryTimeStamp,
                    lastUploadEntryX, index, speedLog,
                    true), speedLog.getTxAvgSpeed());
            if ((lastConnectionTimeStamp != -1 && lastConnectionTimeStamp != speedLog.getTimeStampOfConnection()) || (index == speedLogRealmResults.size() - 1)) {
                if (!entries.isEmpty()) {
                    barDataList.add(getBarDataSetForList(entries, String.valueOf(speedLog.getTimeStampOfConnection())));
                    sparseArray.put((int) entries.get(0).getX(), lastConnectionTimeStamp);
                    entries = new ArrayList<>();
                }
            }
            //add in the entry.
            entries.add(downloadEntry);
            entries.add(uploadEntry);
            lastDownloadEntryX = (long) downloadEntry.getX();
            lastUploadEntryX = (long) uploadEntry.getX();
            lastEntryTimeStamp = speedLog.getTimeStamp();
            lastConnectionTimeStamp = speedLog.getTimeStampOfConnection();
        }
        return barDataList;
    }

    private long getX(long lastEntryTimeStamp, long lastEntryX, int index, SpeedLog speedLog,
                                           boolean toAlignForUpload) {
        long startX;
        boolean isFirstItem = lastEntryTimeStamp == -1;
        long timeInMillisAfterPreviousEntry = speedLog.getTimeStamp() - lastEntryTimeStamp;
        boolean isFivePointGapAudited = timeInMillisAfterPreviousEntry <= REQUIRED_GAP_BETWEEN_ENTRIES;
        //check if this item is not first item.
        //check if there is more than required gap between the two entries.
        // if yes then we don't need to consider the times in between we directly move to
        // timestamp of next entry.
        startX = (isFirstItem) ? BarChartUtils.getXFor(index, toAlignForUpload) : (((isFivePointGapAudited ? 1 : (int) Math.ceil((double)timeInMillisAfterPreviousEntry / REQUIRED_GAP_BETWEEN_ENTRIES)) * 2) + lastEntryX);
        return startX;
    }

    @NonNull
    private BarDataSet getBarDataSetForList(List<BarEntry> barEntries, String label) {
        BarDataSet barDataSet = new BarDataSet(barEntries, label);
        barDataSet.setHighlightEnabled(true);
        barDataSet.setHighLightColor(Color.TRANSPARENT);
        barDataSet.setHighLightAlpha(0);//to avoid the grey overlay.
        barDataSet.setColors(BarChartUtils.getAlternatingColorsArray(barDataSet.getEntryCount(), false));
        return barDataSet;
    }

    private void updateXFor(IBarDataSet barDataSet, boolean toIncrement, float initialX) {

    }

    private SparseLongArray sparseArray = new SparseLongArray();

    @NonNull
    private SpeedLog getSpeedLog(long connectionTime, String ip, long timeInMillis) {
        SpeedLog log = new SpeedLog();
        log.setTxAvgSpeed(new Random().nextInt(10000) + 100);
        log.setRxAvgSpeed(new Random().nextInt(20000) + 100);
        log.setVpnType(1);
        log.setNasName("some random name");
        log.setTimeStamp(timeInMillis);
        log.setNasEntryId(1);
        log.setTimeStampOfConnection(connectionTime);
        log.setNasCountry("some country");
        log.setIpAddr(ip);
        return log;
    }

    private static BarData getDummyValueForGraph() {
        Random random = new Random();
        //graphs show barData Set.
        List<BarEntry> entries = new ArrayList<>();
        BarData barData = new BarData();
        for (int i = 1; i <= 3000; ++i) {
            entries.add(new BarEntry(i, random.nextInt(1000)));
            if (i % 100 == 0) {
                BarDataSet barSet = new BarDataSet(entries, "" + i);
                barData.setValueTextColor(Color.WHITE);
                barData.setHighlightEnabled(true);
                barSet.setHighLightColor(Color.RED);
                barData.addDataSet(barSet);
                entries = new ArrayList<>();
            }
        }
        return barData;
    }

    /**
     * Only entries that carry a SpeedLog open a dialog; the zero-height padding entries carry no
     * data and are ignored. The result is postDelayed's, telling whether the runnable was queued.
     */
    private boolean onValueSelected(@Nullable final Entry e) {
        return mAllSpeedGraph.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (e != null && e.getData() != null && e.getData() instanceof SpeedLog) {
                    SpeedLog speedLogOfClickedBar = (SpeedLog) e.getData();
                    //create a new dialog and show it to the user.
                    AlertDialog.Builder builder = new AlertDialog.Builder(AllSpeedGraphActivity
                            .this).setPositiveButton(R.string.ok, null);
                    //title represents the number of hosts connected.
                    setTitleAndMessage(speedLogOfClickedBar, builder);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }
        }, 100);
    }

    /**
     * With no quadrant, the dialog shows a single NAS's details. Otherwise it lists each distinct
     * NAS logged in that quadrant, one line each, and the title uses the plural form for that
     * count.
     */
    private void setTitleAndMessage(SpeedLog speedLogOfClickedBar, AlertDialog.Builder builder) {
        QuadrantLog quadrant = speedLogOfClickedBar.getQuadrant();
        StringBuilder messageBuilder = new StringBuilder();
        if (quadrant == null) {
            builder.setTitle(getResources().getQuantityString(R.plurals.speed_graph_nas_connected, 1, 1));
            messageBuilder.append(getFormattedNasDetails(speedLogOfClickedBar));
        } else {
            // distinct("nasName") gives one line per NAS even when a NAS has several logs in the
            // quadrant.
            RealmResults<SpeedLog> realmResults = mRealm.where(SpeedLog.class).equalTo("quadrant.quadrantKey", quadrant.getQuadrantKey()).distinct("nasName");
            int nasConnectedToday = realmResults.size();
            builder.setTitle(getResources().getQuantityString(R.plurals.speed_graph_nas_connected, nasConnectedToday, nasConnectedToday));
            for (SpeedLog speedLog : realmResults) {
                messageBuilder.append(getFormattedSpeedInfo(speedLog)).append('\n');
            }
        }
        builder.setMessage(messageBuilder.toString());
    }

    /**
     * Builds "name, tab, ↓download, ↑upload, tab"; the name and its tab are left out when the name
     * is blank after trimming.
     */
    private String getFormattedSpeedInfo(@NonNull SpeedLog speedLog) {
        StringBuilder messageString = new StringBuilder();
        if (!QnapTextUtils.isTrimmedEmpty(speedLog.getNasName())) {
            messageString.append(speedLog.getNasName()).append(TAB_SPACE);
        }
        // Both speeds use the chart's Y maximum as the scale for the unit, so download and upload
        // share a unit.
        String formattedValueRxSpeed = SpeedBarGraphDataHelper.getFormattedValue(mContext, speedLog.getRxAvgSpeed(), mAllSpeedGraph.getYMax(), true);
        messageString.append('\u2193').append(formattedValueRxSpeed);
        String formattedValueTxSpeed = SpeedBarGraphDataHelper.getFormattedValue(mContext, speedLog.getTxAvgSpeed(), mAllSpeedGraph.getYMax(), true);
        messageString.append('\u2191').append(formattedValueTxSpeed).append(TAB_SPACE);
        return messageString.toString();
    }

    @NonNull
    private String getFormattedNasDetails(SpeedLog speedLogOfClickedBar) {
        return BarChartUtils.getFormattedNasDetails(speedLogOfClickedBar.getNasName(), speedLogOfClickedBar.getIpAddr(), speedLogOfClickedBar.getNasCountry());
    }

    @NonNull
    private void highlightSelectedValues(Entry e) {
        IBarDataSet dataSet = ((BarData) mAllSpeedGraph.getData()).getDataSetForEntry(e);
        if (mLastSelectedDataSet == dataSet) {
            //we reset it again.
            mAllSpeedGraph.highlightValues(new Highlight[]{});
            mLastSelectedDataSet = null;
        } else {
            Highlight[] highlights = getHighlights(dataSet);
            mAllSpeedGraph.highlightValues(highlights);
            mLastSelectedDataSet = dataSet;
        }
    }

    @NonNull
    private Highlight[] getHighlights(IBarDataSet dataSet) {
        Highlight[] highlights = new Highlight[dataSet.getEntryCount()];
        for (int index = 0; index < dataSet.getEntryCount(); index++) {
            //highlight the entry.
            BarEntry entryForIndex = (BarEntry) dataSet.getEntryForIndex(index);
            highlights[index] = new Highlight(entryForIndex.getX(), entryForIndex.getY(),
                    ((BarData) mAllSpeedGraph.getData()).getIndexOfDataSet(dataSet));
        }
        return highlights;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Positions are saved rather than names, so on restore the index is applied to the rebuilt
        // NAS list.
        outState.putInt(KEY_CURRENT_SELECTED_NAS, mCurrentSelectedNasPosition);
        outState.putInt(KEY_CURRENT_SELECTED_TIME, mCurrentSelectedTimePeriodPosition);
        super.onSaveInstanceState(outState);
    }

    /**
     * Attached only in all-NAS mode; single tap is the only gesture that does anything.
     */
    private class AllSpeedGraphGestureListener implements OnChartGestureListener {

        @Override
        public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture
                lastPerformedGesture) {

        }

        @Override
        public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture
                lastPerformedGesture) {

        }

        @Override
        public void onChartLongPressed(MotionEvent me) {

        }

        @Override
        public void onChartDoubleTapped(MotionEvent me) {

        }

        @Override
        public void onChartSingleTapped(MotionEvent me) {
            // Starts at -1,-1 so the code can tell whether getValuesByTouchPoint wrote chart
            // values into the point.
            MPPointD mpPointD = MPPointD.getInstance(-1, -1);
            //show a dialog for the single entry
            mAllSpeedGraph.getValuesByTouchPoint(me.getX(), me.getY(), YAxis.AxisDependency.LEFT,
                    mpPointD);
            if (mpPointD != null) {
                if (mpPointD.x != -1 && mpPointD.y != -1) {
                    // Index 0 because convertQuadrantBasedDataToBarData produces a single data
                    // set.
                    IBarDataSet dataSetForXValue = mAllSpeedGraph.getBarData().getDataSetByIndex(0);
                    // Looks up the entry at the touched x, using the touched y to choose among
                    // entries at that x.
                    BarEntry entryForXValue = dataSetForXValue.getEntryForXValue((float) mpPointD.x, (int) mpPointD.y);
                    onValueSelected(entryForXValue);
                }
            }
        }

        @Override
        public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float
                velocityY) {

        }

        @Override
        public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

        }

        @Override
        public void onChartTranslate(MotionEvent me, float dX, float dY) {

        }
    }

    /**
     * Realm calls this when the distinct per-NAS results change, which rebuilds the spinner with
     * the new list.
     */
    private class NasChangeListener implements RealmChangeListener<RealmResults<SpeedLog>> {
        @Override
        public void onChange(RealmResults<SpeedLog> speedLogRealmResults) {
            QnapLog.v("mCurrentSelectedNas: " + mCurrentSelectedNas);
            setUpNasSpinner(SpinnerDataUtils.getDataForVpnTunnelSpinner(speedLogRealmResults.toArray()), mCurrentSelectedNas);
        }

        private void setUpNasSpinner(Object[] dataForVpnTunnelSpinner, String nasNameToShowSelected) {
            // If no item's text matches the current NAS, position 0 is used.
            int positionToShowNasAtSelectedIndex = 0;
            QnapLog.v("nas name to show:" + nasNameToShowSelected);
            for (int counter = 0; counter < dataForVpnTunnelSpinner.length; counter++) {
                if (dataForVpnTunnelSpinner[counter].toString().equals(nasNameToShowSelected)) {
                    positionToShowNasAtSelectedIndex = counter;
                    break;
                }
            }
            QnapLog.v("index to show:" + positionToShowNasAtSelectedIndex);
            // The outer method's setSelection fires onNasSelected, so every change to the results
            // also redraws the chart.
            AllSpeedGraphActivity.this.setUpNasSpinner(dataForVpnTunnelSpinner, positionToShowNasAtSelectedIndex);
        }
    }
}
