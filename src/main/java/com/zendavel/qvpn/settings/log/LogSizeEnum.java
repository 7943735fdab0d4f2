/*
 * Lists the selectable log sizes, each with a display label, a stored position and a size in
 * kilobytes. toString returns the label, so the settings spinner shows it directly. Positions are
 * what preferences store, and getSizeFromPosition turns them back into kilobytes, with 500 KB as
 * the fallback.
 */
package com.zendavel.qvpn.settings.log;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.utils.ResUtils;

public enum LogSizeEnum {

	/**
	 * Positions run 0 to 5 in declaration order, matching the spinner index.
	 */
	SIZE_50KB(R.string.debug_log_size_50kb_string,
			0,
			50.0),
	SIZE_250KB(R.string.debug_log_size_250kb_string,
			1,
			250.0),
    SIZE_500KB(R.string.debug_log_size_500kb_string,
            2,
            500.0),
    SIZE_1MB(R.string.debug_log_size_1mb_string,
            3,
            1024.0),
    SIZE_5MB(R.string.debug_log_size_5mb_string,
            4,
            5120.0),
    SIZE_10MB(R.string.debug_log_size_10mb_string,
            5,
            10240.0);

    private final String mDisplayString;
    private final int mPosition;
    private final double mSizeInKbs;

    LogSizeEnum(int displayString, int position, double sizeInKbs) {
        // The label is looked up once, when the constants are created.
        mDisplayString = ResUtils.getString(displayString);
        mPosition = position;
        mSizeInKbs = sizeInKbs;
    }

	public int getLogSizePosition() {
		return mPosition;
	}

	public double getSizeInKbs() {
		return mSizeInKbs;
	}

	@Override
    public String toString() {
        return mDisplayString;
    }

    public static LogSizeEnum getDefaultValue() {
        return SIZE_500KB;
    }

    /**
     * Linear search by position. For example, 5 gives 10240.0, while an unknown 9 keeps the 500.0
     * default.
     */
    public static double getSizeFromPosition(int pos) {
        double size = getDefaultValue().getSizeInKbs();

        for (LogSizeEnum l : LogSizeEnum.values()) {
            if (l.getLogSizePosition() == pos) {
                size = l.getSizeInKbs();
                break;
            }
        }

        return size;
    }
}
