/*
 * Inflates and fills list rows for NAS applications. Each row shows the application name and the
 * icon from its "android" platform entry, plus an overlay when that package is not installed on
 * the device. Clicking a row launches the installed app by its package name, or opens the store
 * URL when the app is missing. getView must run before setData, because setData and the click
 * listener use the context that getView stores.
 */
package com.zendavel.qvpn.dashboard;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.api.nas.ordinary_nas_apps.Application;
import com.zendavel.qvpn.api.nas.ordinary_nas_apps.Platform;
import com.zendavel.qvpn.core.adapter.ItemViewManager;
import com.zendavel.qvpn.imageloader.ImageLoader;
import com.zendavel.qvpn.settings.connectionperapp.InstalledApplicationInfo;

import java.util.ArrayList;

class NasAppsViewManager implements ItemViewManager<Application, View> {
    private final String ANDROID = "android";
    private final String INTENT_ACTION_VIEW = "android.intent.action.VIEW";
    /**
     * Null until getView is called. The last context passed to getView is the one every row and
     * click listener uses afterwards.
     */
    private Context mContext;

    NasAppsViewManager() {
    }

    @Override
    public View getView(Context context, ViewGroup parent) {
        mContext = context;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the root view gets no layout params from the list it is
        // later added to.
        return mInflater.inflate(R.layout.nas_apps_item, null);
    }

    @Override
    public void setData(final int position, View view, Application data) {
        ImageView ivNasAppIcon = (ImageView) view.findViewById(R.id.iv_nas_app_image);
        ImageView ivNasAppOverlay = (ImageView) view.findViewById(R.id.iv_nas_app_image_overlay);

        TextView tvNasAppName = (TextView) view.findViewById(R.id.tv_nas_app_name);
        tvNasAppName.setText(data.getApplicationName());

        ArrayList<Platform> platforms = data.getPlatform();
        // These stay empty when no platform is named "android". The icon then falls back to the
        // error image, and the install check runs with an empty package name.
        String appSchemaName = "";
        String appStoreUrl = "";
        String appImagePath = "";

        // The name match ignores case ("Android" also matches). When several entries match, the
        // last one in the list wins.
        for (Platform platform : platforms) {
            if (platform.getPlatformName().equalsIgnoreCase(ANDROID)) {
                appSchemaName = platform.getSoftware().getSchemaName();
                appStoreUrl = platform.getSoftware().getStoreURL();
                appImagePath = platform.getSoftware().getIconpath();
            }
        }

        loadImage(ivNasAppIcon, appImagePath);
        final boolean isAppInstalled = InstalledApplicationInfo.isAppInstalled(mContext, appSchemaName);
        // The overlay marks an app that is not installed. It is hidden for installed apps.
        ivNasAppOverlay.setVisibility(isAppInstalled ? View.GONE : View.VISIBLE);

        // Final copies, so the anonymous click listener can capture the values chosen by the loop.
        final String finalAppSchemaName = appSchemaName;
        final String finalAppStoreUrl = appStoreUrl;

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAppInstalled) {
                    // This is null when the package has no launchable activity, and the click then
                    // does nothing.
                    Intent appIntent = mContext.getPackageManager().getLaunchIntentForPackage(finalAppSchemaName);
                    if (appIntent != null) {
                        mContext.startActivity(appIntent);
                    }
                } else {
                    final Intent intent = new Intent(INTENT_ACTION_VIEW, Uri.parse(finalAppStoreUrl));
                    try {
                        mContext.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No activity can open this URL; the click does nothing.
                    }

                }
            }
        });
    }

    private void loadImage(ImageView nasRowItemViewNasIcon, String nasIconPath) {
        // The same drawable serves as both placeholder and error image, so a row looks the same
        // while loading and after a failed load.
        ImageLoader.newBuilder()
                .withErrorImage(R.drawable.no_nas_icon)
                .withPlaceHolder(R.drawable.no_nas_icon)
                .withImagePath(nasIconPath)
                .withImageView(nasRowItemViewNasIcon)
                .build()
                .load();
    }


}
