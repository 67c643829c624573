// Stand-in for the maker's one-key login SDK: the callback of the phone-number query.
package com.bytedance.sdk.account.platform.base;

import android.os.Bundle;

public interface AuthorizeCallback {
    void onSuccess(Bundle bundle);

    void onError(AuthorizeErrorResponse response);
}
