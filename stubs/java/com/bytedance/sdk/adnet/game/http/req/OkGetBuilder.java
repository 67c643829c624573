// Stand-in for the maker's network SDK (adnet): builder of a GET request.
package com.bytedance.sdk.adnet.game.http.req;

import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

public class OkGetBuilder extends NetBuilder<OkGetBuilder> {
}
