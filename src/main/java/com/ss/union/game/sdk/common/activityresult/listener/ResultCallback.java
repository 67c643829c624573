/*
 * Receives both successful and canceled or failed results from one start call.
 */
package com.ss.union.game.sdk.common.activityresult.listener;

import com.ss.union.game.sdk.common.activityresult.ActivityResult;

public interface ResultCallback {
  void onSuccess(ActivityResult result);

  void onFailure(ActivityResult result);
}
