package com.zendavel.qth;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Asks the running QTH session to send its traffic out through another NAS interface. The answer
 * comes as a QTH broadcast; with no session it is a "SET_OUTGOING_INTERFACE" error. The service
 * stays bound until unbindQthService.
 */
public class SetOutgoingInterfaceActivityUtils {

    private final Activity mActivity;
    private ServiceConnection mConnection;

    public SetOutgoingInterfaceActivityUtils(Activity activity) {
        mActivity = activity;
    }

    public void setOutGoingInterface(final String interfaceName) {
        unbindQthService();
        mConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                try {
                    ((QthVpnService.QthServiceBinder) service).setOutgoingInterface(interfaceName);
                } catch (IllegalStateException | ClassCastException e) {
                    QthConnectionBroadcasts.sendBroadcastForError(mActivity,
                            new QThError(QThError.Code.E_SET_OUTGOING_INTERFACE_FAILED), "SET_OUTGOING_INTERFACE");
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        mActivity.bindService(new Intent(mActivity, QthVpnService.class), mConnection, Context.BIND_AUTO_CREATE);
    }

    public void unbindQthService() {
        if (mConnection != null) {
            mActivity.unbindService(mConnection);
            mConnection = null;
        }
    }
}
