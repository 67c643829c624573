/*
 * Base for POST requests; it carries the BodyRequest body setters, and only the method name is
 * fixed here.
 */
package com.ss.union.game.sdk.common.request.model;

/**
 * 封装POST接口方式
 */
public abstract class PostRequest implements BodyRequest<PostRequest> {

    /**
     * The HTTP method
     */
    @Override
    public String getMethod() {
        return "POST";
    }
}
