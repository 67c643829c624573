/*
 * Holds static login settings: three agreement page URLs, the LoginType enum that pairs each login
 * method with an int code and a string value, and a JSON text with three config blocks.
 */
package com.ss.union.game.sdk.core.base.account.config;

public class LoginConfig {
    public static final String mobileContractUrl = "https://wap.cmpassport.com/resources/html/contract.html";
    public static final String telecomAgreementUrl = "https://e.189.cn/sdk/agreement/detail.do?hidetop=true";
    public static final String unicomDisclaimerUrl = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true";

    /**
     * Each constant's string value is what User compares its login_type field against.
     * User.parseUser checks LOGIN_TYPE_DY's value before it stores scope data.
     */
    public enum LoginType {
        LOGIN_TYPE_PHONE(0, "MOBILE_PHONE"),
        LOGIN_TYPE_GUEST(1, "GUEST"),
        LOGIN_TYPE_TT(2, "TOUTIAO_AUTH"),
        LOGIN_TYPE_DY(3, "DOUYIN_AUTH"),
        LOGIN_TYPE_CLOUD_PHONE(4, "APP_CLOUD_MOBILE"),
        ;
        final int code;
        final String value;

        LoginType(int code, String value) {
            this.code = code;
            this.value = value;
        }

        public int getCode() {
            return code;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * This field is public and not final, so any code can replace the JSON text at runtime. All
     * three blocks use the same four keys and timeout_sec 3. need_data_mobile is 0 in cm_config
     * and 1 in the other two.
     */
    public static String configJson = "{\n" +
            "    \"cm_config\":{\n" +
            "        \"is_enable\":1,\n" +
            "        \"need_data_mobile\":0,\n" +
            "        \"timeout_sec\":3,\n" +
            "        \"need_read_phone_permission\":0\n" +
            "    },\n" +
            "    \"ct_config\":{\n" +
            "        \"is_enable\":1,\n" +
            "        \"need_data_mobile\":1,\n" +
            "        \"timeout_sec\":3,\n" +
            "        \"need_read_phone_permission\":0\n" +
            "    },\n" +
            "    \"cu_config\":{\n" +
            "        \"is_enable\":1,\n" +
            "        \"need_data_mobile\":1,\n" +
            "        \"timeout_sec\":3,\n" +
            "        \"need_read_phone_permission\":0\n" +
            "    }\n" +
            "}";
}
