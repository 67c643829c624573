package com.ss.union.game.sdk.core.valueAdded;

/**
 * The value-added service handed out by VGameCore.getAddedService().
 */
public interface IValueAddedService {
}
