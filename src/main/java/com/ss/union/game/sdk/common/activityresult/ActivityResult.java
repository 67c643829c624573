/*
 * Wraps one outcome of a launch for result, either the request code, result code and returned
 * Intent, or a Throwable when the launch failed, together with the ActivityResultManager that
 * produced it.
 */
package com.ss.union.game.sdk.common.activityresult;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * activityResult Result的包装
 */
public class ActivityResult {
  private final @NonNull ActivityResultManager manager;
  private final int requestCode;
  private final int resultCode;
  private final @Nullable Intent data;
  // 错误信息
  private @Nullable Throwable error;

  public ActivityResult(@NonNull ActivityResultManager manager, int requestCode, int resultCode,
                        @Nullable Intent data) {
    this.manager = manager;
    this.requestCode = requestCode;
    this.resultCode = resultCode;
    this.data = data;
  }

  /**
   * Error results carry request code 0, result code 0 and no data. Since 0 is also
   * Activity.RESULT_CANCELED, a caller can only tell an error from a cancel by getError being
   * non-null.
   */
  public ActivityResult(@NonNull ActivityResultManager manager, @Nullable Throwable error) {
    this(manager, 0, 0, null);
    this.error = error;
  }

  public int getRequestCode() {
    return requestCode;
  }

  public int getResultCode() {
    return resultCode;
  }

  public @Nullable Intent getData() {
    return data;
  }

  public @NonNull ActivityResultManager getManager() {
    return manager;
  }

  public @Nullable Throwable getError() {
    return error;
  }
}
