/*
 * Receives a tap on a surrounding NAS row, with the row's position, view and model.
 */
package com.zendavel.qvpn.dashboard;

import android.support.annotation.NonNull;
import android.view.View;

interface SurroundingNasItemViewClickListener {
    void onItemClicked(int position, @NonNull View itemView, @NonNull SurroundingNasItemModel itemModel);
}
