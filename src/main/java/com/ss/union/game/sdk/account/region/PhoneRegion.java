/*
 * Maps each supported region's dialing code to the pattern its numbers must match. isValidPhone
 * picks the pattern by code and falls back to RegexUtils.isPhone for any other code.
 */
package com.ss.union.game.sdk.account.region;

import com.ss.union.game.sdk.common.util.RegexUtils;

/**
 * 手机号地区与区号
 */
public enum PhoneRegion {
    CN("86", "^1\\d{10}$"),
    /**
     * Worked case: 0912345678 and 912345678 both match, because the leading 0 is optional.
     */
    TWN("886", "^0?9\\d{8}$");

    public final String code;
    private final String pattern;

    PhoneRegion(String code, String pattern) {
        this.code = code;
        this.pattern = pattern;
    }

    /**
     * An unknown region code is checked as mainland China.
     */
    public static boolean isValidPhone(String mobile, String regionCode) {
        for (PhoneRegion region : values()) {
            if (region.code.equals(regionCode)) {
                return RegexUtils.matches(region.pattern, mobile);
            }
        }
        return RegexUtils.isPhone(mobile);
    }
}
