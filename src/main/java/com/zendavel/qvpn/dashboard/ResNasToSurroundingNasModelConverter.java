package com.zendavel.qvpn.dashboard;

import com.zendavel.qvpn.api.qid.importdevice.ResNasDeviceItem;
import com.zendavel.qvpn.core.modelconverter.ModelConverter;

/**
 * Copies icon path, IP address, id and name of a discovered NAS into a list model; null gives null.
 */
class ResNasToSurroundingNasModelConverter implements ModelConverter<ResNasDeviceItem, SurroundingNasItemModel> {

    @Override
    public SurroundingNasItemModel convert(ResNasDeviceItem source) {
        return source == null ? null : SurroundingNasItemModel.newBuilder()
                .withNasIconPath(source.getIconPath())
                .withNasIpAddress(source.getIpAddress())
                .withId(source.getId())
                .withNasName(source.getName())
                .build();
    }
}
