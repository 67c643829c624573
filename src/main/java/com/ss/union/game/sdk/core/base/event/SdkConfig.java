package com.ss.union.game.sdk.core.base.event;

public class SdkConfig {
    EventSink strategy;

    /**
     * Defaults to StoredEventSender. setStrategy replaces it and returns this so calls can be
     * chained.
     */
    public SdkConfig() {
        strategy = new StoredEventSender();
    }

    public SdkConfig setStrategy(EventSink sink) {
        strategy = sink;
        return this;
    }
}
