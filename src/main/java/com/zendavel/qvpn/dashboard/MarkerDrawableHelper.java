package com.zendavel.qvpn.dashboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

/**
 * Country "flags" drawn as a round badge with the country code, in a colour taken from the code,
 * so each country looks the same everywhere. Used for map markers and tunnel rows.
 */
public final class MarkerDrawableHelper {
    private static final int FLAG_SIZE_DP = 32;

    private MarkerDrawableHelper() {
    }

    public static BitmapDescriptor getMapMarker(Context context, String countryCode) {
        return BitmapDescriptorFactory.fromBitmap(getFlagBitmap(context, countryCode));
    }

    public static Drawable getCircularFlag(Context context, String countryCode) {
        return new BitmapDrawable(context.getResources(), getFlagBitmap(context, countryCode));
    }

    private static Bitmap getFlagBitmap(Context context, String countryCode) {
        String code = countryCode == null || countryCode.trim().isEmpty() ? "?" : countryCode.trim().toUpperCase();
        int size = Math.round(FLAG_SIZE_DP * context.getResources().getDisplayMetrics().density);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Hue from the code; saturation and value keep white text readable.
        paint.setColor(Color.HSVToColor(new float[]{Math.abs(code.hashCode() % 360), 0.65f, 0.65f}));
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setFakeBoldText(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(size * (code.length() > 2 ? 0.3f : 0.4f));
        canvas.drawText(code, size / 2f, size / 2f - (paint.descent() + paint.ascent()) / 2, paint);
        return bitmap;
    }
}
