/*
 * Hand-written binder interface for a login result with four methods, indexed 0 to 3: onSuccess,
 * onGuestLogin, onContinueAutoLogin and onError. The two role methods carry only the role JSON,
 * while success and error match the bind and switch callbacks. Stub is the receiving side, which
 * VCenterManager subclasses; onTransact decodes each call in the order Proxy writes it through
 * IpcTransact.call. asInterface returns a local object directly and wraps a remote binder in a
 * Proxy.
 */
package com.ss.union.game.sdk.vcenter;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback of a game-center login: the logged-in user (JSON), the player's choice of guest
 * login or of continuing with the last account (role JSON), or an error.
 */
public interface ILoginCallback extends IInterface {

    void onSuccess(int windowStatus, String userJson) throws RemoteException;

    void onGuestLogin(String roleJson) throws RemoteException;

    void onContinueAutoLogin(String roleJson) throws RemoteException;

    void onError(int code, String msg, String detail) throws RemoteException;

    abstract class Stub extends Binder implements ILoginCallback {
        /**
         * This token must match on both ends because IpcTransact.index enforces it before any
         * argument is read.
         */
        private static final String DESCRIPTOR = "com.ss.union.game.sdk.vcenter.ILoginCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ILoginCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A null binder gives null rather than a Proxy, so callers must handle a missing
            // callback.
            return local instanceof ILoginCallback ? (ILoginCallback) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The count is 4, so codes FIRST_CALL_TRANSACTION+0 through +3 are dispatched; for
            // example, +2 reaches onContinueAutoLogin and +4 goes to super.
            switch (IpcTransact.index(code, data, DESCRIPTOR, 4)) {
                case 0:
                    onSuccess(data.readInt(), data.readString());
                    break;
                case 1:
                    onGuestLogin(data.readString());
                    break;
                case 2:
                    onContinueAutoLogin(data.readString());
                    break;
                case 3:
                    // An error carries an int and two strings, read in the order onError in the
                    // Proxy sends them.
                    onError(data.readInt(), data.readString(), data.readString());
                    break;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            // Writing no exception marks success for the caller's reply.readException.
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements ILoginCallback {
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
            public void onGuestLogin(String roleJson) throws RemoteException {
                // The indices here must stay equal to the case numbers in onTransact, or a guest
                // choice would be delivered as a different method.
                IpcTransact.call(remote, DESCRIPTOR, 1, roleJson);
            }

            @Override
            public void onContinueAutoLogin(String roleJson) throws RemoteException {
                IpcTransact.call(remote, DESCRIPTOR, 2, roleJson);
            }

            @Override
            public void onError(int code, String msg, String detail) throws RemoteException {
                IpcTransact.call(remote, DESCRIPTOR, 3, code, msg, detail);
            }
        }
    }
}
