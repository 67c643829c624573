package com.ss.union.game.sdk.customerSystem;

/**
 * 客服系统服务
 */
public interface ICustomerSystemService {
}
