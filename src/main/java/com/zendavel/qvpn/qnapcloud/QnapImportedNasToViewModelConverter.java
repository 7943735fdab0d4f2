package com.zendavel.qvpn.qnapcloud;

import com.zalrorel.discovery.others.QBW_ServerDisplayHelper;
import com.zendavel.qvpn.api.qid.importdevice.ResNasDeviceItem;
import com.zendavel.qvpn.core.modelconverter.ModelConverter;
import com.zendavel.qvpn.nas.NasRowItemViewModel;

/**
 * Maps one cloud device of a qid to a selectable row: a checkbox, no options, every row checked
 * at first. The icon comes from the model names when the item carries none.
 */
public class QnapImportedNasToViewModelConverter implements ModelConverter<ResNasDeviceItem, NasRowItemViewModel> {
	private final String mQid;

	QnapImportedNasToViewModelConverter(String qid) {
		mQid = qid;
	}

	@Override
	public NasRowItemViewModel convert(ResNasDeviceItem item) {
		return NasRowItemViewModel.newBuilder()
				.withNasId(item.getId())
				.withQid(mQid)
				.withNasName(item.getName())
				.withNasIpAddress(item.getIpAddress())
				.withNasIconIconPath(item.getIconPath())
				.withNasIconDrawableRes(item.getNasIconDrawableResId() != 0 ? item.getNasIconDrawableResId()
						: QBW_ServerDisplayHelper.getDrawableResId(item.getModelName(), item.getDisplayModelName()))
				.withShowVpn(item.isVpnEnabled())
				.withNasSecurePort(item.getInternalPortSSL())
				.withNasNonSecurePort(item.getInternalPortNonSSL())
				.withExternalSecurePort(item.getExternalPortSSL())
				.withExternalNonSecurePort(item.getExternalPortNonSSL())
				.withShowCloud(true)
				.withShowCheckbox(true)
				.withSelected(true)
				.build();
	}
}
