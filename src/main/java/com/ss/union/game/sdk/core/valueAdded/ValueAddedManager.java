/*
 * One shared instance, created when the class loads and handed out as IValueAddedService.
 */
package com.ss.union.game.sdk.core.valueAdded;

public class ValueAddedManager implements IValueAddedService {
    private static final ValueAddedManager INSTANCE = new ValueAddedManager();

    public static IValueAddedService getInstance() {
        return INSTANCE;
    }
}
