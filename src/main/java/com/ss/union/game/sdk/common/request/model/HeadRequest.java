/*
 * Base for HEAD requests; subclasses supply everything except the fixed method name.
 */
package com.ss.union.game.sdk.common.request.model;

/**
 * 封装HEAD接口
 */
public abstract class HeadRequest implements SimpleRequest<HeadRequest>{

    /**
     * The HTTP method
     */
    @Override
    public String getMethod() {
        return "HEAD";
    }
}
