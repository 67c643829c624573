package com.ss.union.game.sdk.account.login3;

import com.ss.union.game.sdk.common.util.RegexUtils;

/**
 * 虚拟号码（预授权号段，不发短信）与验证码格式的检查
 */
public class PhoneNumberChecker {

    /**
     * Virtual numbers are 11 digits starting 10, 11 or 12: valid in form, but no carrier's segment.
     */
    public static boolean isVirtualPhone(String phone) {
        // For example 10123456789 and 12000000000 match; 13800000000 does not, and 12 digits never
        // do.
        return RegexUtils.matches("^1[0-2]\\d{9}$", phone);
    }

    public static boolean isValidVerificationCode(String code) {
        // Exactly four digits: "1234" passes, while "123" and "12345" fail.
        return RegexUtils.matches("^\\d{4}$", code);
    }
}
