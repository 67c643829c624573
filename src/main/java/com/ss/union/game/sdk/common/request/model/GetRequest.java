/*
 * Base for GET requests; subclasses supply everything except the fixed method name.
 */
package com.ss.union.game.sdk.common.request.model;

/**
 * 封装GET接口的方式
 */
public abstract class GetRequest implements SimpleRequest<GetRequest> {

    /**
     * The HTTP method
     */
    @Override
    public String getMethod() {
        return "GET";
    }
}
