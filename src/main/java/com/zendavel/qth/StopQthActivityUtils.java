/*
 * Stops the VPN by binding to QthVpnService, picking on connection between the binder's graceful
 * stopVpn and stopVpnForce, and then unbinding. An instance holds at most one binding at a time,
 * and both binding and unbinding are skipped when the context is a finishing or destroyed
 * Activity.
 */
package com.zendavel.qth;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.zendavel.qvpn.debugtools.QnapLog;

public class StopQthActivityUtils implements IStopQthInterfaceActivity {

    private final Context mContext;
    /**
     * False asks for a graceful stop when a session is active; true always forces.
     */
    private final boolean mIsForceStop;
    private QthServiceConnection mQthServiceConnection;

    public StopQthActivityUtils(Context context, boolean isForceStop) {
        mContext = context;
        mIsForceStop = isForceStop;
    }

    @Override
    public void stop() {
        Intent intent = new Intent(mContext, QthVpnService.class);
        bindQthService(intent);
    }

    /**
     * Throws IllegalStateException while a connection is held. BIND_AUTO_CREATE creates the
     * service if it is not running; it then has no session, so isVpnActive is false and the force
     * path runs.
     */
    private void bindQthService(Intent intent) {
        if (mQthServiceConnection != null)
            throw new IllegalStateException("Service already binded");

        if (!isActivityFinishing()) {
            mQthServiceConnection = new QthServiceConnection();
            mContext.bindService(intent, mQthServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    private void unbindQthService() {

        // When the activity is finishing, the unbind is skipped and the connection stays
        // referenced.
        if (mQthServiceConnection != null && !isActivityFinishing()) {
            mContext.unbindService(mQthServiceConnection);
            mQthServiceConnection = null;
        }
    }

    private boolean isActivityFinishing() {
        return mContext instanceof Activity &&
                (((Activity) mContext).isFinishing() ||
                        ((Activity) mContext).isDestroyed());
    }

    private class QthServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Any other binder type is unbound without stopping anything.
            if (!(service instanceof QthVpnService.QthServiceBinder)) {
                unbindQthService();
            } else {
                QthVpnService.QthServiceBinder binder = (QthVpnService.QthServiceBinder) service;

                if (!mIsForceStop && binder.isVpnActive()) {
                    QnapLog.i("onServiceConnected:stop vpn is called");
                    binder.stopVpn();

                } else {
                    QnapLog.i("onServiceConnected: <force> stop vpn is called");
                    binder.stopVpnForce();
                }

                unbindQthService();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            unbindQthService();
        }


    }
}
