package com.ss.union.game.sdk.core.base.event;

public class SdkConfig {
    EventSink strategy;

    /**
     * Defaults to EventUploader2. setStrategy replaces it and returns this so calls can be
     * chained.
     */
    public SdkConfig() {
        strategy = new EventUploader2();
    }

    public SdkConfig setStrategy(EventSink sink) {
        strategy = sink;
        return this;
    }
}
