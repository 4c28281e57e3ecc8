// Stand-in for the lite protocol-buffer runtime and the generated messages around LiteMessageWithStrings,
// SimpleLiteMessage, RepeatedItemsMessage, ConfigMessageBuilder and NoOpCallback; not the real library.
// It has no wire-format parser: only empty input parses.
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** dispatch ops: 4 new instance, 5 new builder, 6 default instance. */
abstract class LiteMessageBase implements Cloneable {
    static final Map<Class<?>, LiteMessageBase> DEFAULT_INSTANCES = new ConcurrentHashMap<>();

    static void registerDefaultInstance(Class<?> type, LiteMessageBase defaultInstance) {
        DEFAULT_INSTANCES.put(type, defaultInstance);
    }

    public abstract Object dispatch(int op, Object arg0, Object arg1);

    final Object createBuilder() {
        return dispatch(5, null, null);
    }

    final LiteMessageBase copy() {
        try {
            return (LiteMessageBase) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    static Object newMessageInfo(LiteMessageBase defaultInstance, String info, Object[] objects) {
        return new Object[] {defaultInstance, info, objects};
    }

    static LiteMessageBase parseFromBytes(LiteMessageBase defaultInstance, byte[] data, ProtoExtensionRegistry registry) {
        if (data.length > 0) throw new IllegalArgumentException("this stand-in parses only empty messages");
        return (LiteMessageBase) defaultInstance.dispatch(4, null, null);
    }

    static LiteMessageBase parseFromStream(LiteMessageBase defaultInstance, InputStream input, ProtoExtensionRegistry registry) {
        try {
            return parseFromBytes(defaultInstance, input.readAllBytes(), registry);
        } catch (IOException e) {
            // A failed read is thrown here as an unchecked exception, unlike the protobuf runtime,
            // whose parseFrom throws the checked InvalidProtocolBufferException.
            throw new UncheckedIOException(e);
        }
    }

    static <L extends ProtoList<?>> L frozen(L list) {
        list.modifiable = false;
        return list;
    }

    static StringList emptyList() { return frozen(new StringList()); }
    static ProtoList emptyProtobufList() { return frozen(new ProtoList<Object>()); }
    static IntValueList emptyIntList() { return frozen(new IntValueList()); }

    static StringList mutableCopy(StringList list) {
        StringList copy = new StringList();
        copy.addAll(list);
        return copy;
    }

    static ProtoList mutableCopy(ProtoList list) {
        ProtoList<Object> copy = new ProtoList<>();
        copy.addAll(list);
        return copy;
    }
}

class ProtoList<E> extends ArrayList<E> {
    /**
     * In this stub the flag is never checked, so add, set and remove still change a frozen list.
     * In the protobuf runtime these lists throw UnsupportedOperationException once they are made
     * immutable.
     */
    boolean modifiable = true;
    boolean isModifiable() { return modifiable; }
}
final class StringList extends ProtoList<String> {}
final class IntValueList extends ProtoList<Integer> {}

/** Copies the message before the first change, so the message it started from stays as it was. */
abstract class MessageBuilder<M extends LiteMessageBase, B extends MessageBuilder<M, B>> {
    protected M instance;
    private boolean isCopy;

    protected MessageBuilder(M defaultInstance) {
        instance = defaultInstance;
    }

    @SuppressWarnings("unchecked")
    protected final void copyOnWrite() {
        if (!isCopy) {
            instance = (M) instance.copy();
            isCopy = true;
        }
    }
}

final class LiteMessageBuilderWithStrings extends MessageBuilder<LiteMessageWithStrings, LiteMessageBuilderWithStrings> {
    LiteMessageBuilderWithStrings(Object unused) { super(LiteMessageWithStrings.getDefaultInstance()); }
}
final class LiteMessageBuilder extends MessageBuilder<SimpleLiteMessage, LiteMessageBuilder> {
    LiteMessageBuilder(Object unused) { super(SimpleLiteMessage.getDefaultInstance()); }
}
final class RepeatedItemsMessageBuilder extends MessageBuilder<RepeatedItemsMessage, RepeatedItemsMessageBuilder> {
    RepeatedItemsMessageBuilder(Object unused) { super(RepeatedItemsMessage.getDefaultInstance()); }
}

final class EventConfigMessage extends LiteMessageBase {
    private static final EventConfigMessage DEFAULT_INSTANCE = new EventConfigMessage();
    ConfigEntry configEntry;
    ConfigEntryValue configValue;
    int status;

    static EventConfigMessage getDefaultInstance() { return DEFAULT_INSTANCE; }
    static void setConfigEntry(EventConfigMessage m, ConfigEntry value) { m.configEntry = value; }
    static void setConfigValue(EventConfigMessage m, ConfigEntryValue value) { m.configValue = value; }
    static void setStatus(EventConfigMessage m, int value) { m.status = value; }

    @Override
    public Object dispatch(int op, Object arg0, Object arg1) {
        return op == 4 ? new EventConfigMessage() : op == 5 ? new ConfigMessageBuilder(null) : op == 6 ? DEFAULT_INSTANCE : null;
    }
}

interface LiteMessageInterface {}
interface ProtoMessageContract {}
interface MessageOrBuilder {}
final class ConfigEntry {}
final class ConfigEntryValue {}
final class LiteConfig {}
final class LiteOptions {}
final class ItemMessage {}
final class ProtoExtensionRegistry {}
final class ProtoMessage {}
final class KindVerifier {
    static final KindVerifier INSTANCE = new KindVerifier();
}

interface Consumer {
    void accept(Object o);
}
