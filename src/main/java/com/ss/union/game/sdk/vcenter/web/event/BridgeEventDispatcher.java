/*
 * A single shared instance keeps Listener registrations in a copy-on-write list, so register and
 * unregister need no locking of their own.
 */
package com.ss.union.game.sdk.vcenter.web.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the pages that follow the game-center bridge while they are open.
 */
public class BridgeEventDispatcher {
    private static final BridgeEventDispatcher INSTANCE = new BridgeEventDispatcher();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public interface Listener {
    }

    public static BridgeEventDispatcher getInstance() {
        return INSTANCE;
    }

    public void register(Listener listener) {
        // Duplicates are kept, and unregister removes only one matching entry.
        listeners.add(listener);
    }

    public void unregister(Listener listener) {
        listeners.remove(listener);
    }
}
