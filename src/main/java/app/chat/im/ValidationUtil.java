/*
 * Each tag pattern captures the text between its two markers as group 1. isValidPhone normalizes
 * the country code and then checks the whole number against one of two private patterns.
 */
package app.chat.im;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Phone number checks and the patterns of the rich-text tags in moment texts.
 */
public final class ValidationUtil {

    /** "[fm]id[fm]": a radio link. */
    public static final Pattern fmPattern = Pattern.compile("\\[fm\\](.+?)\\[fm\\]");
    /** "[operation]url[operation]": an activity link. */
    public static final Pattern operationPattern = Pattern.compile("\\[operation\\](.+?)\\[operation\\]");
    /** "[live]id[live]": a live room link. */
    public static final Pattern livePattern = Pattern.compile("\\[live\\](.+?)\\[live\\]");
    /** A web address. */
    public static final Pattern urlPattern = Pattern.compile("https?://[-A-Za-z0-9+&@#/%?=~_|!:,.;]*[-A-Za-z0-9+&@#/%=~_|]");

    private static final Pattern CHINA_MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern OTHER_PHONE = Pattern.compile("^\\d{5,15}$");

    private ValidationUtil() {
    }

    /**
     * A Chinese number (country code 86 or none) has 11 digits starting with 1; any other has
     * 5 to 15 digits.
     */
    public static boolean isValidPhone(String countryCode, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        // "+86 " becomes "86"; null, "" and "+" all become empty and are checked as Chinese
        // numbers, while "+1" becomes "1" and uses the 5 to 15 digit rule.
        String cc = countryCode == null ? "" : countryCode.replace("+", "").trim();
        if (cc.isEmpty() || "86".equals(cc)) {
            return CHINA_MOBILE.matcher(phone).matches();
        }
        return OTHER_PHONE.matcher(phone).matches();
    }

    /**
     * Gives the same answer as isValidPhone for every input.
     */
    public static boolean isPhoneNumberValid(String countryCode, String phone) {
        return isValidPhone(countryCode, phone);
    }
}
