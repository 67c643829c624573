/*
 * Static bridge to an optional download component that is reached only by reflection, so this code
 * runs whether or not that component is present. Each call goes through ReflectiveFactory by class
 * name, invoking getInstance and then the named method; when the component is missing, the calls
 * log and, for bind, report a failure to the listener. bind also adapts the component's status
 * callbacks into DownloadStatusListener calls through a dynamic proxy, copying status fields into
 * DownloadInfo by name.
 */
package com.ss.union.game.sdk.common.download;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ss.union.game.sdk.common.util.log.Logger;
import com.ss.union.game.sdk.common.util.reflect.ComponentNotFoundException;
import com.ss.union.game.sdk.common.util.reflect.ReflectiveFactory;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class DownloadHelper {
  private static final String DOWNLOAD_MANAGER_CLASS = "com.ss.union.game.sdk.common.download.DownloadManager";

  /**
   * Caches only a positive lookup; see isAvailable.
   */
  private static boolean available;

  public static void init(Context context) {
    try {
      // Only ComponentNotFoundException is caught here; any other throw reaches the caller.
      ReflectiveFactory.forName(DOWNLOAD_MANAGER_CLASS).invoke("getInstance").invoke("doInit", context);
    } catch (ComponentNotFoundException e) {
      Logger.log("No Download component is connected... exception: " + Log.getStackTraceString(e));
    }
  }

  public static void bind(final Context context, final long id, final String url, final String userAgent, final String contentDisposition, final String mimetype, final DownloadStatusListener listener) {
    try {
      // Loaded by name; if the class is absent, ClassNotFoundException falls to the outer catch,
      // which logs and calls onDownloadFailed(null).
      Class handlerInterface = Class.forName("com.ss.android.download.api.download.DownloadStatusChangeListener");
      InvocationHandler invocationHandler = new InvocationHandler() {
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
          try {
            // Object methods are answered locally with identity semantics, so the proxy can be
            // compared and hashed without touching the listener.
            if (method.getName().equals("toString")) {
              return String.valueOf(proxy.getClass()) + "@" + Integer.toHexString(System.identityHashCode(proxy));
            } else if (method.getName().equals("hashCode")) {
              return System.identityHashCode(proxy);
            } else if (method.getName().equals("equals") && (method.getParameterTypes()[0] == Object.class)) {
              return proxy == args[0];
            } else if (method.getName().equals("onIdle")) {
              if (listener != null) {
                listener.onIdle();
              }
              return null;
            } else if (method.getName().equals("onDownloadStart") && args != null && args.length == 2) {
              if (listener != null) {
                listener.onDownloadStart();
              }
              return null;
            } else if (method.getName().equals("onDownloadActive")) {
              if (listener != null && args != null && args.length == 2) {
                listener.onDownloadActive(toDownloadInfo(args[0]), (int) args[1]);
              }
              return null;
            } else if (method.getName().equals("onDownloadPaused") && args != null && args.length == 2) {
              if (listener != null) {
                listener.onDownloadPaused(toDownloadInfo(args[0]), (int) args[1]);
              }
              return null;
            } else if (method.getName().equals("onDownloadFailed") && args != null && args.length == 1) {
              if (listener != null) {
                listener.onDownloadFailed(toDownloadInfo(args[0]));
              }
              return null;
            } else if (method.getName().equals("onInstalled") && args != null && args.length == 1) {
              if (listener != null) {
                listener.onInstalled(toDownloadInfo(args[0]));
              }
              return null;
            } else if (method.getName().equals("onDownloadFinished") && args != null && args.length == 1) {
              if (listener != null) {
                listener.onDownloadFinished(toDownloadInfo(args[0]));
              }
              return null;
            } else {
              throw new IllegalStateException("Method not implemented: " + method);
            }
          } catch (Throwable throwable) {
            if (listener != null) {
              listener.onDownloadFailed(null);
            }
            Logger.log("invoke method error" + method.getName() + " exception: " + Log.getStackTraceString(throwable));
            return null;
          }
        }
      };

      ReflectiveFactory.forName(DOWNLOAD_MANAGER_CLASS).invoke("getInstance").invoke("bind",
          context,
          id,
          url,
          userAgent,
          contentDisposition,
          mimetype,
          Proxy.newProxyInstance(DownloadHelper.class.getClassLoader(), new Class[]{handlerInterface}, invocationHandler)
      );
    } catch (Throwable throwable) {
      Logger.log("No Download component is connected... exception: " + Log.getStackTraceString(throwable));
      if (listener != null) {
        listener.onDownloadFailed(null);
      }
    }
  }

  /**
   * Each field is read by name from the component's status object and cast to the matching type. A
   * missing field or different type throws, which the proxy's catch turns into a failure report.
   */
  private static DownloadInfo toDownloadInfo(Object downloadStatus) {
    if (downloadStatus != null) {
      DownloadInfo downloadInfo = new DownloadInfo();
      downloadInfo.id = (long) ReflectiveFactory.wrap(downloadStatus).field("id").get();
      downloadInfo.status = (int) ReflectiveFactory.wrap(downloadStatus).field("status").get();
      downloadInfo.totalBytes = (long) ReflectiveFactory.wrap(downloadStatus).field("totalBytes").get();
      downloadInfo.currentBytes = (long) ReflectiveFactory.wrap(downloadStatus).field("currentBytes").get();
      downloadInfo.fileName = (String) ReflectiveFactory.wrap(downloadStatus).field("fileName").get();
      downloadInfo.failStatus = (int) ReflectiveFactory.wrap(downloadStatus).field("failStatus").get();
      downloadInfo.onlyWifi = (boolean) ReflectiveFactory.wrap(downloadStatus).field("onlyWifi").get();
      return downloadInfo;
    } else {
      // A null status yields a DownloadInfo holding its defaults, with -1 for id, status and byte
      // counts.
      return new DownloadInfo();
    }
  }

  public static void download(Activity activity, long downloadId, long delayTime, long exposedTime, long imageHeight, String appDownloadUrl, String iconUrl) {
    try {
      ReflectiveFactory.forName(DOWNLOAD_MANAGER_CLASS).invoke("getInstance").invoke("download",
          activity,
          downloadId,
          delayTime,
          exposedTime,
          imageHeight,
          appDownloadUrl,
          iconUrl
      );
    } catch (Throwable throwable) {
      // The download request has no result path; a failure is only logged.
      Logger.log("No Download component is connected... exception: " + Log.getStackTraceString(throwable));
    }
  }

  public static void setAutoInstall(Context context, boolean autoInstall) {
    try {
      ReflectiveFactory.forName(DOWNLOAD_MANAGER_CLASS).invoke("getInstance").invoke("setAutoInstall", context, autoInstall);
    } catch (Throwable throwable) {
      Logger.log("No Download component is connected... exception: " + Log.getStackTraceString(throwable));
    }
  }

  /**
   * A found class is remembered, but a miss is not, so later calls look again and can become true
   * once the component is present.
   */
  public static boolean isAvailable() {
    if (available) {
      return true;
    }
    try {
      ReflectiveFactory.forName(DOWNLOAD_MANAGER_CLASS);
      available = true;
    } catch (ComponentNotFoundException ignore) {
      available = false;
    }
    return available;
  }

}
