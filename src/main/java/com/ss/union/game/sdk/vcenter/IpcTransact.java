package com.ss.union.game.sdk.vcenter;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Proxy side of the hand-written binder interfaces: writes the arguments in order (int, String,
 * binder callback, Parcelable) and runs transaction FIRST_CALL_TRANSACTION + index.
 */
class IpcTransact {

    /**
     * The argument order must match the Stub's reads exactly. A null argument matches no type and
     * is written as a null string.
     */
    static void call(IBinder remote, String descriptor, int index, Object... args) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // Stub.index checks this token with enforceInterface, which rejects a mismatching
            // descriptor.
            data.writeInterfaceToken(descriptor);
            for (Object arg : args) {
                if (arg instanceof Integer) {
                    data.writeInt((Integer) arg);
                } else if (arg instanceof IInterface) {
                    data.writeStrongBinder(((IInterface) arg).asBinder());
                } else if (arg instanceof Parcelable) {
                    // The Stub reads this marker as a non-zero int before createFromParcel.
                    data.writeInt(1);
                    ((Parcelable) arg).writeToParcel(data, 0);
                } else {
                    data.writeString((String) arg);
                }
            }
            // Flags 0 make this a two-way call that waits for the other side's reply.
            remote.transact(IBinder.FIRST_CALL_TRANSACTION + index, data, reply, 0);
            // Rethrows an exception the remote side wrote into the reply.
            reply.readException();
        } finally {
            // Both parcels are recycled even when transact throws.
            reply.recycle();
            data.recycle();
        }
    }

    /** Stub side: the method index of a call transaction, or -1 when code is not one. */
    static int index(int code, Parcel data, String descriptor, int count) {
        // For example, FIRST_CALL_TRANSACTION + 3 gives index 3. System codes such as
        // INTERFACE_TRANSACTION fall outside the range and give -1.
        int index = code - IBinder.FIRST_CALL_TRANSACTION;
        if (index < 0 || index >= count) {
            return -1;
        }
        data.enforceInterface(descriptor);
        return index;
    }
}
