package com.zendavel.qvpn.core.ui.activity;

import android.view.View;

/**
 * Click listener of the toolbar's left icon (drawer, back or close).
 */
public interface TopBarLeftIconClickListener extends View.OnClickListener
{
}
