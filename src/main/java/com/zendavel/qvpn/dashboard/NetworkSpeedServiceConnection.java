package com.zendavel.qvpn.dashboard;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.annotation.NonNull;

import com.zendavel.qvpn.debugtools.QnapLog;
import com.zendavel.qvpn.speedgraph.NetworkSpeedAnalyzerCallback;
import com.zendavel.qvpn.speedgraph.live.NetworkSpeedHandler;
import com.zendavel.qvpn.speedgraph.utils.TxRxSpeedInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * This class is responsible for getting a ServiceConnection object in order to bind
 * to the service. The functions of the connection are called from activity on its own life cycle.
 */

public class NetworkSpeedServiceConnection implements ServiceConnection {
    /**
     * Whenever the connection is setup with a service, it should be sent back to specific
     * activity or anyone. Hence the callback
     */

    private final NetworkSpeedAnalyzerCallback mAnalyzerCallback;
    private NetworkSpeedHandler mSpeedHandler;

    /**
     * The binder which gets initialized in the onServiceConnected(ComponentName,IBinder). We need
     * this instance to call getService() to further take some actions.
     */
    private NetworkAnalyserService.NetworkAnalyserServiceBinder binder;

    public NetworkSpeedServiceConnection(NetworkSpeedAnalyzerCallback analyzerCallback) {
        this.mAnalyzerCallback = analyzerCallback;
    }


    /**
     * When service connects, instance of the handler is registered to listen to any change
     * in the service.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        /*Handler is responsible for receiving any data asynchronously.*/
        mSpeedHandler = new NetworkSpeedHandler(mAnalyzerCallback);
        // The cast works only when the service runs in the same process and returns its local
        // binder.
        binder = (NetworkAnalyserService.NetworkAnalyserServiceBinder) service;
        // A new handler is made per connection and registered before the callback is told about
        // the connection.
        binder.addHandler(mSpeedHandler);
        mAnalyzerCallback.onServiceConnected();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // After this call, updateVpnService only logs, and getSpeedCache returns an empty list.
        mAnalyzerCallback.onServiceDisConnected();
        binder.removeHandler(mSpeedHandler);
        binder = null;
    }

    void updateVpnService(String vpnInterface) {
        QnapLog.v("updateVpnService vpn interface:" + vpnInterface);
        if (binder != null) {
            try {
                // This also binds the service to QTH. An IOException from the VPN setup is logged,
                // and the bind is skipped.
                binder.setVpnInterface(vpnInterface);
            } catch (IOException error) {
                QnapLog.e(error);
            }
        } else {
            QnapLog.v("binder is null" + vpnInterface);
        }
    }

    @NonNull
    public List<TxRxSpeedInfo> getSpeedCache() {
        if (binder != null) {
            // Returns the service's live cache. The empty fallback is a new list, so callers may
            // modify it.
            return binder.getSpeedCache();
        }

        return new ArrayList<>();
    }
}
