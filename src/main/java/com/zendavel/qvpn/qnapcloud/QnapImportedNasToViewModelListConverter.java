/*
 * Turns a device list from an API response into row view models. Each device item passes through a
 * per-item converter built with this converter's qid, and the output keeps the response's order.
 */
package com.zendavel.qvpn.qnapcloud;

import com.zendavel.qvpn.api.qid.importdevice.ResNasDeviceItem;
import com.zendavel.qvpn.api.qid.importdevice.ResNasDeviceList;
import com.zendavel.qvpn.core.modelconverter.ModelConverter;
import com.zendavel.qvpn.nas.NasRowItemViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * This class converts {@link ResNasDeviceList} received from qnap id API response to {@link NasRowItemViewModel}
 */
public class QnapImportedNasToViewModelListConverter implements ModelConverter<ResNasDeviceList, List<NasRowItemViewModel>> {
	private final String mQid;

	QnapImportedNasToViewModelListConverter(String qid) {
		this.mQid = qid;
		// The qid is checked here, so a null fails at construction rather than later during
		// conversion.
		if (mQid == null) throw new NullPointerException("Qid can not be null");
	}

	@Override
	public List<NasRowItemViewModel> convert(ResNasDeviceList source) {
		List<NasRowItemViewModel> list = new ArrayList<>();
		// One item converter serves the whole loop; an empty device list yields an empty list.
		QnapImportedNasToViewModelConverter modelConverter = new QnapImportedNasToViewModelConverter(mQid);
		for (ResNasDeviceItem resNasDeviceItem : source.getDeviceItems()) {
			list.add(modelConverter.convert(resNasDeviceItem));
		}
		return list;
	}
}
