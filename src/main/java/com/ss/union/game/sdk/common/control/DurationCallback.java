package com.ss.union.game.sdk.common.control;

/**
 * Single-method callback that receives progress as an int duration.
 */
public interface DurationCallback {
  void onProgress(int duration);
}
