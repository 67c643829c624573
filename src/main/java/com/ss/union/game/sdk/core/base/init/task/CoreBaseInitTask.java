/*
 * Wraps CoreBaseInitializer.init for the task chain. It holds the context given at construction,
 * passes it on when execute runs, and then advances.
 */
package com.ss.union.game.sdk.core.base.init.task;

import android.content.Context;

import com.ss.union.game.sdk.common.util.task.BaseInitTask;
import com.ss.union.game.sdk.core.base.init.CoreBaseInitializer;

public class CoreBaseInitTask extends BaseInitTask {

    private Context context;

    public CoreBaseInitTask(Context context) {
        this.context = context;
    }

    @Override
    public void execute() {
        CoreBaseInitializer.init(context);
        next();
    }

    @Override
    public String toString() {
        return "CoreBaseInit{}";
    }
}
