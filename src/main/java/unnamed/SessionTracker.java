/*
 * Decides once, when constructed, whether a start opens a new session: if more than SESSION_GAP
 * has passed since the given timestamp, one "Session" event carrying the package name is logged.
 */
package unnamed;

import android.content.Context;

/**
 * Counts app sessions: a start more than 30 minutes after the last activity (the timestamp, a time in
 * milliseconds) is logged as a new session. getTimestamp gives the time of the current activity.
 */
public class SessionTracker {
    /**
     * 30 * 60 * 1000 = 1,800,000 ms.
     */
    public static final long SESSION_GAP = 30 * 60 * 1000L;

    public final Context context;

    public SessionTracker(Context context, long timestamp) {
        this.context = context;
        if (System.currentTimeMillis() - timestamp > SESSION_GAP) {
            AnalyticsLogger.logEvent("Session", context.getPackageName());
        }
    }

    public long getTimestamp() {
        return System.currentTimeMillis();
    }
}
