/*
 * Builds RequestActivityForResult instances from an Intent, with no launch options or with the
 * given Bundle.
 */
package com.ss.union.game.sdk.common.activityresult.request;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

public class RequestFactory {
  private RequestFactory() {
  }

  public static Request of(Intent intent) {
    return new RequestActivityForResult(intent, null);
  }

  public static Request of(Intent intent, @Nullable Bundle bundle) {
    return new RequestActivityForResult(intent, bundle);
  }
}
