/*
 * Request kinds without body setters; GET, HEAD, TRACE and DOWNLOAD implement it.
 */
package com.ss.union.game.sdk.common.request.model;

public interface SimpleRequest<T extends SimpleRequest> extends HttpRequest<T> {
}
