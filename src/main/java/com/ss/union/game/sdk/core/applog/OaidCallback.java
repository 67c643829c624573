/*
 * Receives the OAID string once AppLogManager holds a non-empty value.
 */
package com.ss.union.game.sdk.core.applog;

public interface OaidCallback {
    void onOaid(String oaid);
}
