/*
 * Holds an analytics event's name, origin, parameters as a Bundle and timestamp, converting to and
 * from AnalyticsEvent.
 */
package unnamed;

import android.os.Bundle;

public final class EventData {

    public final String name;

    public final String origin;

    public final Bundle params;

    public final long timestampMillis;

    public static EventData fromEvent(AnalyticsEvent event) {
        return new EventData(event.name, event.origin, event.params.toBundle(), event.timestampMillis);
    }

    public EventData(String name, String origin, Bundle params, long timestampMillis) {
        this.name = name;
        this.origin = origin;
        this.params = params;
        this.timestampMillis = timestampMillis;
    }

    public final AnalyticsEvent toEvent() {
        // A new Bundle is copied from params so the rebuilt event does not share this object's
        // Bundle; AnalyticsEvent takes params before origin, unlike this constructor.
        return new AnalyticsEvent(this.name, new EventParams(new Bundle(this.params)), this.origin, this.timestampMillis);
    }

    @Override
    public final String toString() {
        return "origin=" + this.origin + ",name=" + this.name + ",params=" + this.params.toString();
    }
}
