/*
 * Receives canceled results and launch errors from ActivityResultManager.
 */
package com.ss.union.game.sdk.common.activityresult.listener;

import com.ss.union.game.sdk.common.activityresult.ActivityResult;

public interface FailureListener {
  void onFailure(ActivityResult result);
}
