package com.zendavel.qvpn.qnapcloud;

import com.zendavel.qvpn.nas.NasRowItemViewModel;
import com.zendavel.qvpn.nas.NasViewOptions;

/**
 * What a NasRowItemView reports: a tap on a row with options, a chosen option, or a changed
 * checkbox/radio selection.
 */
public interface NasRowItemViewListener {

    void onNasItemSelected(NasRowItemViewModel nasViewModel);

    void onNasOptionSelected(NasRowItemViewModel nasViewModel, NasViewOptions nasViewOption);

    void onSelectStatusChanged(NasRowItemViewModel nasViewModel, boolean isChecked);
}
