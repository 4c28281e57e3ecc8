// Stand-in for the play services binder and safe-parcel helpers, used by RewardItemProxy, RewardItemStub,
// ParcelableResult and ProxyCallback; not the real library.
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

interface RewardItemInterface extends IInterface {
    String getRewardType();
    int getRewardAmount();
}

class RemoteProxy implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    RemoteProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() { return remote; }

    final Parcel obtainAndWriteInterfaceToken() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /** Recycles data; the caller recycles the reply. */
    final Parcel transactAndReadReply(int code, Parcel data) {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } catch (RemoteException e) {
            reply.recycle();
            throw new IllegalStateException(e);
        } finally {
            data.recycle();
        }
    }
}

abstract class ParcelableStub extends Binder implements IInterface {
    ParcelableStub(String descriptor) { attachInterface(this, descriptor); }

    @Override
    public IBinder asBinder() { return this; }

    abstract boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags);

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > LAST_CALL_TRANSACTION) return super.onTransact(code, data, reply, flags);
        data.enforceInterface(getInterfaceDescriptor());
        return dispatchTransaction(code, data, reply, flags);
    }
}

abstract class SafeParcelableBase implements Parcelable {
    @Override
    public int describeContents() { return 0; }
}

/** Layout: length, then (id, value) pairs. */
final class ParcelWriter {
    static int beginObject(Parcel out) {
        out.writeInt(0);
        return out.dataPosition();
    }

    static void writeInt(Parcel out, int id, int value) {
        out.writeInt(id);
        out.writeInt(value);
    }

    static void writeParcelable(Parcel out, int id, Parcelable value, int flags, boolean writeNull) {
        if (value == null && !writeNull) return;
        out.writeInt(id);
        out.writeParcelable(value, flags);
    }

    static void finishObject(Parcel out, int start) {
        int end = out.dataPosition();
        out.setDataPosition(start - 4);
        out.writeInt(end - start);
        out.setDataPosition(end);
    }
}

final class ParcelableResultCreator implements Parcelable.Creator<ParcelableResult> {
    @Override
    public ParcelableResult createFromParcel(Parcel in) {
        int code = 0;
        SessionInfo session = null;
        TokenInfo token = null;
        int end = in.readInt() + in.dataPosition();
        while (in.dataPosition() < end) {
            // An id other than 1, 2 or 3 jumps to the end, so any later fields keep their
            // defaults. The play services safe-parcel reader instead skips only the unknown field,
            // using the size it stores with each field, and ParcelWriter writes no such size.
            int id = in.readInt();
            if (id == 1) code = in.readInt();
            else if (id == 2) session = in.readParcelable(SessionInfo.class.getClassLoader());
            else if (id == 3) token = in.readParcelable(TokenInfo.class.getClassLoader());
            else in.setDataPosition(end);
        }
        return new ParcelableResult(code, session, token);
    }

    @Override
    public ParcelableResult[] newArray(int size) { return new ParcelableResult[size]; }
}

abstract class SessionInfo implements Parcelable {}
abstract class TokenInfo implements Parcelable {}

abstract class RemoteCallbackBase {
    public abstract void onComplete();
    public abstract void onMessage(String message);
    public abstract void onResult(ResultData result);
}
final class ResultData {}
final class CallbackOwner {}
final class CallbackMarker {}
