package com.zendavel.qvpn.core;

import android.app.Application;
import android.content.Context;

import com.zendavel.qvpn.utils.ResUtils;

import io.realm.Realm;

/**
 * Holds the application context for code that has none, and readies the resources and the
 * database before any screen or service starts.
 */
public class BaseApplication extends Application {

    public static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        ResUtils.init(this);
        Realm.init(this);
    }
}
