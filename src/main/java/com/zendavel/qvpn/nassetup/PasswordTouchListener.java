/*
 * Makes the right-hand icon of the password field a show/hide toggle: each ACTION_DOWN inside the
 * icon flips between masked and visible password input types and tells the listener the new state.
 * Touches are ignored while the field shows an error, and onTouch always returns false, so the
 * field still handles every touch itself.
 */
package com.zendavel.qvpn.nassetup;

import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.zendavel.qvpn.core.ui.view.typeface.EditTextTF;

public class PasswordTouchListener implements View.OnTouchListener {
    /**
     * Index of the right drawable in the left, top, right, bottom array from getCompoundDrawables.
     */
    static final int DRAWABLE_RIGHT = 2;
    private EditTextTF mEtNasPassword;
    private PasswordEyeToggleListener mPasswordEyeToggleListener;
    private boolean mEyeStatusShow;
    /**
     * True when the listener starts in the shown state; the first switch to visible then clears
     * the field's text and resets this to false, so clearing happens once.
     */
    private boolean mIsEditCase;

    public PasswordTouchListener(EditTextTF etNasPassword, boolean showEyeStatus,

                                 PasswordEyeToggleListener passwordEyeToggleListener) {
        mEtNasPassword = etNasPassword;
        mEyeStatusShow = showEyeStatus;
        mIsEditCase = showEyeStatus;
        mPasswordEyeToggleListener = passwordEyeToggleListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (null == mEtNasPassword || !(mEtNasPassword instanceof EditText)) {
            throw new IllegalArgumentException("Not a valid editText, it is either null or not editText.");
        }
        // A field showing an error ignores icon taps, leaving the current visibility unchanged.
        if (null == mEtNasPassword.getError()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // The tap counts as on the icon when its X lies within the icon's width of the
                // right edge. For example, with width 1000 and an icon 60 wide, X must be at least
                // 940.
                if (event.getX() >= (mEtNasPassword.getWidth() - mEtNasPassword.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                    if (mEyeStatusShow) {
                        mEyeStatusShow = false;
                        mEtNasPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        mPasswordEyeToggleListener.toShowPassword(mEyeStatusShow);
                    } else {
                        mEyeStatusShow = true;
                        mEtNasPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        mPasswordEyeToggleListener.toShowPassword(mEyeStatusShow);
                        if (mIsEditCase) {
                            mEtNasPassword.setText("");
                            mIsEditCase = false;
                        }
                    }
                }
            }
        }
        return false;
    }

}
