/*
 * Handles messages of type 1 by asking the given GoogleApiAvailability whether Google Play
 * services are usable and, if the status it returns is a user-resolvable error, showing that
 * library's error notification; any other message type is only logged as a warning.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.common.GoogleApiAvailability;

public final class GooglePlayHandler extends Handler {
    public final Context context;
    public final GoogleApiAvailability apiAvailability;

    public GooglePlayHandler(GoogleApiAvailability apiAvailability, Context context) {
        // Uses the calling thread's Looper when it has one, and falls back to the main Looper
        // otherwise, so a thread without a Looper still gets a working handler.
        super(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper());
        this.apiAvailability = apiAvailability;
        this.context = context.getApplicationContext();
    }

    @Override
    public final void handleMessage(Message msg) {
        if(msg.what != 1) {
            Log.w("GoogleApiAvailability", "Don't know how to handle this message: " + msg.what);
        } else {
            int statusCode = this.apiAvailability.isGooglePlayServicesAvailable(this.context);
            if(this.apiAvailability.isUserResolvableError(statusCode)) {
                this.apiAvailability.showErrorNotification(this.context, statusCode);
            }

        }
    }
}
