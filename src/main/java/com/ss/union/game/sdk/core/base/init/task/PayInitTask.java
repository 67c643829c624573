/*
 * Does no setup work of its own; execute only advances the chain to the next task.
 */
package com.ss.union.game.sdk.core.base.init.task;

import com.ss.union.game.sdk.common.util.task.BaseInitTask;

public class PayInitTask extends BaseInitTask {
    @Override
    public void execute() {
        next();
    }

    @Override
    public String toString() {
        return "PayInit";
    }
}
