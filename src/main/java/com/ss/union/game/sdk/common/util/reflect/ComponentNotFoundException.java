package com.ss.union.game.sdk.common.util.reflect;

/** The named class is not on the class path. */
public class ComponentNotFoundException extends ReflectiveException {

    /**
     * Thrown by forName. Its message is the class name.
     */
    public ComponentNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }
}
