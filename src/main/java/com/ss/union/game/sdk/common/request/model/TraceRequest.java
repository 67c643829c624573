/*
 * Base for TRACE requests; subclasses supply everything except the fixed method name.
 */
package com.ss.union.game.sdk.common.request.model;

/**
 * 封装TRACE接口方式
 */
public abstract class TraceRequest implements SimpleRequest<TraceRequest>{

    /**
     * The HTTP method
     */
    @Override
    public String getMethod() {
        return "TRACE";
    }
}
