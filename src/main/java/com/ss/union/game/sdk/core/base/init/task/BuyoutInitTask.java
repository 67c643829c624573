/*
 * Initializes purchase-buyout support in two independent steps: a reflective call to
 * VGameBuyout.simpleInitBuyoutSDK, then BuyoutManager.init with the package name. Each step has
 * its own try block, so either can fail without stopping the chain.
 */
package com.ss.union.game.sdk.core.base.init.task;

import android.content.Context;

import com.beltaren.buyoutsdk.core.BuyoutManager;
import com.ss.union.game.sdk.common.util.AppContextHolder;
import com.ss.union.game.sdk.common.util.task.BaseInitTask;
import com.ss.union.game.sdk.common.util.log.Logger;
import com.ss.union.game.sdk.common.util.reflect.ReflectiveException;
import com.ss.union.game.sdk.common.util.reflect.ReflectiveFactory;

public class BuyoutInitTask extends BaseInitTask {
    @Override
    public void execute() {
        Context context = AppContextHolder.getContext();
        try {
            // A ReflectiveException here is logged as the component not being connected, and
            // execution still moves on to BuyoutManager.
            ReflectiveFactory.forName("com.ss.union.game.sdk.v.buyout.VGameBuyout")
                    .invoke("simpleInitBuyoutSDK", context);
        } catch (ReflectiveException e) {
            Logger.info("No Buyout component is connected...");
            e.printStackTrace();
        }

        try {
            BuyoutManager.init(context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        next();
    }

    @Override
    public String toString() {
        return "BuyoutInit";
    }
}
