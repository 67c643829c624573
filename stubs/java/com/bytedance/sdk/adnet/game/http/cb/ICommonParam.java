// Stand-in for the maker's network SDK (adnet): supplier of common headers or query params.
package com.bytedance.sdk.adnet.game.http.cb;

import java.util.Map;

public interface ICommonParam {
    Map<String, String> commonParam();
}
