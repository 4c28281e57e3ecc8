/*
 * Pairs a label with a count, both fixed at construction, and implements ValueEntryBase's getters
 * by returning them.
 */
package unnamed;

public final class ValueEntry extends ValueEntryBase {
    public final int count;
    public final String label;

    public ValueEntry(String label, int count) {
        this.label = label;
        this.count = count;
    }

    @Override
    public final int getCount() {
        return this.count;
    }

    @Override
    public final String getLabel() {
        return this.label;
    }
}
