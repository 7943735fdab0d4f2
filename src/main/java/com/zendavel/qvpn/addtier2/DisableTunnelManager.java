/*
 * Disables one tier-two tunnel on a NAS and polls until the device reports it as off.
 * disableTunnel posts the first request to the main thread, and each response arrives in
 * onResponseDisableTunnel. That method reports success, schedules another request five seconds
 * later, or reports failure through the DisableTunnelCallbackListener. The connection details and
 * the tunnel model are fixed at construction, and the retry counter is never reset, so one manager
 * serves one disable sequence.
 */
package com.zendavel.qvpn.addtier2;

import android.app.Activity;
import android.os.Handler;

import com.zendavel.qvpn.api.nas.ProtocolEnum;
import com.zendavel.qvpn.api.nas.ReqNasInfo;
import com.zendavel.qvpn.api.nas.tier_two.ReqEnableDisableTierTwoTunnelModel;
import com.zendavel.qvpn.api.nas.tier_two.ResEnableDisableTierTwoTunnelModel;
import com.zendavel.qvpn.api.nas.tier_two.disable_tunnel.DisableTierTwoTunnelApiRequest;

class DisableTunnelManager implements DisableTier2TunnelListener{

    /**
     * Static, so each new manager replaces the request object that every instance then uses.
     */
    private static DisableTierTwoTunnelApiRequest mDisableTierTwoTunnelApiRequest;
    /**
     * The retry limit. A tunnel that never settles gets the first request plus six retries, seven
     * in all, before the error callback runs.
     */
    private final int POLLING_COUNT = 6;
    private int mCurrentPollingCount = 0;
    /**
     * postDelayed takes milliseconds, so 5000 waits five seconds between polls.
     */
    private final int TIME_DELAY_FOR_POLLING_IN_SECS = 5000;
    private DisableTunnelCallbackListener mDisableTunnelCallbackListener;

    private final Handler mMainThreadHandler;

    private final Activity mActivity;

    private final String mIpAddr;
    private final String mSid;
    private final String mPort;
    private final ProtocolEnum mProtocol;
    private AvailableNetworkListModel mAvailableNetworkListModel;

    public static DisableTunnelManager newInstance(Activity activity
            , DisableTunnelCallbackListener disableTunnelCallbackListener
            , String nasIpAddr, String nasAuthSid, String port, ProtocolEnum protocol,
                                                   AvailableNetworkListModel resTierTwoTunnelsModelData) {
        return new DisableTunnelManager(activity, disableTunnelCallbackListener, nasIpAddr, nasAuthSid, port, protocol, resTierTwoTunnelsModelData);
    }

    public DisableTunnelManager(Activity activity, DisableTunnelCallbackListener
            disableTunnelCallbackListener, String nasIpAddr
            , String nasAuthSid, String port, ProtocolEnum protocol, AvailableNetworkListModel resTierTwoTunnelsModelData) {
        mActivity = activity;
        mDisableTunnelCallbackListener = disableTunnelCallbackListener;
        mDisableTierTwoTunnelApiRequest = new DisableTierTwoTunnelApiRequest();
        mIpAddr = nasIpAddr;
        mSid = nasAuthSid;
        mPort = port;
        mProtocol = protocol;
        mAvailableNetworkListModel = resTierTwoTunnelsModelData;

        // Bound to the activity's main looper, so the first request and every retry are issued on
        // the UI thread.
        mMainThreadHandler = new Handler(mActivity.getMainLooper());

    }

    public void disableTunnel(final AvailableNetworkListModel model) {
        if (mMainThreadHandler != null) {
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    disableTunnelSendRequest(model);
                }
            });
        }
    }

    private void disableTunnelSendRequest(final AvailableNetworkListModel model) {
        ReqNasInfo protocolProperties = new ReqNasInfo(mPort, mProtocol);
        // Type and index come from the model given at construction, not from the model argument;
        // the argument is only passed through the callback back to the listener.
        ReqEnableDisableTierTwoTunnelModel reqModel = new ReqEnableDisableTierTwoTunnelModel(protocolProperties,
                mIpAddr, mSid, mAvailableNetworkListModel.getType().toString(), String.valueOf(mAvailableNetworkListModel.getIndex()));
        mDisableTierTwoTunnelApiRequest.makeRequest(new DisableTierTwoTunnelCallback(this, model), reqModel);

    }

    @Override
    public void onResponseDisableTunnel(ResEnableDisableTierTwoTunnelModel responseModel, AvailableNetworkListModel model) {
        // Success needs both a DISCONNECTED status and enable false. Otherwise the request is
        // retried while retries remain and the status is not CONNECTED. A CONNECTED status, or an
        // unsettled response once six retries are used, goes straight to the error callback.
        if(responseModel.getData().getStatus() == TunnelStatusEnum.DISCONNECTED.getTunnelStatus()
                && !responseModel.getData().getEnable()){
            mDisableTunnelCallbackListener.onDisableTunnel(responseModel, model);
        } else if(mCurrentPollingCount != POLLING_COUNT &&
                responseModel.getData().getStatus() != TunnelStatusEnum.CONNECTED.getTunnelStatus()){
            mCurrentPollingCount++;
            if (mMainThreadHandler != null) {
                mMainThreadHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        disableTunnelSendRequest(model);
                    }
                }, TIME_DELAY_FOR_POLLING_IN_SECS);
            }
        } else {
            mDisableTunnelCallbackListener.onErrorDisablingTunnel();
        }
    }

    @Override
    public void onErrorDisableTunnel(int resolve) {
        // The resolved error code is dropped here, so the listener only learns that disabling
        // failed.
        mDisableTunnelCallbackListener.onErrorDisablingTunnel();
    }
}
