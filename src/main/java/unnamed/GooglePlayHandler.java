package unnamed;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public final class GooglePlayHandler extends HandlerBase {
    public final Context context;
    public final ApiAvailability apiAvailability;

    public GooglePlayHandler(ApiAvailability apiAvailability, Context context) {
        super(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper());
        this.apiAvailability = apiAvailability;
        this.context = context.getApplicationContext();
    }

    @Override
    public final void handleMessage(Message msg) {
        if(msg.what != 1) {
            Log.w("GoogleApiAvailability", new StringBuilder(50).append("Don\'t know how to handle this message: ").append(msg.what).toString());
        } else {
            int statusCode = this.apiAvailability.checkAvailability(this.context);
            if(this.apiAvailability.isUserResolvable(statusCode)) {
                this.apiAvailability.notifyResolvableError(this.context, statusCode);
            }

        }
    }
}
