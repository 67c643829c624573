/*
 * Receives only results whose result code is RESULT_OK.
 */
package com.ss.union.game.sdk.common.activityresult.listener;

import com.ss.union.game.sdk.common.activityresult.ActivityResult;

public interface SuccessListener {
  void onSuccess(ActivityResult result);
}
