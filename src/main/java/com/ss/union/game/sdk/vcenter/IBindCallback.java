/*
 * Hand-written binder interface for a bind result, with onSuccess as method index 0 and onError as
 * index 1. Stub is the receiving side: VCenterManager subclasses it and hands it over
 * GameCenterIpc, and onTransact unpacks each call in the argument order that Proxy writes through
 * IpcTransact.call. asInterface returns the object itself when the binder lives in this process,
 * and wraps a remote binder in a Proxy otherwise.
 */
package com.ss.union.game.sdk.vcenter;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback of a game-center account bind: the resulting user (JSON) or an error.
 */
public interface IBindCallback extends IInterface {

    void onSuccess(int windowStatus, String userJson) throws RemoteException;

    void onError(int code, String msg, String detail) throws RemoteException;

    abstract class Stub extends Binder implements IBindCallback {
        /**
         * Interface token that the proxy writes and IpcTransact.index enforces; both sides must
         * use the same string or the call is rejected.
         */
        private static final String DESCRIPTOR = "com.ss.union.game.sdk.vcenter.IBindCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IBindCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IBindCallback ? (IBindCallback) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // FIRST_CALL_TRANSACTION+0 maps to 0 and +1 maps to 1; any other code gives -1 and
            // falls to the default branch.
            switch (IpcTransact.index(code, data, DESCRIPTOR, 2)) {
                case 0:
                    // The reads match the proxy's write order, the int first and then the string.
                    onSuccess(data.readInt(), data.readString());
                    break;
                case 1:
                    onError(data.readInt(), data.readString(), data.readString());
                    break;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            // This is reached only for a handled call, so that reply.readException on the calling
            // side returns normally.
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IBindCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onSuccess(int windowStatus, String userJson) throws RemoteException {
                IpcTransact.call(remote, DESCRIPTOR, 0, windowStatus, userJson);
            }

            @Override
            public void onError(int code, String msg, String detail) throws RemoteException {
                IpcTransact.call(remote, DESCRIPTOR, 1, code, msg, detail);
            }
        }
    }
}
