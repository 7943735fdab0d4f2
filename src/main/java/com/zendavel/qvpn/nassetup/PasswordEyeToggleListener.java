package com.zendavel.qvpn.nassetup;

/**
 * Callback receiving the eye state after each password edit or eye-icon tap.
 */
public interface PasswordEyeToggleListener {
    void toShowPassword(boolean showPwd);
}
