/*
 * Measures latency to one address on a background thread, then parses the result and saves it to
 * the database for that address on the main thread.
 */
package com.zendavel.qvpn.qnapcloud;

import android.os.AsyncTask;

import com.zendavel.qvpn.discovery.LatencyHelper;
import com.zendavel.qvpn.nas.NasEntryDbManager;

public class CalculateLatencyAsync extends AsyncTask<String, String, String> {
    private String mIpAddr;

    @Override
    protected String doInBackground(final String... params) {
        // The address is kept in a field because onPostExecute gets only the output string and
        // needs the address as the database key; at least one parameter must be passed.
        mIpAddr = params[0];
        return LatencyHelper.calculateLatency(mIpAddr);
    }

    @Override
    protected void onPostExecute(String output) {
        int latency = LatencyHelper.parseLatency(output);
        NasEntryDbManager.saveLatencyInDb(mIpAddr, latency);
    }
}
