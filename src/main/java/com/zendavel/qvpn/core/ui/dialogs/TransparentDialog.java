/*
 * Gives a dialog with no title, a transparent background and top-left placement showing a fixed
 * layout, which can close itself when a touch is released.
 */
package com.zendavel.qvpn.core.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Window;

import com.zendavel.qvpn.R;

public class TransparentDialog extends Dialog {
    Context mContext = null;
    boolean mCancelable = false;

    public TransparentDialog(Context context, int theme)
    {
        // The requestWindowFeature call below must come before setContentView, because Android
        // throws if a window feature is requested after content is added.
        super(context,theme);
        mContext = context;

        // set no title
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // set full-transparent background
        this.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // align dialog to top left
        this.getWindow().getAttributes().gravity =  android.view.Gravity.TOP | Gravity.LEFT;

        // layout used by this dialog
        setContentView(R.layout.qbu_transparent_dialog);
    }

    /**
     * Only sets the flag that onTouchEvent reads. The dialog then closes through dismiss, so no
     * cancel listener runs.
     */
    public void setDialogCanceledOnTouchOutside(boolean cancelable)
    {
        mCancelable = cancelable;
    }

    /**
     * Dialog calls this for touches that no view consumed. Dismissing on ACTION_UP waits for the
     * press to end, and the event is still passed to the superclass.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if ((event.getAction() == MotionEvent.ACTION_UP) && (mCancelable  == true) && (isShowing() == true)) {
            dismiss();
        }
        return super.onTouchEvent(event);
    }
}
