package com.ss.union.game.sdk.common.control;

/**
 * Single-method callback that receives a clip's duration in milliseconds.
 */
public interface DurationCallback {
  void onDuration(int duration);
}
