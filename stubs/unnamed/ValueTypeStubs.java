// Stand-in for small library base types and value classes (collections, installations, analytics events,
// options builders), used by ImmutableListBuilder, InstallationResponse, EventData, ConfigOptions,
// ValueEntry, MapSource, ParcelableListener, StringCollector and ToggleClickListener; not the real libraries.
package unnamed;

import android.os.Bundle;
import java.util.AbstractList;
import java.util.Arrays;
import java.util.Map;
import java.util.Objects;

abstract class ImmutableBuilderBase {
    abstract ImmutableBuilderBase add(Object element);
}

/** Nulls are rejected. After build() shares contents, forceCopy makes the next add copy them first. */
abstract class ImmutableCollectionBuilder extends ImmutableBuilderBase {
    Object[] contents;
    int size;
    boolean forceCopy;

    ImmutableCollectionBuilder(int initialCapacity) { contents = new Object[initialCapacity]; }

    private void ensureRoom(int extra) {
        if (forceCopy || contents.length < size + extra) {
            contents = Arrays.copyOf(contents, Math.max(size + extra, contents.length * 2));
            forceCopy = false;
        }
    }

    final void addElement(Object element) {
        Objects.requireNonNull(element);
        ensureRoom(1);
        contents[size++] = element;
    }

    /** Adds the first count values. */
    final void addElements(Object[] values, int count) {
        ensureRoom(count);
        // A null value throws only when it is reached, so the values before it are already stored
        // and counted in size. Guava's array-based builder checks all count values for null before
        // it stores any of them.
        for (int i = 0; i < count; i++) contents[size++] = Objects.requireNonNull(values[i]);
    }

    final void addAllElements(Iterable<?> values) {
        for (Object v : values) addElement(v);
    }
}

final class ReadOnlyList extends AbstractList<Object> {
    private final Object[] array;
    private final int size;

    private ReadOnlyList(Object[] array, int size) {
        this.array = array;
        this.size = size;
    }

    static ReadOnlyList fromArray(Object[] array, int size) { return new ReadOnlyList(array, size); }

    @Override public Object get(int index) { return array[Objects.checkIndex(index, size)]; }
    @Override public int size() { return size; }
}

abstract class InstallationResponseBase {
    enum ResponseCode { OK, BAD_CONFIG }

    abstract String getUri();
    abstract String getFid();
    abstract String getRefreshToken();
    abstract AuthTokenData getAuthToken();
    abstract ResponseCode getResponseCode();

    abstract static class InstallationResponseBuilder {
        abstract InstallationResponseBuilder setUri(String uri);
        abstract InstallationResponseBuilder setFid(String fid);
        abstract InstallationResponseBuilder setRefreshToken(String refreshToken);
        abstract InstallationResponseBuilder setAuthToken(AuthTokenData authToken);
        abstract InstallationResponseBuilder setResponseCode(ResponseCode responseCode);
        abstract InstallationResponseBase build();
    }
}

final class AuthTokenData {}

final class AnalyticsEvent {
    final String name, origin;
    final EventParams params;
    final long timestampMillis;

    AnalyticsEvent(String name, EventParams params, String origin, long timestampMillis) {
        this.name = name;
        this.params = params;
        this.origin = origin;
        this.timestampMillis = timestampMillis;
    }
}

record EventParams(Bundle bundle) {
    /** A copy, so callers cannot change these params. */
    Bundle toBundle() { return new Bundle(bundle); }
}

interface ConfigOptionsBuilder {
    ConfigOptionsBuilder setRequired(boolean required);
    ConfigOptionsBuilder setActive(boolean active);
}

final class DefaultConfigOptionsBuilder implements ConfigOptionsBuilder {
    boolean required, active;
    @Override public ConfigOptionsBuilder setRequired(boolean required) { this.required = required; return this; }
    @Override public ConfigOptionsBuilder setActive(boolean active) { this.active = active; return this; }
}

abstract class ValueEntryBase {
    abstract int getCount();
    abstract String getLabel();
}

interface MapHolder { Map getMap(); }
interface ToggleTarget { void setToggled(boolean toggled); }
final class ListenerEvent {}
final class CollectorOwner {}
