/*
 * Extends the base result with the teenager time-limit error code, mapped to a localized string
 * resource, plus two public fields that default to false and 0.
 */
package com.ss.union.game.sdk.core.antiAddiction.bean;

import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.base.result.BaseResult;

public class LGAntiAddictionGlobalResult extends BaseResult {
    public static final int ERRNO_TEENAGER_ONLINE_TIME_LIMITED = -5001;//未成年用户时间限制
    public boolean autoPopup;
    public int canPlayTime = 0;


    public LGAntiAddictionGlobalResult() {
        super();
        map.put(ERRNO_TEENAGER_ONLINE_TIME_LIMITED, ResourceUtils.getString("lg_tt_ss_anti_addi_real_name_teenager"));
    }

}
