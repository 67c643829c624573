package com.ss.union.game.sdk.common.activityresult.request;

import android.app.Fragment;
import android.os.Parcelable;

/**
 * A launch that the result fragment runs; Parcelable so it survives in the fragment's arguments.
 */
public interface Request extends Parcelable {
  /**
   * May throw; the caller has to catch this, because the launch itself can fail.
   */
  void startForResult(Fragment fragment, int requestCode) throws Exception;
}
