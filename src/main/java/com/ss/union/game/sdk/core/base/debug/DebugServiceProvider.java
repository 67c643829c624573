/*
 * Hands out one eagerly created provider typed as IDebugService.
 */
package com.ss.union.game.sdk.core.base.debug;

import com.ss.union.game.sdk.core.debug.IDebugService;

public class DebugServiceProvider implements IDebugService {
    private static final DebugServiceProvider INSTANCE = new DebugServiceProvider();

    public static IDebugService getInstance() {
        return INSTANCE;
    }
}
