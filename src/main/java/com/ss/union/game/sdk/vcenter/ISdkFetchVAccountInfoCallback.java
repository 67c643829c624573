/*
 * Declares a one-method Binder callback through which the remote service returns account
 * information as a JSON string. CallbackStub is the receiving side: it is the local Binder passed
 * across, and onTransact checks the interface token, reads the string and calls the subclass's
 * onResult. asInterface wraps a binder from another process in CallbackProxy. The proxy writes the
 * token and the string into a parcel and makes a blocking transact. Both sides must use the same
 * descriptor, transaction code and parcel order.
 */
package com.ss.union.game.sdk.vcenter;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface ISdkFetchVAccountInfoCallback extends IInterface {

    void onResult(String accountJson) throws android.os.RemoteException; // AccountResponses 类型

    abstract class CallbackStub extends Binder implements ISdkFetchVAccountInfoCallback {
        private static final String DESCRIPTOR = "com.ss.union.game.sdk.vcenter.ISdkFetchVAccountInfoCallback";

        /**
         * The first user transaction code; the proxy and the stub agree on it and on the parcel
         * order, the token then the string.
         */
        static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION;

        /**
         * Construct the stub at attach it to the interface.
         */
        public CallbackStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.ss.union.game.sdk.vcenter.ISdkFetchVAccountInfoCallback interface,
         * generating a proxy if needed.
         */
        public static ISdkFetchVAccountInfoCallback asInterface(android.os.IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A binder from this process yields the stub itself, so calls skip parceling;
            // otherwise a proxy is built.
            android.os.IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ISdkFetchVAccountInfoCallback) {
                return (ISdkFetchVAccountInfoCallback) local;
            }
            return new CallbackProxy(binder);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case TRANSACTION_onResult: {
                    // Throws SecurityException when the token written by the proxy does not match
                    // DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    String accountJson = data.readString();
                    this.onResult(accountJson);
                    // Marks the reply as successful, so readException on the proxy side returns
                    // normally.
                    reply.writeNoException();
                    return true;
                }
                // Answers the descriptor query with the same string the token check uses.
                case IBinder.INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }
            // Any other code falls through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }


        private static class CallbackProxy implements ISdkFetchVAccountInfoCallback {
            private android.os.IBinder remote;

            CallbackProxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onResult(String accountJson) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(accountJson);
                    // Flags 0 makes a synchronous call that waits for the reply parcel.
                    remote.transact(TRANSACTION_onResult, data, reply, 0);
                    // Rethrows on this side an exception the receiver wrote into the reply.
                    reply.readException();
                } finally {
                    // Both parcels come from the pool and go back in finally, also when transact
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
