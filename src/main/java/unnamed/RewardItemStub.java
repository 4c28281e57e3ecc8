/*
 * Binder stub for a reward item: asInterface returns a same-process implementation directly or
 * wraps a remote binder in RewardItemProxy. Implementations supply getRewardType and
 * getRewardAmount, which dispatchTransaction serves to incoming calls.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class RewardItemStub extends ParcelableStub implements RewardItemInterface {
    public RewardItemStub() {
        super("com.google.android.gms.ads.internal.rewarded.client.IRewardItem");
    }

    public static RewardItemInterface asInterface(IBinder iBinder) {
        if (iBinder == null) return null;
        // This descriptor must match the one passed to super, or the local lookup misses and a
        // proxy is used even in-process.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.rewarded.client.IRewardItem");
        return (queryLocalInterface instanceof RewardItemInterface) ?
            (RewardItemInterface) queryLocalInterface :
            new RewardItemProxy(iBinder);
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        switch (code) {
            case 1: {
                String rewardType = getRewardType();
                reply.writeNoException();
                reply.writeString(rewardType);
                return true;
            }
            case 2: {
                int rewardAmount = getRewardAmount();
                reply.writeNoException();
                reply.writeInt(rewardAmount);
                return true;
            }
            default: {
                return false;
            }
        }
    }
}
