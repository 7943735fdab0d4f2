package com.zendavel.qvpn.core.dialog;

/**
 * Button callbacks of BaseDialog; dialogId tells which dialog was answered.
 */
public interface DialogActionListener
{
    void onPosBtnClicked(int dialogId);

    void onNegBtnClicked(int dialogId);
}
