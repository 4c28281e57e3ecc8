/*
 * Iterator that maps each element of a delegate through transform, lazily on each next call.
 */
package unnamed;

import java.util.Iterator;
import java.util.Objects;

public abstract class TransformingIterator<From, To> implements Iterator<To> {
    public final Iterator<? extends From> delegate;

    public TransformingIterator(Iterator<? extends From> delegate) {
        // A null delegate is rejected at construction.
        this.delegate = Objects.requireNonNull(delegate);
    }

    public abstract To transform(From from);

    @Override
    public final boolean hasNext() {
        return delegate.hasNext();
    }

    @Override
    public final To next() {
        return transform(delegate.next());
    }

    @Override
    public final void remove() {
        // Removes the element last returned from the underlying collection.
        delegate.remove();
    }
}
