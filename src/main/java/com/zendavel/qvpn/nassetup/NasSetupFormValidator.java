/*
 * Static checks for the server setup form: each validate method takes a Context and one raw field
 * value and returns null when the value is acceptable, or else a localized message from string
 * resources naming the problem. The methods share no state and can be called in any order. Several
 * test only for emptiness, while the address, DNS, username, one port and file checks add a format
 * test. isPrivateIP and isValidOvpnFile return plain booleans, and configurePwdEye colors the
 * password eye icon.
 */
package com.zendavel.qvpn.nassetup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.Patterns;
import android.widget.EditText;

import com.zendavel.qvpn.R;
import com.zendavel.qvpn.utils.QnapTextUtils;
import com.zendavel.qvpn.utils.ResUtils;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FilenameUtils;

public class NasSetupFormValidator {

    private static final Pattern PATTERN_IP_ADDR = Pattern.compile("^(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})$");
    private static final Pattern PATTERN_DOMAIN_NAME = Pattern.compile("[^a-z0-9 .&^!@#$()~_-]", Pattern.CASE_INSENSITIVE);
    private static final Pattern PATTERN_SPECIAL_CHAR = Pattern.compile("[^a-z0-9 /&^!@#$()~_-]", Pattern.CASE_INSENSITIVE);
    private static final Pattern PATTERN_NAS_NAME = Pattern.compile("[^a-z0-9-]", Pattern.CASE_INSENSITIVE);
    private static final String OVPN_FILE_EXTENSION = "ovpn";
    /**
     * Characters that make a username invalid; isSpecialChar rejects a value containing any one of
     * them, so "admin;1" fails on ";" while "admin_1" passes.
     */
    static String[] specialCharacters = {"`", "*", "=", "+", "[", "]", "|", ";", ":", "'", ",", "<", ">", "/", "?", "%"};
    private static final Pattern PATTERN_PRIVATE_IP_ADDR = Pattern.compile(
                    "(127\\..*)|" +
                    "(10\\..*)|" +
                    "(172\\.1[6-9]\\..*)|" +
                    "(172\\.2[0-9]\\..*)|" +
                    "(172\\.3[0-1]\\..*)|" +
                    "(192\\.168\\..*)");

    /**
     * Returns null when the name is usable, else the empty-name message; the argument must not be
     * null, since isEmpty() is called on it.
     */
    public static String validateNasName(Context context, String nameToValidate) {
        String name = null;
        if (nameToValidate.isEmpty()) {
            name = ResUtils.getString(context, R.string.err_03_nas_name_empty);
        }
        return name;
    }

    private static boolean isNameInvalid(String name) {
        Matcher matcher = PATTERN_NAS_NAME.matcher(name);
        return matcher.find();
    }

    /**
     * Scans specialCharacters in order and stops at the first one contained in str, returning
     * true; an empty str contains none and returns false.
     */
    private static boolean isSpecialChar(String str) {
        boolean status = false;
        for (int i = 0; i < specialCharacters.length; i++) {
            status = str.contains(specialCharacters[i]);
            if (status) {
                break;
            }
        }
        return status;
    }

    public static String validateDomainIpAddr(Context context, String domainOrIpToValidate) {
        String domainOrIp = null;
        if (domainOrIpToValidate.isEmpty()) {
            domainOrIp = ResUtils.getString(context, R.string.err_05_nas_ipaddr_empty);
        } else if (!Patterns.DOMAIN_NAME.matcher(domainOrIpToValidate).matches()) {
            domainOrIp = ResUtils.getString(context, R.string.err_08_domain_name);
        }
        return domainOrIp;
    }

    public static String validateDnsAddr(Context context, String dns) {
        String dnsAddr = null;
        if (dns.isEmpty()) {
            dnsAddr = ResUtils.getString(context, R.string.err_25_dns_ipaddr_empty);
        } else if (!isValidIp(dns)) {
            dnsAddr = ResUtils.getString(context, R.string.err_26_dns_invalid);
        }
        return dnsAddr;
    }

    protected static boolean isValidIp(String potentialIp) {
        Matcher matcher = Patterns.IP_ADDRESS.matcher(potentialIp);
        return matcher.matches();
    }

    public static String validateUsername(Context context, String usernameToValidate) {
        String username = null;
        if (usernameToValidate.isEmpty()) {
            username = ResUtils.getString(context, R.string.err_09_username_dashboard_empty);
        } else if (isSpecialChar(usernameToValidate)) {
            username = ResUtils.getString(context, R.string.err_02_nas_username_sc);
        }

        return username;
    }

    public static String validatePasswordDashboard(Context context, String passwordToValidate) {
        String password = null;
        if (passwordToValidate.isEmpty()) {
            password = ResUtils.getString(context, R.string.err_07_nas_password_empty);
        }

        return password;
    }

    public static String validatePreSharedKey(Context context, String passwordToValidate) {
        String password = null;
        if (passwordToValidate.isEmpty()) {
            password = ResUtils.getString(context, R.string.err_20_psk_empty);
        }

        return password;
    }

    /**
     * The password is required only when staySignedIn is true; with it false even an empty
     * password returns null.
     */
    public static String validatePassword(Context context, String passwordToValidate, boolean staySignedIn) {
        String password = null;
        if (staySignedIn && passwordToValidate.isEmpty()) {
            password = ResUtils.getString(context, R.string.err_07_nas_password_empty);
        }

        return password;
    }

    public static String validateLanPort(Context context, String portStr, boolean isConnectBySSL) {
        String port = null;
        if (QnapTextUtils.isTrimmedEmpty(portStr)) {
            port = ResUtils.getString(context, R.string.err_11_lan_port_empty);
        }
        return port;
    }

    public static String validatePort(Context context, String portStr) {
        String port = null;
        if (QnapTextUtils.isTrimmedEmpty(portStr)) {
            port = ResUtils.getString(context, R.string.err_11_port_empty);
        }
        return port;
    }

    /**
     * After the emptiness check, the value must parse with Integer.parseInt, which does not trim,
     * so "443" passes while "44x" or " 443" returns the invalid-port message.
     */
    public static String validateQthPort(Context context, String portStr) {
        String port = null;
        if (QnapTextUtils.isTrimmedEmpty(portStr)) {
            port = ResUtils.getString(context, R.string.err_37_vpn_port_empty);
        } else {
            try {
                int number = Integer.parseInt(portStr);
            } catch (NumberFormatException nfe) {
                port = ResUtils.getString(context, R.string.err_38_vpn_port_invalid);
            }
        }


        return port;
    }

    public static String validateInternetPort(Context context, String portStr, boolean isConnectBySSL) {
        String port = null;
        if (QnapTextUtils.isTrimmedEmpty(portStr)) {
            port = ResUtils.getString(context, R.string.err_12_internet_port_empty);
        }
        return port;
    }

    /**
     * Returns false for empty input without running the regex; null is not accepted because
     * isEmpty() is called on it.
     */
    public static Boolean isPrivateIP(String addrToValidate) {
        Boolean status = false;
        if (addrToValidate.isEmpty()) {
            status = false;
        } else {
            Matcher matcher = PATTERN_PRIVATE_IP_ADDR.matcher(addrToValidate);
            status = matcher.matches();
        }
        return status;
    }

    /**
     * A null file, or one whose name lacks the ovpn extension, yields the missing-file message.
     */
    public static String validateOvpnFile(Context context, File file) {
        String ovpnFile = null;
        if (file == null || !isValidOvpnFile(file)) {
            ovpnFile = ResUtils.getString(context, R.string.err_27_no_ovpn_file);
        }
        return ovpnFile;
    }

    public static boolean isValidOvpnFile(File file) {
        return !(file == null || !isValidOvpnFile(file.getName()));
    }

    /**
     * FilenameUtils.getExtension takes the text after the last dot and the compare ignores case,
     * so "office.OVPN" is valid while "office.ovpn.txt" is not.
     */
    public static boolean isValidOvpnFile(String fileName) {
        return !(fileName == null || !FilenameUtils.getExtension(fileName).equalsIgnoreCase(OVPN_FILE_EXTENSION));
    }

    /**
     * Tints the field's right compound drawable, the same index the touch listener tests, with one
     * color when the password is shown and another when hidden; it throws IllegalArgumentException
     * when that drawable is missing.
     */
    public static void configurePwdEye(EditText editText, boolean showPwd) {
        Drawable drawable = editText.getCompoundDrawables()[PasswordTouchListener.DRAWABLE_RIGHT];
        if (editText != null && drawable != null) {
            DrawableCompat.setTint(drawable, ResUtils.getColor(showPwd ? R.color.c1_medium_turquoise : R.color.c8_hit_gray));
        } else {
            throw new IllegalArgumentException("Provided editText is either null or has no drawable right on it.");
        }
    }
}
