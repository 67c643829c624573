/*
 * Unchecked exception for reflection failures, keeping the cause.
 */
package com.ss.union.game.sdk.common.util.reflect;

public class ReflectiveException extends RuntimeException {

    public ReflectiveException(String message, Throwable cause) {
        super(message, cause);
    }
}
