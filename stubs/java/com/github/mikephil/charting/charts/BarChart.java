/* Stand-in for MPAndroidChart's BarChart (not served here): a plain view that draws each bar as a filled rectangle, nothing else. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.utils.MPPointD;

/**
 * x maps linearly onto the width over the visible window [left, left + visible range], y onto the
 * height over [axis minimum, axis maximum]; axes without a set range take it from the data. Bars are
 * drawn in their set's colour, and a highlighted bar again in the set's highlight colour and alpha.
 */
public class BarChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final Paint paint = new Paint();
    private BarData data;
    private Highlight[] highlights = new Highlight[0];
    private OnChartGestureListener gestureListener;
    private GestureDetector detector;
    private ChartGesture lastGesture = ChartGesture.NONE;
    private boolean touchEnabled = true, dragEnabled = true, scaleEnabled = true;
    private float visibleXRangeMaximum = Float.MAX_VALUE, viewLeft = -Float.MAX_VALUE;

    public BarChart(Context context) { super(context); }
    public BarChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setData(BarData barData) {
        data = barData;
        notifyDataSetChanged();
    }

    public BarData getData() { return data; }
    public BarData getBarData() { return data; }
    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public Legend getLegend() { return legend; }
    public Description getDescription() { return description; }
    public float getYMax() { return data == null ? 0 : data.getYMax(); }

    /** Takes the axis ranges from the data again (where not set by hand) and redraws. */
    public void notifyDataSetChanged() {
        if (data != null) {
            float half = data.getBarWidth() / 2;
            xAxis.calculate(data.getXMin() - half, data.getXMax() + half);
            axisLeft.calculate(Math.min(0, data.getYMin()), data.getYMax());
            axisRight.calculate(Math.min(0, data.getYMin()), data.getYMax());
        }
        invalidate();
    }

    /** Null or empty clears every highlight. */
    public void highlightValues(Highlight[] values) {
        highlights = values == null ? new Highlight[0] : values;
        invalidate();
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        visibleXRangeMaximum = maxXRange;
        invalidate();
    }

    /**
     * Unlike MPAndroidChart, which centres the view on both values, this stub ignores yValue and
     * axis. It only moves the x window so that xValue is in its middle, later clamped to the data
     * range by left().
     */
    public void centerViewTo(float xValue, float yValue, YAxis.AxisDependency axis) {
        viewLeft = xValue - visibleRange() / 2;
        invalidate();
    }

    /** Writes into outputPoint the chart values under the pixel (x, y), using the same scale as onDraw. */
    public void getValuesByTouchPoint(float x, float y, YAxis.AxisDependency axis, MPPointD outputPoint) {
        YAxis yAxis = axis == YAxis.AxisDependency.RIGHT ? axisRight : axisLeft;
        // Pixels here are measured from the view's edges, whereas MPAndroidChart measures inside a
        // content area inset for axis labels.
        outputPoint.x = left() + x / Math.max(1, getWidth()) * visibleRange();
        outputPoint.y = yAxis.getAxisMinimum() + (getHeight() - y) / Math.max(1, getHeight()) * yRange(yAxis);
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) { gestureListener = listener; }
    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }
    public void setDragEnabled(boolean enabled) { dragEnabled = enabled; }

    public void setScaleEnabled(boolean enabled) { scaleEnabled = enabled; } // kept; the stand-in never zooms

    private float visibleRange() {
        float range = Math.min(xAxis.getAxisMaximum() - xAxis.getAxisMinimum(), visibleXRangeMaximum);
        return range > 0 ? range : 1;
    }

    private float left() {
        return Math.max(xAxis.getAxisMinimum(), Math.min(viewLeft, xAxis.getAxisMaximum() - visibleRange()));
    }

    private static float yRange(YAxis axis) {
        float range = axis.getAxisMaximum() - axis.getAxisMinimum();
        return range > 0 ? range : 1;
    }

    private float pixelX(float x) { return (x - left()) / visibleRange() * getWidth(); }
    /**
     * Every bar is scaled on the left axis, while MPAndroidChart scales each set on the axis it
     * depends on.
     */
    private float pixelY(float y) { return getHeight() - (y - axisLeft.getAxisMinimum()) / yRange(axisLeft) * getHeight(); }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) return;
        float half = data.getBarWidth() / 2;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IBarDataSet set = data.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                BarEntry e = set.getEntryForIndex(j);
                float top = pixelY(e.getY()), bottom = pixelY(0);
                float l = pixelX(e.getX() - half), r = pixelX(e.getX() + half);
                paint.setColor(set.getColor(j));
                canvas.drawRect(l, Math.min(top, bottom), r, Math.max(top, bottom), paint);
                if (set.isHighlightEnabled() && isHighlighted(i, e)) {
                    paint.setColor(set.getHighLightColor());
                    paint.setAlpha(set.getHighLightAlpha());
                    canvas.drawRect(l, Math.min(top, bottom), r, Math.max(top, bottom), paint);
                }
            }
        }
    }

    private boolean isHighlighted(int dataSetIndex, BarEntry e) {
        for (Highlight h : highlights) {
            if (h.getDataSetIndex() == dataSetIndex && h.getX() == e.getX()) return true;
        }
        return false;
    }

    /**
     * No pinch zoom is handled here, so onChartScale is never called, unlike MPAndroidChart, whose
     * touch listener zooms and reports it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) return super.onTouchEvent(event);
        if (detector == null) detector = new GestureDetector(getContext(), new Gestures());
        OnChartGestureListener l = gestureListener;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (l != null) l.onChartGestureStart(event, lastGesture);
            lastGesture = ChartGesture.NONE;
        }
        detector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && l != null) {
            l.onChartGestureEnd(event, lastGesture);
        }
        return true;
    }

    private class Gestures extends GestureDetector.SimpleOnGestureListener {
        @Override public boolean onDown(MotionEvent e) { return true; }

        /**
         * A tap only notifies the listener, whereas MPAndroidChart would also highlight the tapped
         * bar when highlighting per tap is enabled.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            lastGesture = ChartGesture.SINGLE_TAP;
            if (gestureListener != null) gestureListener.onChartSingleTapped(e);
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            lastGesture = ChartGesture.DOUBLE_TAP;
            if (gestureListener != null) gestureListener.onChartDoubleTapped(e);
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            lastGesture = ChartGesture.LONG_PRESS;
            if (gestureListener != null) gestureListener.onChartLongPressed(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            lastGesture = ChartGesture.FLING;
            if (gestureListener != null) gestureListener.onChartFling(e1, e2, velocityX, velocityY);
            return true;
        }

        /** Dragging moves the visible window when not all of the data fits. */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!dragEnabled) return false;
            lastGesture = ChartGesture.DRAG;
            viewLeft = left() + distanceX / Math.max(1, getWidth()) * visibleRange();
            invalidate();
            if (gestureListener != null) gestureListener.onChartTranslate(e2, -distanceX, -distanceY);
            return true;
        }
    }
}
