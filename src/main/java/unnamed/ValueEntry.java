package unnamed;

public final class ValueEntry extends ValueEntryBase {
    public final int count;
    public final String label;

    public ValueEntry(String string, int n) {
        this.label = string;
        this.count = n;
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
