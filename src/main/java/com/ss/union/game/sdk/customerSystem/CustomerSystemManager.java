/*
 * The single instance is created at class load. The private constructor means no other instance
 * can be made.
 */
package com.ss.union.game.sdk.customerSystem;

/**
 * 客服系统服务的单例
 */
public class CustomerSystemManager implements ICustomerSystemService {
    private static final CustomerSystemManager INSTANCE = new CustomerSystemManager();

    private CustomerSystemManager() {
    }

    public static CustomerSystemManager getInstance() {
        return INSTANCE;
    }
}
