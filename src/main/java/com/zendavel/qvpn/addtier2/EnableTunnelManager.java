/*
 * Each reply goes through onResponseEnableTunnel, which reports success, schedules another
 * identical request on the main-thread handler, or gives up with the NAS's last error. All
 * requests and resends are started on the activity's main looper. A failed request reported to
 * onErrorEnableTunnel ends the run at once. Callers build an instance with newInstance and then
 * call enableTunnel.
 */
package com.zendavel.qvpn.addtier2;

import android.app.Activity;
import android.os.Handler;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.api.nas.ProtocolEnum;
import com.zendavel.qvpn.api.nas.ReqNasInfo;
import com.zendavel.qvpn.api.nas.tier_two.ReqEnableDisableTierTwoTunnelModel;
import com.zendavel.qvpn.api.nas.tier_two.ResEnableDisableTierTwoTunnelModel;
import com.zendavel.qvpn.api.nas.tier_two.enable_tunnel.EnableTierTwoTunnelApiRequest;
import com.zendavel.qvpn.service.core.ErrorInfo;

/**
 * Twin of DisableTunnelManager: sends an enable request for one tunnel and resends it every 5
 * seconds, at most 6 times, until the NAS reports the tunnel enabled and CONNECTED.
 */
public class EnableTunnelManager implements EnableTier2TunnelListener {

    /**
     * Number of resends after the first request, so the NAS is asked at most 7 times. The count is
     * kept on the instance and not reset, so one instance serves one run.
     */
    private final int POLLING_COUNT = 6;
    private int mCurrentPollingCount = 0;
    /**
     * Handed to postDelayed, which reads milliseconds, so each resend waits 5 seconds.
     */
    private final int TIME_DELAY_FOR_POLLING_IN_SECS = 5000;

    private final EnableTierTwoTunnelApiRequest mEnableTierTwoTunnelApiRequest = new EnableTierTwoTunnelApiRequest();
    private final EnableTunnelCallbackListener mListener;
    private final Handler mMainThreadHandler;
    private final String mIpAddr;
    private final String mSid;
    private final String mPort;
    private final ProtocolEnum mProtocol;
    private final String mType;
    private final String mIndex;
    private final boolean mIsInEditMode;

    public static EnableTunnelManager newInstance(Activity activity, EnableTunnelCallbackListener listener,
                                                  String nasIpAddr, String nasAuthSid, String port,
                                                  ProtocolEnum protocol, String type, String index,
                                                  boolean isInEditMode) {
        return new EnableTunnelManager(activity, listener, nasIpAddr, nasAuthSid, port, protocol, type, index, isInEditMode);
    }

    private EnableTunnelManager(Activity activity, EnableTunnelCallbackListener listener, String nasIpAddr,
                                String nasAuthSid, String port, ProtocolEnum protocol, String type,
                                String index, boolean isInEditMode) {
        mListener = listener;
        mIpAddr = nasIpAddr;
        mSid = nasAuthSid;
        mPort = port;
        mProtocol = protocol;
        mType = type;
        mIndex = index;
        mIsInEditMode = isInEditMode;
        // Bound to the activity's main looper, so the first request and every resend start on the
        // UI thread.
        mMainThreadHandler = new Handler(activity.getMainLooper());
    }

    /**
     * Posts instead of sending directly, so the request starts on the main thread whichever thread
     * calls this.
     */
    public void enableTunnel() {
        mMainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                enableTunnelSendRequest();
            }
        });
    }

    private void enableTunnelSendRequest() {
        ReqEnableDisableTierTwoTunnelModel reqModel = new ReqEnableDisableTierTwoTunnelModel(
                new ReqNasInfo(mPort, mProtocol), mIpAddr, mSid, mType, mIndex);
        mEnableTierTwoTunnelApiRequest.makeRequest(new EnableTierTwoTunnelCallback(this), reqModel);
    }

    @Override
    public void onResponseEnableTunnel(ResEnableDisableTierTwoTunnelModel responseModel) {
        // Success needs both the enable flag and the CONNECTED status; an enabled tunnel that is
        // still connecting counts as not ready and is polled again.
        if (responseModel.getData().getEnable()
                && responseModel.getData().getStatus() == TunnelStatusEnum.CONNECTED.getTunnelStatus()) {
            mListener.onEnabledTunnel(responseModel);
        } else if (mCurrentPollingCount != POLLING_COUNT) {
            mCurrentPollingCount++;
            mMainThreadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    enableTunnelSendRequest();
                }
            }, TIME_DELAY_FOR_POLLING_IN_SECS);
        } else {
            // Gives up with the last error from the final reply and a fixed message resource.
            mListener.onErrorEnablingTunnel(ErrorInfo.newInstance(responseModel.getData().getLastError()),
                    R.string.err_16_enabling_tunnel, mIsInEditMode);
        }
    }

    @Override
    public void onErrorEnableTunnel(ErrorInfo errorInfo, int resolve) {
        // A failed request ends the run; no resend is scheduled.
        mListener.onErrorEnablingTunnel(errorInfo, resolve, mIsInEditMode);
    }
}
