/*
 * Runs a background service that samples network throughput every five seconds on its own thread.
 * Each sample goes to every registered NetworkSpeedHandler and is kept in a bounded cache. While
 * ConnectionInfo reports a NAS connection it samples VPN speed, otherwise non-VPN speed. Clients
 * bind to get NetworkAnalyserServiceBinder, which adds and removes handlers, exposes the cache and
 * sets the VPN interface. Setting the interface, or a QTH-started broadcast, binds to
 * QthVpnService, whose binder is handed to the speed helper. onStartCommand creates the helper and
 * starts the thread once; stop() or onDestroy clears mIsContinueSpeedTracker, which ends the
 * sampling loop.
 */
package com.zendavel.qvpn.dashboard;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zendavel.qth.QthVpnService;
import com.zendavel.qvpn.debugtools.QnapLog;
import com.zendavel.qvpn.speedgraph.live.NetworkSpeedHandler;
import com.zendavel.qvpn.speedgraph.utils.QthNetworkSpeedHelper;
import com.zendavel.qvpn.speedgraph.utils.TxRxSpeedInfo;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkAnalyserService extends Service {

    /**
     * Intent extra keys written by createIntent and createIntentToStop. onStartCommand reads the
     * cache size and debug info from them, and the lifecycle methods log the debug info.
     */
    private static final String KEY_ACTION = "key_action";
    private static final String KEY_MAX_ELEMENTS_TO_CACHE = "key_max_elements_to_cache";
    private static final String KEY_DEBUG_INFO = "KEY_DEBUG_INFO";

    /**
     * Handlers which need to be informed when new speed data comes in.
     */
    private List<NetworkSpeedHandler> mRegisteredHandlers = new CopyOnWriteArrayList<>();
    /**
     * list to keep the old data of TxRx speed
     */
    private List<TxRxSpeedInfo> mTxRxSpeedInfoList = new CopyOnWriteArrayList<>();

    /**
     * Analyzer thread, responsible for providing all callbacks with data from time to time.
     */
    private NetworkAnalyzerThread mNetworkAnalyzerThread;
    /**
     * True from start() until stop(), onDestroy or an interrupted sleep. The thread loops on it,
     * and start() and stop() check it to reject a repeated call.
     */
    private boolean mIsContinueSpeedTracker;
    /**
     * Specifies number of elements to keep in the buffer
     */
    private int mMaxElementsReq;
    /**
     * Created and registered in onStartCommand; onDestroy unregisters it.
     */
    @Nullable
    private BroadcastReceiver mReceiverQthServiceStarted;

    /**
     * Created lazily in onStartCommand. The binder and the sampling thread copy this field into a
     * local before checking it, so the null check and the use see the same object.
     */
    @Nullable
    private volatile QthNetworkSpeedHelper mNetworkSpeedHelper;
    /**
     * Null until the QTH service connects, and again after it disconnects.
     */
    private volatile QthVpnService.QthServiceBinder mQth;
    /**
     * The last interface given through the binder. It is kept so the VPN setup can be repeated
     * when the QTH connection completes.
     */
    private volatile String mVpnInterface;

    public NetworkAnalyserService() {

    }

    /**
     * On connect, the VPN setup is repeated with the stored interface and then the QTH binder is
     * passed to the helper. A setup failure is printed and does not stop the binder handoff.
     */
    private final ServiceConnection mQthServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            mQth = (QthVpnService.QthServiceBinder) iBinder;

            final QthNetworkSpeedHelper networkSpeedHelper = mNetworkSpeedHelper;
            if (mVpnInterface != null && networkSpeedHelper != null) {
                try {
                    networkSpeedHelper.initSetupForVpn(mVpnInterface);
                } catch (IOException ignore) {
                    ignore.printStackTrace();
                }
            }

            if (networkSpeedHelper != null) {
                networkSpeedHelper.setQth(mQth);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Only the service's own reference is cleared; the helper is not told about the
            // disconnection here.
            mQth = null;
        }
    };

    public class Actions {
        public static final int ACTION_START = 0x01;
        public static final int ACTION_STOP = 0x02;
    }

    /**
     * maxCapacityToKeep becomes the cache bound in onStartCommand, and debugInfo is logged by the
     * lifecycle methods.
     */
    public static Intent createIntent(Context context, int action, int maxCapacityToKeep, @NonNull String debugInfo) {
        Intent intent = new Intent(context, NetworkAnalyserService.class);
        intent.putExtra(KEY_ACTION, action);
        intent.putExtra(KEY_MAX_ELEMENTS_TO_CACHE, maxCapacityToKeep);
        intent.putExtra(KEY_DEBUG_INFO, debugInfo);
        return intent;
    }

    /**
     * This intent carries only debug info. If it reaches onStartCommand, the cache bound falls
     * back to 100.
     */
    public static Intent createIntentToStop(Context context, @NonNull String debugInfo) {
        Intent intent = new Intent(context, NetworkAnalyserService.class);
        intent.putExtra(KEY_DEBUG_INFO, debugInfo);
        return intent;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        QnapLog.i("service started by: " + getDebugInfo(intent));
        // The default of 100 applies when the caller gave no capacity.
        mMaxElementsReq = intent.getIntExtra(KEY_MAX_ELEMENTS_TO_CACHE, 100 /*keep some default value*/);

        mReceiverQthServiceStarted = new QthStartedBroadcastReceiver();
        // Each QTH start broadcast triggers a new bind attempt.
        // From Android 13 a runtime receiver states whether other apps may reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiverQthServiceStarted, new IntentFilter("ACTION_QTH_SERVICE_STARTED"),
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiverQthServiceStarted, new IntentFilter("ACTION_QTH_SERVICE_STARTED"));
        }

        // The helper is kept across later start commands, so the VPN setup and the QTH binder it
        // holds are not lost.
        if (mNetworkSpeedHelper == null) {
            mNetworkSpeedHelper = new QthNetworkSpeedHelper();
        }
        // A second start command does not start another thread; calling start() while running
        // would throw.
        if (!mIsContinueSpeedTracker) {
            start();
        }
        // START_NOT_STICKY: after the process is killed, the system does not recreate the service
        // unless new start intents are pending.
        return START_NOT_STICKY;
    }

    private void bindToQthService() {
        Intent intent = new Intent(this, QthVpnService.class);
        // Flags of 0 mean no BIND_AUTO_CREATE. The binding does not start QthVpnService and
        // connects only once that service exists, which is why a QTH start broadcast binds again.
        bindService(intent, mQthServiceConnection, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        QnapLog.i("service destroyed");
        // Ends the sampling thread at its next check, so it does not outlive the service.
        mIsContinueSpeedTracker = false;
        if (mReceiverQthServiceStarted != null) {
            try {
                // Unregistering a receiver that is not registered throws IllegalArgumentException;
                // that case is ignored.
                unregisterReceiver(mReceiverQthServiceStarted);
            } catch (IllegalArgumentException ignore) {
                //for some reason if this unregister fails, we intentionally don't need to alert or throw an exception.
            }
        }
    }

    @Override
    public boolean stopService(Intent name) {
        QnapLog.i("service stopped by: " + getDebugInfo(name));
        boolean isStopRequired = mIsContinueSpeedTracker;
        if (mIsContinueSpeedTracker) {
            stop();
        }
        return isStopRequired;
    }

    private void start() {
        // Guards against a second sampling thread; onStartCommand checks the flag first, so it
        // never reaches this throw.
        if (mIsContinueSpeedTracker || mNetworkAnalyzerThread != null) {
            throw new IllegalStateException("Already Started");
        }
        mIsContinueSpeedTracker = true;
        mNetworkAnalyzerThread = new NetworkAnalyzerThread();
        mNetworkAnalyzerThread.start();
    }

    public void stop() {
        try {
            // Unbinding comes before the state check, so the QTH binding is released even when
            // stop() then throws.
            unbindService(mQthServiceConnection);
        } catch (IllegalArgumentException ignore) {
            // never bound: no VPN interface was set and no QTH start was seen
        }
        if (!mIsContinueSpeedTracker) {
            throw new IllegalStateException("Already in stop state");
        }
        // The cache and handler list are cleared, but the thread finishes its current sleep first.
        // It may still take one more sample, which then lands in the emptied cache.
        mTxRxSpeedInfoList.clear();
        mIsContinueSpeedTracker = false;
        mNetworkAnalyzerThread = null;
        mRegisteredHandlers.clear();
    }

    /**
     * Receives fresh data from the speed thread, sends a copy of it to every registered handler
     * and keeps the speed info in the cache.
     */
    private void informsCallbacksForSpeedInfo(@NonNull Message message) {
        // Each handler gets its own copy, because a Message can be queued only once and is
        // recycled after it is handled.
        for (NetworkSpeedHandler networkSpeedHandler :
                mRegisteredHandlers) {
            Message m = new Message();
            m.copyFrom(message);
            networkSpeedHandler.sendMessage(m);
        }
        // Only TxRxSpeedInfo payloads go into the cache; other message objects are only forwarded.
        if (message.obj instanceof TxRxSpeedInfo) {
            TxRxSpeedInfo txRxSpeedInfo = (TxRxSpeedInfo) message.obj;
            saveInArrayList(txRxSpeedInfo);
        }
    }

    /**
     * The oldest entry is dropped once the size reaches the bound, so the list settles at one
     * below it. For example, with a bound of 100, adding the 100th entry removes the first and
     * leaves 99; with a bound of 1 the list is always empty.
     */
    private void saveInArrayList(TxRxSpeedInfo txRxSpeedInfo) {
        mTxRxSpeedInfoList.add(txRxSpeedInfo);
        if (mTxRxSpeedInfoList.size() >= mMaxElementsReq) {
            mTxRxSpeedInfoList.remove(0);
        }
    }

    /**
     * Each bind returns a new instance, but every one of them reads and writes the same service
     * state.
     */
    public class NetworkAnalyserServiceBinder extends Binder {
        NetworkAnalyserServiceBinder() {
        }

        public NetworkAnalyserService getService() {
            return NetworkAnalyserService.this;
        }

        /**
         * The handler list is copy-on-write, so the sampling thread can iterate over it while
         * handlers are added or removed from another thread.
         */
        void addHandler(NetworkSpeedHandler callback) {
            mRegisteredHandlers.add(callback);
        }

        void removeHandler(NetworkSpeedHandler callback) {
            mRegisteredHandlers.remove(callback);
        }

        /**
         * Stores the interface, reconfigures an existing helper immediately, then binds to QTH. An
         * IOException from the setup propagates before the bind is attempted.
         */
        void setVpnInterface(@NonNull String vpnInterface) throws IOException {
            QnapLog.v("setvpninterface vpn interface:" + vpnInterface);
            mVpnInterface = vpnInterface;

            final QthNetworkSpeedHelper networkSpeedHelper = mNetworkSpeedHelper;
            if (networkSpeedHelper != null) {
                networkSpeedHelper.initSetupForVpn(vpnInterface);
            }

            bindToQthService();
        }

        /**
         * Returns the live list, not a copy; it keeps changing as the thread adds samples and
         * trims old ones.
         */
        List<TxRxSpeedInfo> getSpeedCache() {
            return mTxRxSpeedInfoList;
        }
    }

    @Override
    public boolean onUnbind(@NonNull Intent intent) {
        QnapLog.i("service unbinded by: " + getDebugInfo(intent));
        return super.onUnbind(intent);
    }

    @NonNull
    private String getDebugInfo(@NonNull Intent intent) {
        // Returns an empty string when no debug info was attached, so the log lines never print
        // "null".
        String retVal = intent.getStringExtra(KEY_DEBUG_INFO);
        if (retVal == null) {
            retVal = "";
        }
        return retVal;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        QnapLog.i("service binded by: " + getDebugInfo(intent));
        return new NetworkAnalyserServiceBinder();
    }

    private final class NetworkAnalyzerThread extends Thread {
        @Override
        public void run() {
            // The non-VPN counters are set up once, when the thread starts; the VPN setup happens
            // separately through setVpnInterface and the QTH connection.
            final QthNetworkSpeedHelper networkSpeedHelperNonVpn = mNetworkSpeedHelper;
            if (networkSpeedHelperNonVpn != null) {
                networkSpeedHelperNonVpn.initSetupForNonVpn();
            }

            while (mIsContinueSpeedTracker) {
                final QthNetworkSpeedHelper networkSpeedHelper = mNetworkSpeedHelper;
                if (networkSpeedHelper == null) {
                    continue;
                }
                try {
                    // The sleep comes first, so the first sample arrives about five seconds after
                    // start.
                    Thread.sleep(5000);//5 s

                    Message networkSpeedMsg = null;

                    if (ConnectionInfo.isNasConnected()) {
                        TxRxSpeedInfo vpnSpeed = null;
                        try {
                            vpnSpeed = networkSpeedHelper.getVpnSpeed();
                            QnapLog.i("vpn speed:" + vpnSpeed);
                        } catch (IOException | IllegalStateException exp) {
                            // A failed VPN read is logged and that tick sends nothing.
                            QnapLog.i("exception: " + exp.getMessage());
                        }
                        if (vpnSpeed != null) {
                            networkSpeedMsg = NetworkSpeedHandler.createVpnNetworkSpeedMsg(vpnSpeed);
                        }
                        if (vpnSpeed != null) {
                            // Each VPN sample's byte counts are added to the running totals kept
                            // by ConnectionInfo.
                            ConnectionInfo.addToTransferBytes(vpnSpeed.getTxBytes(), vpnSpeed.getRxBytes());
                        }
                    } else {
                        final TxRxSpeedInfo nonVpnSpeed = networkSpeedHelper.getNonVpnSpeed();
                        QnapLog.i("non vpn speed:" + nonVpnSpeed);
                        if (nonVpnSpeed != null) {
                            networkSpeedMsg = NetworkSpeedHandler.createNonVpnNetworkSpeedMsg(nonVpnSpeed);
                        }
                    }

                    if (networkSpeedMsg != null) {
                        informsCallbacksForSpeedInfo(networkSpeedMsg);
                    }
                } catch (InterruptedException exp) {
                    QnapLog.i("exception in speed thread" + exp.getMessage());
                    QnapLog.e(exp);
                    // An interrupt ends the loop by clearing the shared flag.
                    mIsContinueSpeedTracker = false;
                }
            }
        }
    }

    private class QthStartedBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every QTH start broadcast triggers a new bind attempt, so the connection is made
            // even if the VPN service appears after setVpnInterface.
            bindToQthService();
        }
    }
}
