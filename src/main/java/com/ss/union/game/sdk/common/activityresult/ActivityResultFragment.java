/*
 * Headless fragment that launches one Request for a result and hands the outcome to a Callback.
 * newInstance stores the request in the fragment arguments and keeps the callback; onCreate reads
 * the request back, onActivityCreated launches it, and the result or any launch error reaches the
 * callback before the fragment removes itself.
 */
package com.ss.union.game.sdk.common.activityresult;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ss.union.game.sdk.common.activityresult.request.Request;
import com.ss.union.game.sdk.common.activityresult.request.RequestFactory;

/**
 * Activity Result处理的Fragment
 */
public class ActivityResultFragment extends Fragment {

  private static final String INTENT_KEY = "INTENT_TO_START";
  /**
   * Every launch uses this one code, and onActivityResult leaves results with any other code
   * alone.
   */
  private static final int REQUEST_CODE = 30024;
  private @Nullable Request request;
  private @Nullable Callback callback;
  private boolean started;

  public ActivityResultFragment() {
    // Retained, so the same instance keeps its callback and started flag when the host activity is
    // recreated while the launched activity is open.
    setRetainInstance(true);
  }

  public static ActivityResultFragment newInstance(Intent intent, Callback callback) {
    return newInstance(RequestFactory.of(intent), callback);
  }

  public static ActivityResultFragment newInstance(Request request, Callback callback) {
    ActivityResultFragment fragment = new ActivityResultFragment();
    fragment.setRequest(request);
    fragment.setCallback(callback);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // With no arguments the request field keeps whatever it already holds.
    restoreRequest();
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The launch waits until the host activity exists, and happens once: the retained fragment
    // comes here again when its activity is recreated. With a null request, the callback gets an
    // error and the fragment removes itself.
    if (!started) {
      started = true;
      startRequest();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == REQUEST_CODE) {
      if (callback != null) {
        callback.onActivityResult(requestCode, resultCode, data);
      }
      removeFragment();
    }
  }

  public void startRequest() {
    if (null != request) {
      try {
        // The result comes back to this fragment's onActivityResult. A throw here, such as
        // ActivityNotFoundException when nothing handles the intent, goes to onError and ends the
        // fragment.
        request.startForResult(this, REQUEST_CODE);
      } catch (Throwable e) {
        e.printStackTrace();
        if (null != callback) {
          callback.onError(e);
        }
        removeFragment();
      }
    } else {
      if (callback != null) {
        callback.onError(new NullPointerException("request is empty"));
      }
      removeFragment();
    }
  }

  private void removeFragment() {
    if (getFragmentManager() != null) {
      // State loss is allowed because the result or error can arrive after the host saved its
      // state, when a plain commit would throw; a null manager means the fragment is detached and
      // nothing is removed.
      getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
  }

  /// # 设置值
  private void setRequest(Request request) {
    this.request = request;
    // Called only from newInstance, before the fragment is added, which setArguments requires.
    saveRequest();
  }

  private void setCallback(@Nullable Callback callback) {
    if (null != callback) {
      // A null callback leaves any earlier one in place.
      this.callback = callback;
    }
  }

  /// # 保存/恢复request
  private void restoreRequest() {
    Bundle arguments = getArguments();
    if (arguments != null) {
      request = arguments.getParcelable(INTENT_KEY);
    }
  }

  private void saveRequest() {
    Bundle bundle = new Bundle();
    bundle.putParcelable(INTENT_KEY, request);
    setArguments(bundle);
  }

  interface Callback {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onError(Throwable e);
  }
}
