/*
 * Maps each latency band to three resource ids used to style a NAS row: a background drawable for
 * the NAS icon, a color, and a latency indicator. Callers pick a constant and read the ids back
 * through the getters.
 */
package com.zendavel.qvpn.qnapcloud;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;

import com.zendavel.qvpn.R;

/**
 * This enums represents various connection latency for NAS
 */
public enum LatencyEnum {
    NO_LATENCY(R.drawable.nas_row_item_nas_icon_background_default, R.color.c1_medium_turquoise, R.color.c1_medium_turquoise),
    LATENCY_BELOW_100(R.drawable.nas_row_item_nas_icon_background_col_one, R.color.c6_ocean_green, R.drawable.latency_col_one),
    /**
     * Shares the default icon background and turquoise color with NO_LATENCY, but has its own
     * latency drawable.
     */
    LATENCY_100_TO_200(R.drawable.nas_row_item_nas_icon_background_default, R.color.c1_medium_turquoise, R.drawable.latency_col_zero),
    LATENCY_200_TO_300(R.drawable.nas_row_item_nas_icon_background_col_two, R.color.c4_sun, R.drawable.latency_col_two),
    LATENCY_ABOVE_300(R.drawable.nas_row_item_nas_icon_background_col_three, R.color.c5_red, R.drawable.latency_col_three);

    @DrawableRes
    private final int mDrawableResNas;
	@ColorRes
    private final int mColorResNas;
	@DrawableRes
	private final int mDrawableResLatency;

    /**
     * Argument order is NAS icon background, color, then latency indicator, matching how each
     * constant above lists its three ids.
     */
    LatencyEnum(@DrawableRes int drawableResNas, @ColorRes int colorRes, @DrawableRes int drawableResLat) {
        this.mDrawableResNas = drawableResNas;
        this.mColorResNas = colorRes;
        this.mDrawableResLatency = drawableResLat;
    }

	@DrawableRes
	public int getNasIconRes(){
		return mDrawableResNas;
	}

	@ColorRes
	public int getColorRes(){
		return mColorResNas;
	}
	@DrawableRes
	public int getLatencyIconRes(){ return mDrawableResLatency; }
}
