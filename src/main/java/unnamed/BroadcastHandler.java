/*
 * Receives any broadcast and, ignoring the context and intent, passes control to the static
 * BroadcastMonitor.handleBroadcast for the owning monitor.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class BroadcastHandler extends BroadcastReceiver {
    public final BroadcastMonitor owner;

    public BroadcastHandler(BroadcastMonitor owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        BroadcastMonitor.handleBroadcast(this.owner);
    }
}
