/*
 * Client-side Binder proxy for a reward item: each getter sends a transaction carrying the
 * interface token, reads one value from the reply parcel and then recycles that parcel.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

public final class RewardItemProxy extends RemoteProxy implements RewardItemInterface {
  public RewardItemProxy(IBinder iBinder) {
    super(iBinder, "com.google.android.gms.ads.internal.rewarded.client.IRewardItem");
  }

  @Override
  public final int getRewardAmount() {
    // Transaction code 2 returns the amount as an int.
    Parcel parcel = transactAndReadReply(2, obtainAndWriteInterfaceToken());
    int value = parcel.readInt();
    parcel.recycle();
    return value;
  }

  @Override
  public final String getRewardType() {
    // Transaction code 1 returns the type as a string.
    Parcel parcel = transactAndReadReply(1, obtainAndWriteInterfaceToken());
    String value = parcel.readString();
    parcel.recycle();
    return value;
  }
}
