/*
 * Holds the number and carrier from one-key login and builds both display texts from one carrier
 * name: the service title and the bracketed terms title. parse picks the name and terms url from
 * netType. The raw netType is kept as the carrier, so an unknown value is stored as given but
 * shows the mobile name and url.
 */
package com.ss.union.game.sdk.account.result;

import com.ss.union.game.sdk.core.base.account.config.LoginConfig;

/**
 * 一键登录取到的号码与运营商，以及该运营商的认证服务条款
 */
public class LGCarrierQueryResult {
    private final String phone;
    private final String carrier;
    private final String name;
    private final String protocolUrl;

    private LGCarrierQueryResult(String phone, String carrier, String name, String protocolUrl) {
        this.phone = phone;
        this.carrier = carrier;
        this.name = name;
        this.protocolUrl = protocolUrl;
    }

    /**
     * netType: mobile / unicom / telecom; any other value is shown as mobile.
     */
    public static LGCarrierQueryResult parse(String phone, String netType) {
        // Worked case: a null netType matches neither string and falls through to the mobile
        // branch.
        if ("unicom".equals(netType)) {
            return new LGCarrierQueryResult(phone, netType, "联通", LoginConfig.unicomDisclaimerUrl);
        } else if ("telecom".equals(netType)) {
            return new LGCarrierQueryResult(phone, netType, "电信", LoginConfig.telecomAgreementUrl);
        }
        return new LGCarrierQueryResult(phone, netType, "移动", LoginConfig.mobileContractUrl);
    }

    public String getCarrier() {
        return carrier;
    }

    public String getPhone() {
        return phone;
    }

    public String getCarrierTitle() {
        return name + "提供认证服务";
    }

    public String getCarrierProtocol() {
        return "《" + name + "认证服务条款》";
    }

    public String getCarrierProtocolUrl() {
        return protocolUrl;
    }
}
