/*
 * Draws a thin half-circle outline behind a NAS image. A lower half is drawn when mCircleAbove is
 * false and an upper half when it is true. The radius is derived from the matching NAS width
 * dimension plus padding on both sides, and the stroke is one dp wide in a colour taken from a
 * resource id passed to the constructor. Drawing ignores the drawable's bounds and uses the canvas
 * origin.
 */
package com.zendavel.qvpn.dashboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.utils.ResUtils;

public class NasBackgroundArcDrawable extends Drawable {
    private Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mCircleAbove;
    private Context mContext;
    private float mRadius;
    /**
     * This holds a colour resource id, not a colour value; init() resolves it through ResUtils.
     */
    private int mCircleStrokeColor;

    public NasBackgroundArcDrawable(Context context, boolean circleAbove, int strokeColor) {
        this.mCircleAbove = circleAbove;
        this.mContext = context;
        this.mCircleStrokeColor = strokeColor;
        init();

    }

    private void init() {
        mCirclePaint.setStyle(Paint.Style.STROKE);
        // Paints are configured once in the constructor, so changing mCircleStrokeColor later has
        // no effect on drawing.
        mCirclePaint.setColor(ResUtils.getColor(mContext, mCircleStrokeColor));
        mCirclePaint.setStrokeWidth(ResUtils.getDimen(mContext, R.dimen.one_dp));
        mRectPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mRectPaint.setColor(ResUtils.getColor(mContext, R.color.c3_mirage));
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The oval is inset by one stroke width (one dp) on every side, so the stroke, which is
        // centred on the path, stays inside the 2·radius square.
        int mIndentationFix = ResUtils.getDimen(mContext, R.dimen.one_dp);

        if (!mCircleAbove) {
            // Lower half arc around the middle-sized nas.
            mRadius = (ResUtils.getDimen(mContext, R.dimen.dashboard_nas_middle_width) + (ResUtils.getDimen(mContext, R.dimen.dashboard_nas_padding) * 2)) / 2;
            // Android sweeps angles clockwise from three o'clock, so a start of 0 with a sweep of
            // 180 runs through the bottom and draws the lower half.
            canvas.drawArc(mIndentationFix, mIndentationFix, (mRadius * 2.0f) - mIndentationFix,
                    (mRadius * 2.0f) - mIndentationFix, 0.0f, 180, false, mCirclePaint);
        } else {
            // Upper half arc around the large nas.
            mRadius = (ResUtils.getDimen(mContext, R.dimen.dashboard_nas_large_width) + (ResUtils.getDimen(mContext, R.dimen.dashboard_nas_padding) * 2)) / 2;
            // A sweep of -180 runs counter-clockwise from three o'clock through the top, which
            // gives the upper half.
            canvas.drawArc(mIndentationFix, mIndentationFix, (mRadius * 2.0f) - mIndentationFix,
                    (mRadius * 2.0f) - mIndentationFix, 0.0f, -180, false, mCirclePaint);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
    }

    @Override
    public void setBounds(@NonNull Rect bounds) {
        super.setBounds(bounds);
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        // Reported as translucent because only a thin arc is painted and the rest of the square
        // stays transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
