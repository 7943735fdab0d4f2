/*
 * Implements every NasRowItemViewListener callback as an empty method, so a subclass needs to
 * override only the callbacks it cares about.
 */
package com.zendavel.qvpn.qnapcloud;

import com.zendavel.qvpn.nas.NasRowItemViewModel;
import com.zendavel.qvpn.nas.NasViewOptions;

public class AbstractNasRowItemViewListener implements NasRowItemViewListener {

    @Override
    public void onNasItemSelected(NasRowItemViewModel nasViewModel) {
    }

    @Override
    public void onNasOptionSelected(NasRowItemViewModel nasViewModel, NasViewOptions nasViewOption) {
    }

    @Override
    public void onSelectStatusChanged(NasRowItemViewModel nasViewModel, boolean isChecked) {
    }
}
