/*
 * Adapts the surrounding-NAS API response for a FilteredSurroundingNasResponseReceiver. A
 * successful response is turned into a list of ResNasDeviceItem and handed on, while a missing or
 * empty list is reported as a failure. Empty results go through onResponseFailed with the error
 * NO_NAS_FOUND, so the receiver sees a single failure path for both cases. Nothing is forwarded
 * when the receiver is null.
 */
package com.zendavel.qvpn.dashboard;

import android.support.annotation.NonNull;

import com.zendavel.qvpn.api.nas.surroundingNas.getAllSurroundingNas.ResSurroundingNas;
import com.zendavel.qvpn.api.nas.surroundingNas.getAllSurroundingNas.SurroundingNas;
import com.zendavel.qvpn.api.qid.importdevice.ResNasDeviceItem;
import com.zendavel.qvpn.core.modelconverter.ModelConverter;
import com.zendavel.qvpn.service.core.ApiCallResponseReceiver;
import com.zendavel.qvpn.service.core.ErrorInfo;
import com.zendavel.qvpn.utils.ResUtils;

import java.util.ArrayList;

class GetSurroundingNasResponseReceiver implements ApiCallResponseReceiver<ResSurroundingNas> {
    private final FilteredSurroundingNasResponseReceiver mNasResponseReceiver;

    GetSurroundingNasResponseReceiver(final FilteredSurroundingNasResponseReceiver nasResponseReceiver) {
        mNasResponseReceiver = nasResponseReceiver;
    }

    @Override
    public void onResponseSuccess(@NonNull ResSurroundingNas responseModel) {
        if (mNasResponseReceiver == null) {
            return;
        }

        if (responseModel.getNas() == null || responseModel.getNas().isEmpty()) {
            onResponseFailed(ErrorInfo.newInstance("NO_NAS_FOUND"));
            return;
        }

        // Example: a response with three NAS entries yields a list of three converted items in the
        // same order.
        ArrayList<ResNasDeviceItem> filteredResNasList = new ArrayList<>();
        final ArrayList<SurroundingNas> filterSurroundingNas = filterNas(responseModel);
        if (filterSurroundingNas == null || filterSurroundingNas.isEmpty()) {
            onResponseFailed(ErrorInfo.newInstance("NO_NAS_FOUND"));
            return;
        }

        SurroundingNasToResponseNas modelConverter = new SurroundingNasToResponseNas();
        for (SurroundingNas surroundingNas : filterSurroundingNas) {
            filteredResNasList.add(modelConverter.convert(surroundingNas));
        }

        mNasResponseReceiver.onFilteredNasReceived(filteredResNasList);
    }

    @Override
    public void onResponseFailed(@NonNull ErrorInfo errorInfo) {
        if (mNasResponseReceiver != null) {
            mNasResponseReceiver.onFilteredNasReceiveFailed(errorInfo);
        }
    }

    private ArrayList<SurroundingNas> filterNas(ResSurroundingNas responseModel) {
        return responseModel.getNas();
    }


    /**
     * Builds a device item for a NAS found nearby, with VPN off, no last-connected time and entry
     * type 0. Its icon path comes from the drawable that NasViewHelper picks for the model names.
     * A null input gives null, and onResponseSuccess still adds that null to the list.
     */
    private class SurroundingNasToResponseNas implements ModelConverter<SurroundingNas, ResNasDeviceItem> {
        @Override
        public ResNasDeviceItem convert(SurroundingNas surroundingNas) {
            return surroundingNas != null ? ResNasDeviceItem.newBuilder()
                    .withIsVpnEnabled(false)
                    .withIconPath(ResUtils.getImagePathFromDrawableRes(NasViewHelper.getDrawableResId(
                            surroundingNas.getModelName(), surroundingNas.getDisplayModelName())))
                    .withIpAddress(surroundingNas.getIp())
                    .withName(surroundingNas.getName())
                    .withLastConnected(null)
                    .withNasEntryType(0)
                    .withModelName(surroundingNas.getModelName())
                    .withDisplayModelName(surroundingNas.getDisplayModelName()).build() : null;
        }
    }
}
