/*
 * Immutable holder pairing a label and an enabled flag with a timestamp in milliseconds.
 */
package unnamed;

public final class TimestampedLabel {
    public final String label;
    public final boolean enabled;
    public final long timestampMillis;

    public TimestampedLabel(String label, boolean enabled, long timestampMillis) {
        this.label = label;
        this.enabled = enabled;
        this.timestampMillis = timestampMillis;
    }
}
