/*
 * Server-side Binder stub for Handler2 that unpacks incoming transactions and hands them to the
 * PlayerService this object is cast to. onTransact checks the interface token for user codes and
 * answers the descriptor query. For each known code it reads the arguments in a fixed order. When
 * the service's callback is set, it posts a runnable to the service's handler, so the work runs on
 * that handler's thread. Unknown codes fall through to Binder.
 */
package app.ipc;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.dispatch.DispatchRunnable;
import app.helpers.CacheMode;
import app.service.IntPairRunnable;
import app.service.MessageRunnable;
import app.service.PlayerService;
import app.service.UriResultRunnable;
import app.task.TaskRunnable;

public abstract class RemoteStub extends Binder implements Handler2 {

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean handled;
        // 1 to 16777215 is the user transaction range. Checking the token here rejects calls whose
        // data was written for another interface before any argument is read.
        if (code >= 1 && code <= 16777215) {
            data.enforceInterface(Handler2.DESCRIPTOR);
        }
        // 1598968902 is the interface descriptor query.
        if (code == 1598968902) {
            reply.writeString(Handler2.DESCRIPTOR);
            return true;
        }
        // Each case must read its arguments in exactly the order the caller wrote them, or later
        // reads misalign.
        switch (code) {
            case 2:
                int event = data.readInt();
                Bundle bundle = (Bundle) CacheMode.readTypedObject(data, Bundle.CREATOR);
                // Every handled code assumes this object is a PlayerService; the cast throws for
                // any other subclass.
                PlayerService playerService = (PlayerService) this;
                // With no callback set, the event is read and dropped, but the transaction still
                // counts as handled.
                if (playerService.callback != null) {
                    playerService.handler.post(new DispatchRunnable(playerService, event, bundle, 3));
                }
                handled = true;
                break;
            case 3:
                String string = data.readString();
                Bundle bundle2 = (Bundle) CacheMode.readTypedObject(data, Bundle.CREATOR);
                PlayerService playerService2 = (PlayerService) this;
                if (playerService2.callback != null) {
                    playerService2.handler.post(new MessageRunnable(playerService2, string, bundle2, 0));
                }
                handled = true;
                break;
            case 4:
                Bundle bundle3 = (Bundle) CacheMode.readTypedObject(data, Bundle.CREATOR);
                PlayerService playerService3 = (PlayerService) this;
                if (playerService3.callback != null) {
                    playerService3.handler.post(new TaskRunnable(1, playerService3, bundle3));
                }
                // Only codes 4, 5 and 7 write a no-exception header; codes 2, 3, 6 and 8 leave the
                // reply empty.
                reply.writeNoException();
                handled = true;
                break;
            case 5:
                String string2 = data.readString();
                Bundle bundle4 = (Bundle) CacheMode.readTypedObject(data, Bundle.CREATOR);
                PlayerService playerService4 = (PlayerService) this;
                if (playerService4.callback != null) {
                    playerService4.handler.post(new MessageRunnable(playerService4, string2, bundle4, 1));
                }
                reply.writeNoException();
                handled = true;
                break;
            case 6:
                int relation = data.readInt();
                Uri uri = (Uri) CacheMode.readTypedObject(data, Uri.CREATOR);
                // The flag arrives as an int, with nonzero meaning true.
                boolean validated = data.readInt() != 0;
                Bundle bundle5 = (Bundle) CacheMode.readTypedObject(data, Bundle.CREATOR);
                PlayerService playerService5 = (PlayerService) this;
                if (playerService5.callback != null) {
                    playerService5.handler.post(new UriResultRunnable(playerService5, relation, uri, validated, bundle5));
                }
                handled = true;
                break;
            case 7:
                // Code 7 reads and discards its string and Bundle, then always replies 0, which a
                // caller reading a boolean sees as false.
                data.readString();
                Bundle bundle6 = (Bundle) CacheMode.readTypedObject(data, Bundle.CREATOR);
                reply.writeNoException();
                reply.writeInt(0);
                handled = true;
                break;
            case 8:
                int first = data.readInt();
                int second = data.readInt();
                Bundle bundle7 = (Bundle) CacheMode.readTypedObject(data, Bundle.CREATOR);
                PlayerService playerService6 = (PlayerService) this;
                if (playerService6.callback != null) {
                    playerService6.handler.post(new IntPairRunnable(playerService6, first, second, bundle7));
                }
                handled = true;
                break;
            default:
                // Any other code goes to Binder's own onTransact, whose result is returned
                // unchanged.
                handled = super.onTransact(code, data, reply, flags);
                break;
        }
        return handled;
    }
}
