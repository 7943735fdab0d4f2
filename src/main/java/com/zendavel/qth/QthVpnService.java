/*
 * Runs the VPN session as an Android VpnService. A START_VPN intent carries a QthVpnProfile, which
 * is pushed into QTh's static setup; then a QTh instance is created, given credentials and PSK,
 * connected, and its threadLoop is run. The field m_qth is the shared state: non-null means a
 * session exists, and the binder, the broadcast receiver, error handling and the disconnect
 * runnables all read or clear it, often from separate threads. Connection broadcasts either clear
 * the session and stop the service or trigger a reconnect with the profile the broadcast carries.
 */
package com.zendavel.qth;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.VpnService;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.zendavel.qvpn.debugtools.QnapLog;

public class QthVpnService extends VpnService {

    /**
     * Sent once per accepted start request, before any connection step, so listeners learn the
     * service is up even if connecting then fails.
     */
    public static final String ACTION_QTH_SERVICE_STARTED = "ACTION_QTH_SERVICE_STARTED";
    static final String KEY_VPN_PROFILE = "KEY_VPN_PROFILE";
    public static final String FILENAME_TX = "tx_bytes.txt";
    public static final String FILENAME_RX = "rx_bytes.txt";
    public static final String FILENAME_QTH_LOG = "log_file.txt";
    /**
     * Registered in onStartCommand and dropped by clearSession.
     */
    private ConnectionBroadcastReceiver mBroadcastReceiver;
    /**
     * Session handle: set only by connect, and cleared by clearSession, by the receiver on a
     * disconnected broadcast and by disconnectQth.
     */
    private QTh m_qth = null;

    private static class Actions {
        static final String START_VPN = "START_VPN";
    }

    /**
     * Builds the intent onStartCommand accepts: the START_VPN action plus the profile as a
     * parcelable extra under KEY_VPN_PROFILE.
     */
    public static Intent createStartVpnIntent(Context context, QthVpnProfile profile) {
        Intent intent = new Intent(context, QthVpnService.class);
        intent.setAction(Actions.START_VPN);
        intent.putExtra(KEY_VPN_PROFILE, profile);
        return intent;
    }

    /**
     * Every path returns START_NOT_STICKY, so the system does not recreate the service with a null
     * intent after killing it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        //verify if started with the right call: start vpn
        if (intent == null || intent.getAction() == null || !intent.getAction().equalsIgnoreCase(Actions.START_VPN))
            return Service.START_NOT_STICKY;

        //verify if service already is on running state
        if (m_qth != null) {
            // A repeated start while a session exists skips the receiver registration and the
            // started broadcast.
            QnapLog.i("Service already started,vpn running");
            return Service.START_NOT_STICKY;
        }

        QthVpnProfile profile = getVpnProfile(intent);
        verifyVpnProfile(profile);

        // The receiver is in place before connecting, so disconnect and retry broadcasts raised
        // during connect are handled.
        registerBroadcastsReceiver();
        sendBroadcast(new Intent(ACTION_QTH_SERVICE_STARTED));
        return startVpn(getVpnProfile(intent));
    }

    private QthVpnProfile getVpnProfile(@NonNull Intent intent) {

        // Yields null when the intent carries no profile extra.
        QthVpnProfile profile = intent.getParcelableExtra(KEY_VPN_PROFILE) == null ? null :
                (QthVpnProfile) intent.getParcelableExtra(KEY_VPN_PROFILE);

        return profile;
    }

    private void verifyVpnProfile(Parcelable vpnProfile) {
    }

    /**
     * Static QTh setup runs in a fixed order: profile object, app lists, DNS, retry times, log
     * paths, then context and service reference, and only then connect. An exception here comes
     * from setup, before m_qth exists, so onException stops the service.
     */
    private int startVpn(QthVpnProfile vpnProfile) {

        //set vpn profile from input
        QnapLog.i("got vpn profile: " + vpnProfile.toString());
        try {
            // Surfaces an exception already pending in QTh before any setup step runs.
            throwIfExceptionOccurred();

            QTh.initSetup();
            throwIfExceptionOccurred();

            QTh.setVpnProfileObject(vpnProfile);
            throwIfExceptionOccurred();

            QTh.setAllowedApplications(vpnProfile.getAllowedApplications());
            throwIfExceptionOccurred();

            QTh.setDisallowedApplications(vpnProfile.getDisallowedApplications());
            throwIfExceptionOccurred();

            QTh.setDns(vpnProfile.getDns());
            throwIfExceptionOccurred();

            QTh.setTimeForRetry(vpnProfile.getRetryTimeDisconnection(), vpnProfile.getRetryTimeTunnelNoResponding());

            QTh.setLogFilePath(vpnProfile.getDebugLogFilePath());
            throwIfExceptionOccurred();

            QTh.setSpeedLogFilePath(vpnProfile.getTxSpeedLogFilePath(), vpnProfile.getRxSpeedLogFilePath());
            throwIfExceptionOccurred();

            QTh.setContext(this);
            throwIfExceptionOccurred();

            QTh.setVpnService(this);
            throwIfExceptionOccurred();

            connect(vpnProfile);
        } catch (Exception ex) {
            onException(ex, "CONNECTION", true); //m_qth will be null and service stop

        }
        return Service.START_NOT_STICKY;
    }

    /**
     * Also used by reconnect. An exception after QTh.create has set m_qth makes onException start
     * a disconnect on a new thread; one before it makes the service stop.
     */
    private void connect(QthVpnProfile vpnProfile) {
        try {
            QTh.init();
            throwIfExceptionOccurred();

            //create qth object and set it to m_qth
            m_qth = QTh.create();
            throwIfExceptionOccurred();

            m_qth.setAuthReqData(vpnProfile.getUserName(), vpnProfile.getPassWord(),
                    vpnProfile.getMacAddress(), vpnProfile.getDeviceInfo());
            throwIfExceptionOccurred();

            m_qth.setPsk(vpnProfile.getPsk());
            throwIfExceptionOccurred();

            m_qth.connect(vpnProfile.getNasIp(), vpnProfile.getNasIpPort());
            throwIfExceptionOccurred();

            // connect, and therefore the caller of connect, returns only after threadLoop returns.
            m_qth.threadLoop();
            throwIfExceptionOccurred();

        } catch (Exception ex) {
            onException(ex, "CONNECTION", true);

        }
    }

    /**
     * The profile comes from the retry broadcast, not from the original start intent.
     */
    private void reconnect(QthVpnProfile mVpnProfile) {

        QnapLog.i("reconnecting to :" + mVpnProfile);
        connect(mVpnProfile);

    }

    /**
     * Each QTh step is followed by this check, so the first recorded failure aborts the sequence
     * at that step. A pending Throwable that is not an Exception is not thrown here.
     */
    private void throwIfExceptionOccurred() throws Exception {
        Throwable throwable = QTh.pendingException();
        if (throwable != null && (throwable instanceof Exception))
            throw (Exception) throwable;
    }

    /**
     * Each bind gets a new binder; the binder from super.onBind is not returned.
     */
    @Override
    public IBinder onBind(Intent intent) {
        super.onBind(intent);
        return new QthServiceBinder();
    }

    /**
     * Its methods act directly on the enclosing service's fields; StopQthActivityUtils casts the
     * IBinder it receives to this type.
     */
    public class QthServiceBinder extends Binder {
        /*-----binding functions---------*/

        void stopVpn() {
            // Without a session only local cleanup and stopSelf run; otherwise disconnect runs on
            // a new thread, and its failures reach onException without asking for another
            // disconnect.
            if (m_qth == null)
                clearAndStop();
            else {
                Thread disconnection_thread = new Thread(new StopVpnDisconnectRunnable());
                disconnection_thread.start();

            }
        }

        /**
         * Throws IllegalStateException when no session exists.
         */
        void setOutgoingInterface(String interfaceName) {
            if (m_qth == null)
                throw new IllegalStateException("Already Disconnected");
            else
                m_qth.setOutgoingInterface(interfaceName);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // Only LAST_CALL_TRANSACTION is handled, and it is treated as a permission revoke; any
            // other code returns false.
            if (code == IBinder.LAST_CALL_TRANSACTION) {
                onRevoke();
                return true;
            }
            return false;
        }

        /**
         * m_qth is read once into a local, so another thread clearing it cannot null it between
         * the check and the call; -1 means no session.
         */
        public long getTxBytes() {
            QTh qth = m_qth;
            return qth == null ? -1 : qth.getTxBytes();
        }

        public long getRxBytes() {
            QTh qth = m_qth;
            return qth == null ? -1 : qth.getRxBytes();
        }

        public boolean isVpnActive() {
            return m_qth != null;
        }

        /**
         * Unlike stopVpn, this runs even with no session: it always clears the session, and it
         * starts a disconnect only if m_qth was set.
         */
        void stopVpnForce() {
            stopQthForce();
        }
    }

    /**
     * The error is broadcast with its QThError code, or with null for other exceptions, and
     * labelled with the action. For example, a failure inside StopVpnDisconnectRunnable passes
     * false, but disconnectQth had already nulled m_qth, so clearAndStop runs instead of another
     * disconnect.
     */
    private void onException(Exception ex, String action, boolean isDisconnectReq) {

        // Clearing first keeps later throwIfExceptionOccurred checks from raising the same error
        // again.
        QTh.clearException();
        QnapLog.i("on error: " + ex.toString());
        if (ex instanceof QThError) {
            QthConnectionBroadcasts.sendBroadcastForError(this, (QThError) ex, action);
            QnapLog.e("Qth Error: " + ((QThError) ex).getCode());
        } else {
            QthConnectionBroadcasts.sendBroadcastForError(this, null, action);
        }
        QnapLog.e(ex);
        //stop service if qth object was not created
        if (m_qth == null)
            clearAndStop();
        else
            //call disconnect if qth object existed
            if (isDisconnectReq) {
                Thread disconnectionThread = new Thread(new OnErrorDisconnectRunnable());
                disconnectionThread.start();
            }

    }

    private void registerBroadcastsReceiver() {
        // Unregistering first keeps repeated calls from leaving a second receiver registered.
        unregisterBroadcastsReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.qvpn.qth.connection_action");
        mBroadcastReceiver = new ConnectionBroadcastReceiver();
        // RECEIVER_NOT_EXPORTED exists only from API 33. It keeps other apps from delivering this
        // action to the receiver; before that the sender must hold this app's own permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            this.registerReceiver(mBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        else
            this.registerReceiver(mBroadcastReceiver, intentFilter, QthConnectionBroadcasts.PERMISSION, null);
    }

    private void unregisterBroadcastsReceiver() {
        if (mBroadcastReceiver != null)
            try {
                // IllegalArgumentException from a receiver that is not registered is swallowed.
                this.unregisterReceiver(mBroadcastReceiver);
                mBroadcastReceiver = null;
            } catch (IllegalArgumentException ignored) {}

    }

    private void clearAndStop() {
        QnapLog.i("clearing session");
        clearSession();
        stopSelf();
    }

    /**
     * Only drops the reference and does not disconnect; callers that need a disconnect start it
     * before this runs.
     */
    private void clearSession() {
        m_qth = null;
        unregisterBroadcastsReceiver();
        QTh.setContext(null);
    }

    @Override
    public void onDestroy() {
        QnapLog.i("onDestroy");
        stopQthForce();
        super.onDestroy();
    }

    /**
     * The current m_qth is handed to the runnable because clearSession nulls the field right after
     * the thread starts.
     */
    private void stopQthForce() {
        QnapLog.i("stopQthForce: called");
        if (m_qth != null) {
            QnapLog.i("calling stopQthForce");
            Thread disconnection_thread = new Thread(new StopQthForceDisconnectRunnable(m_qth));
            disconnection_thread.start();
        } else
            QnapLog.i("m_qth is null");


        QnapLog.i("clearing session");
        clearSession();

    }

    /**
     * Used by the binder's stopVpn; errors are broadcast as DISCONNECTION without a further
     * disconnect request.
     */
    private class StopVpnDisconnectRunnable implements Runnable {
        @Override
        public void run() {
            try {
                disconnectQth();
            } catch (Exception ex) {
                onException(ex, "DISCONNECTION", false);
            }
        }
    }

    /**
     * Holds its own QTh reference, since the service field is already cleared by the time run
     * executes; any exception is dropped.
     */
    private class StopQthForceDisconnectRunnable implements Runnable {
        private final QTh qth;

        StopQthForceDisconnectRunnable(QTh qth) {
            this.qth = qth;
        }

        @Override
        public void run() {
            try {
                qth.disconnect();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * A missing ACTION_TYPE reads as 0 and matches neither branch.
     */
    private class ConnectionBroadcastReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {
            QnapLog.i("inside ConnectionBroadcastReceiver intent is: " + (intent == null ? " is null" : " is not null") +
                    " intent action: " + ((intent == null) ? " is null" : ((intent.getAction() == null ? " is null" : intent.getAction()))) +
                    "intent action type: " + ((intent == null) ? "intent is null" : intent.getIntExtra("ACTION_TYPE", 0)));
            if (intent != null &&
                    intent.getAction() != null &&
                    intent.getAction().equalsIgnoreCase("com.qvpn.qth.connection_action")) {
                if (intent.getIntExtra("ACTION_TYPE", 0) == QthConnectionBroadcasts.TYPE_DISCONNECTED) {
                    // The session is cleared in both cases. With KEY_IS_RETRYING the service and
                    // receiver stay up for a later type 4 broadcast, which reconnects with the
                    // ACTION_DATA profile; otherwise the service stops.
                    m_qth = null;
                    if (intent.getBooleanExtra("KEY_IS_RETRYING", false)) {
                        QnapLog.i("ConnectionBroadcastReceiver: IS_RETRYING");
                    } else {
                        QnapLog.i("ConnectionBroadcastReceiver: ON_DISCONNECTED");
                        clearAndStop();
                    }
                } else if (intent.getIntExtra("ACTION_TYPE", 0) == 4) {
                    QnapLog.i("ConnectionBroadcastReceiver: ON_RETRY_REQUEST");
                    reconnect((QthVpnProfile) intent.getParcelableExtra("ACTION_DATA"));
                }
            }
        }
    }

    /**
     * Started by onException; exceptions are dropped here so a failing disconnect does not call
     * onException again.
     */
    private class OnErrorDisconnectRunnable implements Runnable {
        @Override
        public void run() {
            try {
                disconnectQth();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Handled like any connection error: a QThError with E_VPN_PERMISSION_REVOKED is broadcast,
     * and then the service either stops or starts a disconnect.
     */
    @Override
    public void onRevoke() {
        QnapLog.i("vpn permission is revoked");
        onException(new QThError(QThError.Code.E_VPN_PERMISSION_REVOKED), "CONNECTION", true);
    }

    private void disconnectQth() throws Exception {
        if (m_qth == null)
            QnapLog.d("m_qth is null, no disconnect called");
        else {
            // The field is nulled before disconnect, so other threads see no session while
            // disconnect runs and a second stop finds nothing to disconnect.
            QTh tempQth = m_qth;
            QnapLog.d("making m_qth null ");
            m_qth = null;
            QnapLog.d(new StringBuilder().append("m_qth disconnect called").toString());
            tempQth.disconnect();
            QnapLog.d("is m_qth :" + (m_qth == null));
        }
    }
}
