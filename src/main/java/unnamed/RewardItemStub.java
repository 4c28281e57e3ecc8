package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class RewardItemStub extends ParcelableStub implements RewardItemInterface {
    public RewardItemStub() {
        super("com.google.android.gms.ads.internal.rewarded.client.IRewardItem");
    }

    /**
     * A null binder gives null. In the same process the local object is returned; otherwise calls
     * go through a proxy.
     */
    public static RewardItemInterface asInterface(IBinder iBinder) {
        if (iBinder == null) return null;
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.rewarded.client.IRewardItem");
        return (queryLocalInterface instanceof RewardItemInterface) ?
            (RewardItemInterface) queryLocalInterface :
            new RewardItemProxy(iBinder);
    }

    @Override
    public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) {
        switch (i) {
            case 1: {
                String rewardType = getRewardType();
                parcel2.writeNoException();
                parcel2.writeString(rewardType);
                return true;
            }
            case 2: {
                int rewardAmount = getRewardAmount();
                parcel2.writeNoException();
                parcel2.writeInt(rewardAmount);
                return true;
            }
            default: {
                return false;
            }
        }
    }
}
