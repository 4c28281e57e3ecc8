/*
 * Exposes a ResultFactory as a ValueProvider; get fails with ClassCastException unless the result
 * is a ResultValue.
 */
package unnamed;

public final class ValueSupplierAdapter implements ValueProvider {
    public final ResultFactory source;

    public ValueSupplierAdapter(ResultFactory source) {
        this.source = source;
    }

    public final ResultValue getResult() {
        return (ResultValue) source.getResult();
    }

    @Override
    public final Object get() {
        return getResult();
    }
}
