/*
 * Runs startActivityForResult on behalf of an Activity or Fragment without the caller overriding
 * onActivityResult. Each start adds a fresh ActivityResultFragment, posted to the main thread,
 * under the host's fragment manager; that fragment reports back through the single
 * fragmentCallback, which turns results and errors into ActivityResult objects for three listener
 * lists. Hosts are held weakly, so the manager does not keep them alive.
 */
package com.ss.union.game.sdk.common.activityresult;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.ss.union.game.sdk.common.activityresult.listener.FailureListener;
import com.ss.union.game.sdk.common.activityresult.listener.ResultCallback;
import com.ss.union.game.sdk.common.activityresult.listener.SuccessListener;
import com.ss.union.game.sdk.common.activityresult.request.Request;
import com.ss.union.game.sdk.common.activityresult.request.RequestFactory;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 封装onActivityResult
 *
 * 实际使用的逻辑就是createFragment然后在回调结果
 */
public class ActivityResultManager {
  public static final String FRAGMENT_TAG = "ACTIVITY_RESULT_FRAGMENT_WEEE";

  /**
   * ResultCallbacks hear both outcomes; the other two lists hear one each. Lists only grow, so
   * every registered listener hears every later result of this manager.
   */
  private final List<ResultCallback> listeners = new ArrayList<>();
  private final List<SuccessListener> successListeners = new ArrayList<>();
  private final List<FailureListener> failureListeners = new ArrayList<>();

  private final Reference<Activity> activityRef;
  private final Reference<Fragment> fragmentRef;
  /**
   * The same callback object is handed to every fragment this manager creates.
   */
  private final ActivityResultFragment.Callback fragmentCallback = new ActivityResultFragment.Callback() {
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
      dispatchResult(requestCode, resultCode, data);
    }

    @Override
    public void onError(Throwable e) {
      dispatchError(e);
    }
  };

  public ActivityResultManager(Activity activity) {
    if (null != activity) {
      this.activityRef = new WeakReference<>(activity);
    } else {
      this.activityRef = new WeakReference<>(null);
    }
    this.fragmentRef = new WeakReference<>(null);
  }

  /**
   * The activity is taken once, here. If the fragment is not yet attached, getActivity gives null
   * and every later launch fails with ActivityNotFoundException.
   */
  public ActivityResultManager(Fragment fragment) {
    Activity act = null;
    if (null != fragment) {
      act = fragment.getActivity();
      this.fragmentRef = new WeakReference<>(fragment);
    } else {
      this.fragmentRef = new WeakReference<>(null);
    }

    if (null != act) {
      this.activityRef = new WeakReference<>(act);
    } else {
      this.activityRef = new WeakReference<>(null);
    }
  }

  public static ActivityResultManager startForResult(Activity activity, Intent intent, ResultCallback callback) {
    return new ActivityResultManager(activity).start(intent, callback);
  }

  public ActivityResultManager start(@Nullable Intent intent) {
    return start(RequestFactory.of(intent));
  }

  public ActivityResultManager start(@Nullable Intent intent, @Nullable ResultCallback callback) {
    return start(RequestFactory.of(intent), callback);
  }

  /**
   * A null request launches nothing and reports no error.
   */
  public ActivityResultManager start(@Nullable Request request) {
    if (null != request) {
      launch(request);
    }
    return this;
  }

  /**
   * The callback is added only when a request exists, and it stays for later starts too.
   */
  public ActivityResultManager start(@Nullable Request request, @Nullable ResultCallback callback) {
    if (null != request) {
      if (null != callback) {
        listeners.add(callback);
      }
      launch(request);
    }
    return this;
  }

  /// # listener相关
  private void dispatchResult(int requestCode, int resultCode, Intent data) {
    // Success and failure listeners run before ResultCallbacks. Result codes other than RESULT_OK
    // and RESULT_CANCELED, such as RESULT_FIRST_USER, reach no listener.
    ActivityResult activityResult = new ActivityResult(this, requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK) {
      for (SuccessListener listener : successListeners) {
        listener.onSuccess(activityResult);
      }
      for (ResultCallback listener : listeners) {
        listener.onSuccess(activityResult);
      }
    } else if (resultCode == Activity.RESULT_CANCELED) {
      for (FailureListener listener : failureListeners) {
        listener.onFailure(activityResult);
      }
      for (ResultCallback listener : listeners) {
        listener.onFailure(activityResult);
      }
    }
  }

  private void dispatchError(Throwable e) {
    ActivityResult activityResult = new ActivityResult(this, e);
    for (FailureListener listener : failureListeners) {
      listener.onFailure(activityResult);
    }
    for (ResultCallback listener : listeners) {
      listener.onFailure(activityResult);
    }
  }

  public ActivityResultManager addSuccessListener(SuccessListener listener) {
    if (null != listener) {
      successListeners.add(listener);
    }
    return this;
  }

  public ActivityResultManager addFailureListener(FailureListener listener) {
    if (null != listener) {
      failureListeners.add(listener);
    }
    return this;
  }

  /// # activityResult
  private void launch(final Request request) {
    final Activity activity = activityRef.get();
    // This error is dispatched synchronously inside start, so listeners added by chaining after
    // start do not see it.
    if (null == activity || activity.isFinishing()) {
      fragmentCallback.onError(new ActivityNotFoundException("activity is null or finished"));
      return;
    }

    final ActivityResultFragment resultFragment = ActivityResultFragment.newInstance(request,
        fragmentCallback);

    // Posting runs the transaction on the main thread and after start returns, so listeners
    // chained after start are registered before any result can arrive.
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        FragmentManager fragmentManager;
        Fragment originFragment = fragmentRef.get();
        // A fragment host gets the result fragment as a child; otherwise it goes on the activity.
        if (null != originFragment) {
          fragmentManager = originFragment.getChildFragmentManager();
        } else {
          fragmentManager = activity.getFragmentManager();
        }

        try {
          // commit throws, for example, once the host state is saved; that throw is reported as a
          // failure.
          fragmentManager.beginTransaction().add(resultFragment, FRAGMENT_TAG).commit();
        } catch (Throwable e) {
          fragmentCallback.onError(e);
        }
      }
    });
  }

}
