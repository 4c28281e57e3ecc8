package unnamed;

import android.content.Context;

/**
 * Counts app sessions: a start more than 30 minutes after the last activity (the state, a time in
 * milliseconds) is logged as a new session. getState gives the time of the current activity.
 */
public class SessionTracker {
    public static final long SESSION_GAP = 30 * 60 * 1000L;

    public final Context context;

    public SessionTracker(Context context, long state) {
        this.context = context;
        if (System.currentTimeMillis() - state > SESSION_GAP) {
            AnalyticsLogger.logEvent("Session", context.getPackageName());
        }
    }

    public long getState() {
        return System.currentTimeMillis();
    }
}
