package com.zendavel.qvpn.utils;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.connection_logs.ConnLogTimePeriodEnum;
import com.zendavel.qvpn.settings.connection.MaxRetryTimeEnum;

import io.realm.Realm;

public final class SpinnerDataUtils {
    /**
     * Get data from database and do a "SELECT DISTINCT"
     * on the given column to init data in the spinner
     */
    public static Object[] getDataForVpnTunnelSpinner(Class realmObjectClassName, String nasNameColumnName){
        // Returns the distinct model objects, one per distinct value of the column, not the column
        // values themselves.
        Realm realm = Realm.getDefaultInstance();
        Object[] nasEntries;
        try {
            nasEntries = realm.copyFromRealm(realm.where(realmObjectClassName)
                    .distinct(nasNameColumnName)).toArray();
        } finally {
            realm.close();
        }

        return getDataForVpnTunnelSpinner(nasEntries);
    }

    /**
     * Further prepare data for spinner (add "All" value in specific position)
     * and return object array with data
     */
    public static Object[] getDataForVpnTunnelSpinner(Object[] nasEntries){
        // "All" is always at index 0 and every entry moves up by one. An empty input gives a
        // one-element array holding only "All".
        Object[] preparedData = new Object[nasEntries.length+1];
        // Uses ResUtils' app context, so ResUtils.init must already have run.
        preparedData[0] = ResUtils.getString(R.string.all);
        System.arraycopy(nasEntries, 0, preparedData, 1, nasEntries.length);

        return preparedData;
    }

    public static ConnLogTimePeriodEnum[] getDataForTimePeriodSpinner() {
        return ConnLogTimePeriodEnum.values();
    }

    public static MaxRetryTimeEnum[] getDataForMaxRetryTunnelNotResponsding() {
        return MaxRetryTimeEnum.values();
    }
}
