package com.zendavel.qvpn.dashboard;

import com.zendavel.qvpn.api.qid.importdevice.ResNasDeviceItem;
import com.zendavel.qvpn.service.core.ErrorInfo;

import java.util.ArrayList;

/**
 * Receives the surrounding NAS list after filtering, or the reason there is none.
 */
public interface FilteredSurroundingNasResponseReceiver {

    void onFilteredNasReceived(ArrayList<ResNasDeviceItem> nasDeviceItems);

    void onFilteredNasReceiveFailed(ErrorInfo errorInfo);
}
