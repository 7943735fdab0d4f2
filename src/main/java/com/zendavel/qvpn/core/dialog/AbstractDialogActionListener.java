package com.zendavel.qvpn.core.dialog;

/**
 * Empty defaults let subclasses override only the buttons they care about.
 */
public abstract class AbstractDialogActionListener implements DialogActionListener
{
    public void onPosBtnClicked(int dialogId)
    {
        // Implementing class should implement this to handle positive action.
    }

    public void onNegBtnClicked(int dialogId)
    {
        // Implementing class should implement this to handle negative action.
    }
}
