package com.zendavel.qvpn.speedgraph.utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.zendavel.qvpn.R;
import com.zendavel.qvpn.utils.QnapTextUtils;
import com.zendavel.qvpn.utils.ResUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Shared set-up of the speed bar charts. Download and upload bars sit side by side: the bars of
 * index i are at x = 2i + 1 (download) and x = 2i + 2 (upload), so every x unit holds one bar.
 */
public final class BarChartUtils {

    /** Width of a bar in x units; the rest of the unit is the gap to the next bar. */
    public static final float WIDTH_OF_BAR = 0.8f;

    public static final DateFormat timeFormatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
    public static final DateFormat dayAndTimeFormatter = new SimpleDateFormat("MMM d, HH:mm", Locale.getDefault());

    private static final String SEPARATOR = " | ";

    private BarChartUtils() {
    }

    /**
     * How many bars (x units) fit in the given width in pixels; at least one download and one
     * upload bar.
     */
    public static int calculateBarsRequired(float widthInPx) {
        return Math.max(2, (int) (widthInPx / ResUtils.getDimen(R.dimen.speed_graph_bar_slot_width)));
    }

    public static long getXFor(long index, boolean isUpload) {
        return 2 * index + (isUpload ? 2 : 1);
    }

    /** The live graph: values only on the left axis, no touch. */
    public static void setupBarChart(BarChart barChart) {
        setupCommon(barChart);
        barChart.setTouchEnabled(false);
    }

    /**
     * The history graph: scrolled by dragging when isScrollable. For all NAS a tap on a bar gives
     * its details, as the description says.
     */
    public static void setupBarChartForStaticGraph(BarChart barChart, boolean isScrollable, boolean isAllNas) {
        setupCommon(barChart);
        barChart.setTouchEnabled(true);
        barChart.setDragEnabled(isScrollable);
        barChart.setScaleEnabled(false);
        barChart.getDescription().setEnabled(isAllNas);
        barChart.getDescription().setText(isAllNas ? ResUtils.getString(R.string.speed_graph_tap_hint) : "");
    }

    private static void setupCommon(BarChart barChart) {
        final int textColor = ResUtils.getColor(R.color.c11_white);
        barChart.getDescription().setEnabled(false);
        barChart.getDescription().setTextColor(textColor);
        barChart.getLegend().setEnabled(false);
        barChart.getAxisRight().setEnabled(false);

        final XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(false);
        xAxis.setTextColor(textColor);

        final YAxis axisLeft = barChart.getAxisLeft();
        axisLeft.setAxisMinimum(0);
        axisLeft.setDrawGridLines(false);
        axisLeft.setTextColor(textColor);
    }

    /** "address | country", leaving out an empty part. */
    public static CharSequence getFormattedNasDetails(String address, String country) {
        final boolean hasAddress = !QnapTextUtils.isTrimmedEmpty(address);
        final boolean hasCountry = !QnapTextUtils.isTrimmedEmpty(country);
        return (hasAddress ? address : "") + (hasAddress && hasCountry ? SEPARATOR : "") + (hasCountry ? country : "");
    }

    /** The name, then the address and country on the next line. */
    public static String getFormattedNasDetails(String name, String address, String country) {
        return (QnapTextUtils.isTrimmedEmpty(name) ? "" : name + '\n') + getFormattedNasDetails(address, country);
    }

    /**
     * Colours for count bars that alternate download and upload (VPN colours); the first is the
     * download colour when firstIsDownload, else the upload colour (for a set that starts with a
     * spare bar before the first download bar).
     */
    public static int[] getAlternatingColorsArray(int count, boolean firstIsDownload) {
        final int download = ResUtils.getColor(R.color.speed_graph_vpn_download);
        final int upload = ResUtils.getColor(R.color.speed_graph_vpn_upload);
        final int[] colors = new int[Math.max(1, count)];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = (i % 2 == 0) == firstIsDownload ? download : upload;
        }
        return colors;
    }
}
