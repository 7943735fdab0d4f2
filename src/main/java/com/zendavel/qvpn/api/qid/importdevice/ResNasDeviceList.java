package com.zendavel.qvpn.api.qid.importdevice;

import java.util.List;

/**
 * Model class for response of the NAS device list
 */
public class ResNasDeviceList {

    private final List<ResNasDeviceItem> mDeviceItems;

    /**
     * Keeps the given list without copying. Later changes to it show through getDeviceItems, and a
     * null list stays null.
     */
    public ResNasDeviceList(List<ResNasDeviceItem> deviceItems) {
        mDeviceItems = deviceItems;
    }

    /**
     * Get list of NAS device items
     *
     * @return list of NAS device items
     */
    public List<ResNasDeviceItem> getDeviceItems() {
        return mDeviceItems;
    }
}
