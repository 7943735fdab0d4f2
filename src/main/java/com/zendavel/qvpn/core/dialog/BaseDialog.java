/*
 * Shows a two-button AlertDialog and passes each button press to a DialogActionListener, along
 * with the caller's dialogId so one listener can tell several dialogs apart. The resource-ID
 * overload turns each ID into text through ResUtils and hands off to the String overload, which
 * builds and shows the dialog.
 */
package com.zendavel.qvpn.core.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;

import com.zendavel.qvpn.utils.ResUtils;

public class BaseDialog
{

    public static void showDialog(final int dialogId,
            Context context,
            @StringRes int msgStringResId,
            @StringRes int titleStringResId,
            @StringRes int posBtnStringResId,
            @StringRes int negBtnStringResId,
            final DialogActionListener listener)
    {
        showDialog(dialogId, context,
                ResUtils.getString(msgStringResId),
                ResUtils.getString(titleStringResId),
                ResUtils.getString(posBtnStringResId),
                ResUtils.getString(negBtnStringResId),
                listener);
    }

    /**
     * No cancel listener is set, so a dismissal that does not go through either button reaches
     * neither listener method. listener must be non-null, or a button press throws.
     */
    public static void showDialog(final int dialogId, Context context,
            String msg, String title, String posBtnString, String negBtnString, final DialogActionListener listener)
    {
        new AlertDialog.Builder(context)
                .setPositiveButton(posBtnString, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        listener.onPosBtnClicked(dialogId);
                    }
                })
                .setNegativeButton(negBtnString, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        listener.onNegBtnClicked(dialogId);
                    }
                })
                .setMessage(msg)
                .setTitle(title)
                .show();
    }
}
