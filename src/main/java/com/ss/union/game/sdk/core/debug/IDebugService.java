package com.ss.union.game.sdk.core.debug;

/**
 * The debug service handed out by VGameCore.getDebugService().
 */
public interface IDebugService {
}
