/*
 * Hand-written binder interface for the game-center account service, with five methods indexed 0
 * to 4: set config, login, switch, bind and fetch account info. Proxy sends each call through
 * IpcTransact.call, and callback arguments travel as strong binders. Stub.onTransact decodes them
 * in the same order and turns the binders back into callbacks through each callback type's
 * asInterface. Results come back through those callbacks and not through the reply parcel, which
 * carries only the exception status.
 */
package com.ss.union.game.sdk.vcenter;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The game-center app's account service (SdkIPCBridgeService), as the SDK binds it.
 */
public interface ISdkIpcService extends IInterface {

    void setClientConfig(ClientConfig config) throws RemoteException;

    void login(String callbackData, ILoginCallback callback) throws RemoteException;

    void switchAccount(String callbackData, ISwitchCallback callback) throws RemoteException;

    void bindAccount(String callbackData, IBindCallback callback) throws RemoteException;

    void fetchVAccountInfo(ISdkFetchVAccountInfoCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements ISdkIpcService {
        /**
         * IpcTransact.index enforces this token, so both processes must agree on it exactly.
         */
        private static final String DESCRIPTOR = "com.ss.union.game.sdk.vcenter.ISdkIpcService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISdkIpcService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ISdkIpcService ? (ISdkIpcService) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The count is 5, so any code beyond FIRST_CALL_TRANSACTION+4 is passed to Binder's
            // default handling.
            switch (IpcTransact.index(code, data, DESCRIPTOR, 5)) {
                case 0:
                    // IpcTransact.call writes an int 1 before a Parcelable, so a nonzero marker
                    // means a ClientConfig follows and is read through its CREATOR; a zero marker
                    // yields null.
                    setClientConfig(data.readInt() != 0 ? ClientConfig.CREATOR.createFromParcel(data) : null);
                    break;
                case 1:
                    // The string comes before the binder because the proxy passes callbackData
                    // first; asInterface turns a null binder into a null callback.
                    login(data.readString(), ILoginCallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                case 2:
                    switchAccount(data.readString(), ISwitchCallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                case 3:
                    bindAccount(data.readString(), IBindCallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                case 4:
                    // The account-info callback type exposes its receiving side as CallbackStub,
                    // and its asInterface converts the binder here.
                    fetchVAccountInfo(ISdkFetchVAccountInfoCallback.CallbackStub.asInterface(data.readStrongBinder()));
                    break;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements ISdkIpcService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void setClientConfig(ClientConfig config) throws RemoteException {
                // config is recognised as a Parcelable, so it is sent as the marker int followed
                // by its four strings.
                IpcTransact.call(remote, DESCRIPTOR, 0, config);
            }

            @Override
            public void login(String callbackData, ILoginCallback callback) throws RemoteException {
                // The callback is an IInterface, so it travels as its strong binder after the URL
                // string.
                IpcTransact.call(remote, DESCRIPTOR, 1, callbackData, callback);
            }

            @Override
            public void switchAccount(String callbackData, ISwitchCallback callback) throws RemoteException {
                IpcTransact.call(remote, DESCRIPTOR, 2, callbackData, callback);
            }

            @Override
            public void bindAccount(String callbackData, IBindCallback callback) throws RemoteException {
                IpcTransact.call(remote, DESCRIPTOR, 3, callbackData, callback);
            }

            @Override
            public void fetchVAccountInfo(ISdkFetchVAccountInfoCallback callback) throws RemoteException {
                // Only the callback binder follows the interface token for this call.
                IpcTransact.call(remote, DESCRIPTOR, 4, callback);
            }
        }
    }
}
