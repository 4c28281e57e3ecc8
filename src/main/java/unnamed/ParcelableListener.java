/*
 * A listener that can be written into a Parcel and receives ListenerEvent callbacks.
 */
package unnamed;

import android.os.Parcelable;

public interface ParcelableListener extends Parcelable {
    public void onEvent(ListenerEvent event);
}
