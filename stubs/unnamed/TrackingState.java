package unnamed;

import java.util.HashMap;

/**
 * Stand-in for the crash reporter's custom keys: keeps the last value of each key in memory, what
 * a crash report would carry; sends nothing. Not the real SDK.
 */
public final class TrackingState extends HashMap<String, Object> {
    private static final TrackingState INSTANCE = new TrackingState();

    public static TrackingState getInstance() {
        return INSTANCE;
    }

    public void putInt(String key, int value) {
        put(key, value);
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        put(key, value);
    }
}
