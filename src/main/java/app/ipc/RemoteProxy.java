/*
 * Client-side Binder proxy for ErrorEventSender. Each call obtains a data Parcel and a reply
 * Parcel, writes the interface token and then its arguments, and transacts with a fixed code on
 * the remote binder. It then rethrows any remote exception through readException and reads the
 * reply int, nonzero meaning true. Both Parcels are recycled in finally, even when the transaction
 * throws.
 */
package app.ipc;

import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import app.loader.DrawableLoader;
import app.service.PlayerService;

import java.util.ArrayList;

public final class RemoteProxy implements ErrorEventSender {
    /**
     * Must be set before any call, since every method transacts on it.
     */
    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    public final boolean registerCallback(PlayerService service) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean result = false;
        try {
            data.writeInterfaceToken(ErrorEventSender.DESCRIPTOR);
            // Sends the service as a binder object, so the remote side gets a live reference it
            // can call back through.
            data.writeStrongInterface(service);
            // Flags 0 make this a blocking two-way call, so the reply is filled in before it is
            // read.
            this.remote.transact(3, data, reply, 0);
            reply.readException();
            if (reply.readInt() != 0) {
                result = true;
            }
            return result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public final boolean enqueue(Handler2 handler, Uri uri, Bundle bundle, ArrayList<? extends Parcelable> arrayList) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean result = false;
        try {
            data.writeInterfaceToken(ErrorEventSender.DESCRIPTOR);
            data.writeStrongInterface(handler);
            DrawableLoader.writeTypedObject(data, uri);
            DrawableLoader.writeTypedObject(data, bundle);
            // The size goes first so the reader knows how many typed objects follow; a null list
            // throws before anything is sent.
            int size = arrayList.size();
            data.writeInt(size);
            for (int i = 0; i < size; i++) {
                DrawableLoader.writeTypedObject(data, arrayList.get(i));
            }
            this.remote.transact(4, data, reply, 0);
            reply.readException();
            if (reply.readInt() != 0) {
                result = true;
            }
            return result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public final boolean isConnected() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean result = false;
        try {
            data.writeInterfaceToken(ErrorEventSender.DESCRIPTOR);
            // The only argument is a long 0 after the token.
            data.writeLong(0L);
            this.remote.transact(2, data, reply, 0);
            reply.readException();
            if (reply.readInt() != 0) {
                result = true;
            }
            return result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
