package com.ss.union.game.sdk.core.base.env;

import java.util.HashMap;
import java.util.Map;

/**
 * Extra values ApmInitTask hands to the APM start; none are collected yet.
 */
public class ApmExtras {
    /**
     * Returns a new empty map on each call, so the caller may add to it.
     */
    public static Map<String, String> getExtras() {
        return new HashMap<>();
    }
}
