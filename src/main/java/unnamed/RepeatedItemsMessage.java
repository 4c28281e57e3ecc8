/*
 * Protobuf-lite style message holding an int version and a repeated list of ItemMessage values. A
 * single default instance is created and registered with LiteMessageBase when the class loads, and
 * builders, parsing and dispatch all start from it. The static setVersion and addItems change an
 * instance in place, and addItems swaps a non-modifiable list for a mutable copy before appending.
 */
package unnamed;

import java.io.InputStream;
import java.util.List;
import java.util.Objects;

public final class RepeatedItemsMessage extends LiteMessageBase
        implements ProtoMessageContract {
    private static final RepeatedItemsMessage DEFAULT_INSTANCE;
    private int version_;
    /**
     * Starts as the shared empty list from LiteMessageBase, which may not be modifiable.
     */
    private ProtoList items_ = LiteMessageBase.emptyProtobufList();

    static {
        RepeatedItemsMessage defaultInstance = new RepeatedItemsMessage();
        DEFAULT_INSTANCE = defaultInstance;
        LiteMessageBase.registerDefaultInstance(RepeatedItemsMessage.class, defaultInstance);
    }

    public static void addItems(RepeatedItemsMessage instance, ItemMessage value) {
        // A null item is rejected with NullPointerException before the list is touched.
        Objects.requireNonNull(value);
        ProtoList list = instance.items_;
        // Copy on write: a non-modifiable list is never appended to, e.g. the first add on a fresh
        // message replaces the empty list with a mutable copy.
        if (!list.isModifiable()) {
            instance.items_ = LiteMessageBase.mutableCopy(list);
        }
        instance.items_.add(value);
    }

    @Override
    public final Object dispatch(int op, Object arg0, Object arg1) {
        // Dispatch by op: 1 returns the byte 1, and 2 returns null. 3 builds the message info from
        // the default instance, naming ItemMessage as the list element type. 4 returns a new empty
        // message, 5 a new builder and 6 the default instance; any other op gives null.
        switch (op - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ItemMessage.class});
            case 3:
                return new RepeatedItemsMessage();
            case 4:
                return new RepeatedItemsMessageBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    public static RepeatedItemsMessageBuilder newBuilder() {
        // Builders come from the default instance, so each one starts from empty values.
        return (RepeatedItemsMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static RepeatedItemsMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static RepeatedItemsMessage parseFrom(
            InputStream input, ProtoExtensionRegistry extensionRegistry) {
        // Both parse overloads use the default instance as the prototype for LiteMessageBase's
        // parsing.
        return (RepeatedItemsMessage) LiteMessageBase.parseFromStream(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static RepeatedItemsMessage parseFrom(
            byte[] data, ProtoExtensionRegistry extensionRegistry) {
        return (RepeatedItemsMessage) LiteMessageBase.parseFromBytes(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static void setVersion(RepeatedItemsMessage instance, int value) {
        instance.version_ = value;
    }

    public final int getItemsCount() {
        return items_.size();
    }

    public final int getVersion() {
        return version_;
    }

    /**
     * Returns the field itself rather than a copy.
     */
    public final List getItemsList() {
        return items_;
    }

    public final ItemMessage getItems(int index) {
        return (ItemMessage) items_.get(index);
    }
}
