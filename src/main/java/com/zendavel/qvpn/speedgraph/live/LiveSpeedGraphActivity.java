/*
 * Shows a live bar chart of upload and download speed, fed by a bound network-analyser service.
 * onCreate hides the chart and binds the service. Once the service connects, setup waits until the
 * chart has a width, then after a 100 ms delay sizes the bar count from that width, builds
 * download and upload data sets prefilled from the service's speed cache, and reveals the chart.
 * Each later speed sample drops the oldest bar of each set, appends the new one on the right,
 * renumbers the x positions, rescales the y axis and highlights VPN bars. The two sets interleave
 * on one x axis, with download on odd slots and upload on even slots, and onDestroy unbinds the
 * service.
 */
package com.zendavel.qvpn.speedgraph.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewTreeObserver;

import butterknife.BindView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.zendavel.qvpn.R;
import com.zendavel.qvpn.core.ui.activity.BackIconClickListener;
import com.zendavel.qvpn.core.ui.activity.TopBarActivity;
import com.zendavel.qvpn.core.ui.view.typeface.TextviewTF;
import com.zendavel.qvpn.dashboard.NetworkAnalyserService;
import com.zendavel.qvpn.dashboard.NetworkSpeedServiceConnection;
import com.zendavel.qvpn.nas.NasEntryDbManager;
import com.zendavel.qvpn.speedgraph.NetworkSpeedAnalyzerCallback;
import com.zendavel.qvpn.speedgraph.utils.BarChartUtils;
import com.zendavel.qvpn.speedgraph.utils.TxRxSpeedInfo;
import com.zendavel.qvpn.utils.ResUtils;
import com.zendavel.storage.database.tables.NasEntry;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Activity to display Live speed graph.
 */
public class LiveSpeedGraphActivity extends TopBarActivity {

    private static final String LOGGING_TAG = LiveSpeedGraphActivity.class.getSimpleName();

    /**
     * Labels of the two BarDataSets.
     */
    private static final String LABEL_DOWNLOAD = "BAR_DATA_SET_DOWNLOAD";
    private static final String LABEL_UPLOAD = "BAR_DATA_SET_UPLOAD";

    /**
     * Stored as each BarEntry's data; getHighlightValuesFor highlights only entries whose data
     * equals the VPN label, which is how VPN samples get their own colour.
     */
    private static final String BAR_DATA_LABEL_IS_VPN = "BAR_DATA_LABEL_IS_VPN";
    private static final String BAR_DATA_LABEL_IS_NOT_VPN = "BAR_DATA_LABEL_IS_NOT_VPN";

    @BindView(R.id.live_speed_graph_bar_chart)
    BarChart mSpeedGraph;

    /**
     * Both sets stay null until setupBarGraph runs, and the callback's null check relies on that
     * to drop samples that arrive before setup.
     */
    private BarDataSet mDownloadBarDataSet;
    private BarDataSet mUploadBarDataSet;
    private BarData mGraphData;

    @BindView(R.id.live_speed_graph_upload_speed_textview)
    TextviewTF mLiveSpeedGraphUploadSpeedTextview;

    @BindView(R.id.live_speed_graph_download_speed_textview)
    TextviewTF mLiveSpeedGraphDownloadSpeedTextview;

    @BindView(R.id.live_speed_graph_upload_metric_textview)
    TextviewTF mLiveSpeedGraphUploadMetricTextview;

    @BindView(R.id.live_speed_graph_download_metric_textview)
    TextviewTF mLiveSpeedGraphDownloadMetricTextview;

    @BindView(R.id.live_speed_graph_nas_ip_and_location_textview)
    TextviewTF mLiveSpeedGraphNasIpAndLocationTextview;

    @BindView(R.id.live_speed_graph_nas_name_textview)
    TextviewTF mLiveSpeedGraphNasNameTextview;

    /**
     * Bars per data set; the default of 10 is replaced by updateNumberOfBarsForEachSet before the
     * sets are built.
     */
    private int sNumberOfBarsToShowForEachSet = 10;
    /**
     * Static, so the width assigned in executeGraphSetup stays in place for later instances of
     * this activity.
     */
    private static float sWidthOfEachBar = 0.1f;

    /**
     * Set when binding and nulled on unbind; getSpeedCache falls back to an empty list while it is
     * null.
     */
    private NetworkSpeedServiceConnection mNetworkAnalyserServiceConnection;

    private class LiveSpeedNetworkCallback implements NetworkSpeedAnalyzerCallback {

        @Override
        public void onNetworkSpeedReceived(@NonNull TxRxSpeedInfo txRxSpeedInfo, boolean isVpn) {
            // The data sets exist only after setupBarGraph, so samples that arrive before setup
            // finishes are ignored.
            if (!isInactive() && mDownloadBarDataSet != null && mUploadBarDataSet != null) {

                // The text is formatted against the y-axis maximum from before this sample,
                // because the axis is rescaled further down.
                updateSpeedValuesTextview(txRxSpeedInfo, isVpn);
                updateNasInfoTextviews(txRxSpeedInfo);

                // Removing the oldest bar before appending keeps each set at a fixed length, so
                // the chart scrolls instead of growing.
                mDownloadBarDataSet.removeFirst();
                mUploadBarDataSet.removeFirst();

                addEntryToSet(mDownloadBarDataSet, txRxSpeedInfo.getDownloadSpeed(), false, isVpn);
                addEntryToSet(mUploadBarDataSet, txRxSpeedInfo.getUploadSpeed(), true, isVpn);

                // Runs after the remove and append so that each entry's new list index gives its
                // slot, moving every bar one slot left.
                shiftBarsToLeft(mDownloadBarDataSet, false);
                shiftBarsToLeft(mUploadBarDataSet, true);

                // update max value on Y axis if needed
                float maxValue = Math.max(mDownloadBarDataSet.getYMax(), mUploadBarDataSet.getYMax());
                // Adds 10% headroom above the tallest bar; a peak of 2,000,000 gives an axis
                // maximum of 2,200,000.
                float maxValuesToShow = maxValue * 1.1f;
                mSpeedGraph.getAxisLeft().setAxisMaximum(maxValuesToShow);

                // Highlights store x positions, so they have to be rebuilt after the shift.
                updateHighlights();

                mSpeedGraph.notifyDataSetChanged();
            }
        }

        @Override
        public void onServiceConnected() {
            // Setup waits for the connection so that getSpeedCache can prefill the bars from the
            // service.
            executeGraphSetupWhenDrawn();
        }

        /**
         * No action here; the chart keeps the last bars it drew.
         */
        @Override
        public void onServiceDisConnected() {

        }
    }

    public static Intent createIntent(@NonNull Context context) {
        Intent intent = new Intent(context, LiveSpeedGraphActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentViewWithToolbar(R.layout.live_speed_graph_activity_layout);

        // back icon in header
        setLeftIcon(R.drawable.left_arrow, BackIconClickListener.newInstance(this));


        // hiding graph until it is setup as otherwise it shows improperly before
        // drawing on canvas
        mSpeedGraph.setVisibility(View.INVISIBLE);

        // Binding happens after the layout is set, since the connection callback later reads the
        // chart view.
        bindSpeedAnalyserService();
    }

    private void bindSpeedAnalyserService() {
        Intent networkAnalyserServiceIntent = NetworkAnalyserService.createIntent(this,
                0,
                ResUtils.getDeviceDimens(LiveSpeedGraphActivity.this).x, LiveSpeedGraphActivity.LOGGING_TAG);
        // The single callback instance receives both the connection events and the speed samples.
        mNetworkAnalyserServiceConnection = new NetworkSpeedServiceConnection(new LiveSpeedNetworkCallback());
        bindService(networkAnalyserServiceIntent, mNetworkAnalyserServiceConnection, Context.BIND_AUTO_CREATE);
    }

    private void executeGraphSetupWhenDrawn() {
        // A width of 0 means the chart has not been laid out yet, and the bar count is derived
        // from that width.
        if (getXAxisWidth() != 0) {
            // view has been drawn completely
            // execute setup
            executeGraphSetup();

        } else {
            // view is not drawn yet
            // waiting for view to be initialized and then executing setup
            final ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself so that setup runs only once; returning false
                    // cancels this draw pass, while the chart is still invisible.
                    executeGraphSetup();
                    mSpeedGraph.getViewTreeObserver().removeOnPreDrawListener(this);
                    return false;
                }
            };
            mSpeedGraph.getViewTreeObserver().addOnPreDrawListener(onPreDrawListener);
        }
    }

    private void executeGraphSetup() // view has been drawn completely
    {
        // Posted with a 100 ms delay on the chart's handler, so setup runs on the UI thread after
        // the layout pass.
        mSpeedGraph.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateNumberOfBarsForEachSet();
                sWidthOfEachBar = BarChartUtils.WIDTH_OF_BAR;
                setupBarGraph();
            }
        }, 100);

    }

    private void updateNumberOfBarsForEachSet() {
        // Halved because the download and upload sets share the axis; if calculateBarsRequired
        // returns 21, integer division gives 10 bars per set.
        sNumberOfBarsToShowForEachSet = BarChartUtils.calculateBarsRequired(getXAxisWidth()) / 2;
    }

    /**
     * Returns width of x axis of graph.
     */
    private float getXAxisWidth() {
        return mSpeedGraph.getWidth();
    }

    private void setupBarGraph() {
        BarChartUtils.setupBarChart(mSpeedGraph);

        mSpeedGraph.getAxisLeft().setValueFormatter(new SpeedYLabelFormatter(mContext));

        // getDefaultEmptyBars also fills the header text views from the newest cached sample as a
        // side effect.
        mDownloadBarDataSet = new BarDataSet(getDefaultEmptyBars(false), LABEL_DOWNLOAD);

        // get data set color from resource file
        mDownloadBarDataSet.setColor(ResUtils.getColor(mContext, R.color.speed_graph_non_vpn_download));
        // don't draw data values on top of bar
        mDownloadBarDataSet.setDrawValues(Boolean.FALSE);

        // The highlight colour is the VPN colour at full alpha, so a highlighted bar is drawn in
        // the VPN colour.
        mDownloadBarDataSet.setHighLightColor(ResUtils.getColor(mContext, R.color.speed_graph_vpn_download));
        mDownloadBarDataSet.setHighLightAlpha(255);

        mUploadBarDataSet = new BarDataSet(getDefaultEmptyBars(true), LABEL_UPLOAD);

        // get data set color from resource file
        mUploadBarDataSet.setColor(ResUtils.getColor(mContext, R.color.speed_graph_non_vpn_upload));
        // don't draw data values on top of bar
        mUploadBarDataSet.setDrawValues(Boolean.FALSE);

        mUploadBarDataSet.setHighLightColor(ResUtils.getColor(mContext, R.color.speed_graph_vpn_upload));
        mUploadBarDataSet.setHighLightAlpha(255);

        // This is null when both sets are empty, in which case setData receives null and no bar
        // width is set.
        mGraphData = getBarData();
        if (mGraphData != null) {
            // set fixed width of each bar
            mGraphData.setBarWidth(sWidthOfEachBar);
            // hide actual y values as it is of intermediate BPS values
            mGraphData.setDrawValues(false);
        }
        mSpeedGraph.setData(mGraphData);

        // Runs after setData because getHighlightValuesFor looks up each set's index in
        // mGraphData.
        updateHighlights();

        // show analyser
        mSpeedGraph.setVisibility(View.VISIBLE);
    }

    @Nullable
    private BarData getBarData() {
        boolean nothingToShow = (mUploadBarDataSet.getEntryCount() == 0)
                && (mDownloadBarDataSet.getEntryCount()) == 0;

        if (nothingToShow) {
            return null;
        } else {
            // Passing upload first and download second gives them data set indexes 0 and 1.
            return new BarData(mUploadBarDataSet, mDownloadBarDataSet);
        }
    }

    /**
     * Walks x from getXMax down to getXMin in steps of 2 while reading the cache from its newest
     * entry, inserting each bar at the front so the list ascends in x with the newest sample on
     * the right. With 10 bars and 3 cached samples, download gets x = 1, 3 … 19, and only the
     * three rightmost bars hold cached speeds; the other seven are zero bars marked non-VPN.
     */
    private List<BarEntry> getDefaultEmptyBars(boolean isUpload) {
        List<TxRxSpeedInfo> prefetchedSpeed = getSpeedCache();
        List<BarEntry> defaultBars = new LinkedList<>();

        // filling bars from cached speed values, empty bars where cache runs out
        int xVal = getXMax(isUpload);
        int indexToStartWithInSpeedCache = prefetchedSpeed.size() - 1;
        while (xVal >= getXMin(isUpload)) {


            if (indexToStartWithInSpeedCache >= 0) {
                TxRxSpeedInfo speedInfo = prefetchedSpeed.get(indexToStartWithInSpeedCache);
                // Here the VPN flag comes from nasId != -1, whereas the header text below uses
                // isVpn().
                defaultBars.add(0, createBarEntry(xVal, isUpload ? speedInfo
                        .getSpeedTx() : speedInfo.getSpeedRx(), speedInfo.getNasId() != -1));

            } else {
                defaultBars.add(0, createBarEntry(xVal, 0, false));
            }

            // each set is separated by 1 bar from other set so subtracting 2 to distribute bars properly
            xVal -= 2;
            indexToStartWithInSpeedCache--;
        }

        // update info in details view
        if (prefetchedSpeed.size() > 0) {
            TxRxSpeedInfo speedInfo = prefetchedSpeed.get(prefetchedSpeed.size() - 1);
            updateSpeedValuesTextview(speedInfo, speedInfo.isVpn());
            updateNasInfoTextviews(speedInfo);
        } else {
            updateSpeedValuesTextview(null, false);
            updateNasInfoTextviews(null);
        }
        return defaultBars;
    }

    @NonNull
    private List<TxRxSpeedInfo> getSpeedCache() {
        return mNetworkAnalyserServiceConnection != null ?
                mNetworkAnalyserServiceConnection.getSpeedCache() : new ArrayList<>();
    }

    private int getNumberOfBarsToShow() {
        return sNumberOfBarsToShowForEachSet;
    }

    private int getXMax(boolean isUpload) {
        // Download ends on an odd slot and upload on an even one; with 10 bars, download's last x
        // is 19 and upload's is 20.
        return getNumberOfBarsToShow() * 2 - (isUpload ? 0 : 1);
    }

    private static int getXMin(boolean isUpload) {
        return isUpload ? 2 : 1;
    }

    private void updateNasInfoTextviews(@Nullable TxRxSpeedInfo speedInfo) {
        // A nasId of -1 means no NAS, and the header is cleared in that case.
        if (speedInfo != null && speedInfo.getNasId() != -1) {
            NasEntry nasEntry = NasEntryDbManager.getNasForNasId(speedInfo.getNasId());
            setNasInfoTextviews(nasEntry.getName(), nasEntry.getIpAddress(), nasEntry.getCountryName());
        } else {
            resetNasInfoTextviews();
        }
    }

    private void updateHighlights() {
        ArrayList<Highlight> highlights = new ArrayList<>();

        getHighlightValuesFor(mDownloadBarDataSet, highlights);
        getHighlightValuesFor(mUploadBarDataSet, highlights);

        // A null array clears all highlights in the chart.
        Highlight[] finalHighlightsArray = highlights.size() == 0 ? null :
                highlights.toArray(new Highlight[highlights.size()]);
        mSpeedGraph.highlightValues(finalHighlightsArray);
    }

    private ArrayList<Highlight> getHighlightValuesFor(BarDataSet barDataSet, ArrayList<Highlight>
            highlights) {
        // The data set index tells each Highlight which set it belongs to, so the upload and
        // download bars at neighbouring x values are highlighted separately.
        int index = mGraphData.getIndexOfDataSet(barDataSet);
        for (int entryIndex = 0; entryIndex < barDataSet.getEntryCount(); entryIndex++) {
            BarEntry entry = barDataSet.getEntryForIndex(entryIndex);
            Object data = entry.getData();
            if (data != null && data instanceof String && data.equals
                    (BAR_DATA_LABEL_IS_VPN)) {
                Highlight highlight = new Highlight(entry.getX(), entry.getY(), index);
                highlights.add(highlight);
            }
        }
        return highlights;
    }

    private void updateSpeedValuesTextview(@Nullable TxRxSpeedInfo speedInfo, boolean isVpn) {
        // setting both upload and download to 0 if received speed info is null
        mLiveSpeedGraphUploadSpeedTextview.setText(SpeedBarGraphDataHelper.getSpeedOnly(mContext, speedInfo == null ? 0 : speedInfo.getUploadSpeed(), mSpeedGraph.getAxisLeft().getAxisMaximum()));
        mLiveSpeedGraphUploadSpeedTextview.getCompoundDrawables()[0].setTint(ResUtils.getColor(isVpn ? R.color.speed_graph_vpn_upload : R.color.speed_graph_non_vpn_upload));

        mLiveSpeedGraphUploadMetricTextview.setText(SpeedBarGraphDataHelper.getMetricOnly(mSpeedGraph.getAxisLeft().getAxisMaximum()));

        // setting both upload and download to 0 if received speed info is null
        mLiveSpeedGraphDownloadSpeedTextview.setText(SpeedBarGraphDataHelper.getSpeedOnly(mContext, speedInfo != null ? speedInfo.getDownloadSpeed() : 0, mSpeedGraph.getAxisLeft().getAxisMaximum()));
        mLiveSpeedGraphDownloadSpeedTextview.getCompoundDrawables()[0].setTint(ResUtils.getColor(isVpn ? R.color.speed_graph_vpn_download : R.color.speed_graph_non_vpn_download));
        mLiveSpeedGraphDownloadMetricTextview.setText(SpeedBarGraphDataHelper.getMetricOnly(mSpeedGraph.getAxisLeft().getAxisMaximum()));
    }

    /**
     * downloadSpeedBps also carries the upload speed when upload is true.
     */
    private void addEntryToSet(BarDataSet barDataSet, long downloadSpeedBps, boolean upload, boolean isVpn) {

        BarEntry barEntryToAdd = createBarEntry(getXMax(upload),
                downloadSpeedBps, isVpn);

        // The entry is appended at the end of the set, and shiftBarsToLeft then reassigns its x.
        mGraphData.addEntry(barEntryToAdd, mGraphData.getIndexOfDataSet(barDataSet));

    }

    /**
     * Creates a {@link BarEntry} object.
     */
    @NonNull
    private BarEntry createBarEntry(int xVal, long yVal, boolean isVpn) {
        return new BarEntry(xVal, yVal,
                isVpn ? BAR_DATA_LABEL_IS_VPN : BAR_DATA_LABEL_IS_NOT_VPN);
    }

    /**
     * Re-positions all bars on the x axis by their index in the set.
     */
    private void shiftBarsToLeft(BarDataSet barDataSet, boolean isUpload) {
        // The position comes only from the index, so after the oldest bar is removed, entry i
        // takes slot i whatever its old x was.
        for (int i = 0; i < barDataSet.getEntryCount(); i++) {
            BarEntry barEntry = barDataSet.getEntryForIndex(i);
            barEntry.setX(BarChartUtils.getXFor(i, isUpload));
        }
    }

    private void resetNasInfoTextviews() {
        // Null clears the text.
        mLiveSpeedGraphNasNameTextview.setText(null);
        mLiveSpeedGraphNasIpAndLocationTextview.setText(null);
    }

    private void setNasInfoTextviews(String name, String address, String country) {
        mLiveSpeedGraphNasNameTextview.setText(name);
        mLiveSpeedGraphNasIpAndLocationTextview.setText(BarChartUtils.getFormattedNasDetails(address, country));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The service is unbound here, after super.onDestroy.
        unbindSpeedAnalyserService();
    }

    private void unbindSpeedAnalyserService() {
        // unbind from service
        unbindService(mNetworkAnalyserServiceConnection);
        // Nulled so that getSpeedCache falls back to an empty list afterwards.
        mNetworkAnalyserServiceConnection = null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Adds no state of its own; the live bars are rebuilt from the service cache.
        super.onSaveInstanceState(outState);
    }
}
