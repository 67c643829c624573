/*
 * Initializes the ad component by reflectively calling VGameAd.init with the application context.
 * It logs the start, the end, or the stack trace of a failure, and advances the chain in every
 * case.
 */
package com.ss.union.game.sdk.core.base.init.task;

import android.content.Context;
import android.util.Log;

import com.ss.union.game.sdk.common.util.AppContextHolder;
import com.ss.union.game.sdk.common.util.task.BaseInitTask;
import com.ss.union.game.sdk.common.util.log.Logger;
import com.ss.union.game.sdk.common.util.reflect.ReflectiveFactory;

public class VADInitTask extends BaseInitTask {
    @Override
    public void execute() {
        final Context context = AppContextHolder.getContext();
        try {
            Logger.info("init VAd start");
            ReflectiveFactory
                    .forName("com.ss.union.game.sdk.v.ad.VGameAd")
                    .invoke("init", context);
            Logger.info("init VAd end");
        } catch (Throwable e) {
            Logger.info("init VAd exception " + Log.getStackTraceString(e));
        }

        next();
    }

    @Override
    public String toString() {
        return "VADInit";
    }
}
