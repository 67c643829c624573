package com.ss.union.game.sdk.common.util;

import java.util.regex.Pattern;

/**
 * 正则相关工具类
 */
public class RegexUtils {

    /**
     * Exactly eleven digits, the first of which is 1.
     */
    private static final String PHONE_REGEX = "^[1]\\d{10}$";
    private static final String EMAIL_REGEX = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";
    private static final String URL_REGEX = "[a-zA-Z]+://[^\\s]*";

    private RegexUtils() {
    }

    /**
     * 是否匹配手机号
     */
    public static boolean isPhone(CharSequence phone) {
        return matches(PHONE_REGEX, phone);
    }

    /**
     * 是否匹配邮箱
     */
    public static boolean isEmail(CharSequence email) {
        return matches(EMAIL_REGEX, email);
    }

    /**
     * 是否匹配URL
     */
    public static boolean isUrl(CharSequence url) {
        return matches(URL_REGEX, url);
    }

    /**
     * 是否匹配正则
     */
    public static boolean matches(String regex, CharSequence input) {
        try {
            // Null and empty input give false. A malformed regex throws while compiling and also
            // gives false.
            return input != null && input.length() > 0 && Pattern.matches(regex, input);
        } catch (Throwable t) {
            return false;
        }
    }
}
