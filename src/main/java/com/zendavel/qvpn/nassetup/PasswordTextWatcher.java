/*
 * Reports through the listener, after every edit of the password field, whether the field now
 * holds any text: true when non-empty, false when empty. Only afterTextChanged acts, and it first
 * throws IllegalArgumentException when no password field was given.
 */
package com.zendavel.qvpn.nassetup;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.zendavel.qvpn.core.ui.view.typeface.EditTextTF;

public class PasswordTextWatcher implements TextWatcher {
    private EditTextTF mEtNasPassword;
    /**
     * Starts from the constructor argument but is overwritten on every edit, so the initial value
     * lasts only until the first change.
     */
    private boolean mEyeShowPwd;
    private PasswordEyeToggleListener mPasswordEyeToggleListener;

    public PasswordTextWatcher(EditTextTF etNasPassword,
                               boolean showPwd, PasswordEyeToggleListener passwordEyeToggleListener) {
        mEtNasPassword = etNasPassword;
        mEyeShowPwd = showPwd;
        mPasswordEyeToggleListener = passwordEyeToggleListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Don't care about this specific callback
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Don't care about this specific callback
    }

    @Override
    public void afterTextChanged(Editable s) {
        checkForEditText();
        String text = s.toString();
        // Typing "a" into an empty field reports true; deleting that last character reports false.
        if (text != null && text.length() > 0) {
            mEyeShowPwd = true;
            mPasswordEyeToggleListener.toShowPassword(mEyeShowPwd);
        } else {

            mEyeShowPwd = false;
            mPasswordEyeToggleListener.toShowPassword(mEyeShowPwd);
        }

    }

    private void checkForEditText() {
        if (null == mEtNasPassword || !(mEtNasPassword instanceof EditText)) {
            throw new IllegalArgumentException("Not a valid editText, it is either null or not editText.");
        }
    }
}
