/*
 * Holds the app id as a single public string constant.
 */
package com.ss.union.game.sdk.common.tnc;

public class TncConfig {
    public static final String APP_ID = "YOUR_APP_ID";
}
