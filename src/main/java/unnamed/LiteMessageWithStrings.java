/*
 * A message type built on LiteMessageBase. One shared default instance is created and registered
 * with the base class when the class loads. The static setters write a field and set that field's
 * bit in bitField0. The dispatch method answers numbered requests from the base class with the
 * init state, message info, a new instance, a builder or the default instance.
 */
package unnamed;

import java.util.Objects;

public final class LiteMessageWithStrings
        extends LiteMessageBase implements LiteMessageInterface {

    private static final LiteMessageWithStrings DEFAULT_INSTANCE;

    static {
        LiteMessageWithStrings defaultInstance = new LiteMessageWithStrings();
        DEFAULT_INSTANCE = defaultInstance;
        LiteMessageBase.registerDefaultInstance(
                LiteMessageWithStrings.class,
                defaultInstance
        );
    }

    public static void addString(LiteMessageWithStrings message, String value) {
        // A null value throws here, before the list is copied or changed.
        Objects.requireNonNull(value);
        StringList list = message.stringList;
        // Copy the list before changing it if it is read-only
        if (!list.isModifiable()) {
            message.stringList = LiteMessageBase.mutableCopy(list);
        }
        message.stringList.add(value);
    }

    @Override
    public final Object dispatch(int op, Object arg0, Object arg1) {
        // The switch is on op - 1, so op 1 returns memoizedInit, op 3 the message info, op 4 a new
        // instance, op 5 a builder and op 6 the default instance; op 2 and any other value fall
        // through to the assignment below.
        switch (op - 1) {
            case 0:
                return memoizedInit;
            case 2: {
                Object[] objects = {"", "", "", "", "", "", "", "",
                                    "", KindVerifier.INSTANCE, ""};
                return LiteMessageBase.newMessageInfo(DEFAULT_INSTANCE,
                        "", objects);
            }
            case 3:
                return new LiteMessageWithStrings();
            case 4:
                return new LiteMessageBuilderWithStrings(null);
            case 5:
                return DEFAULT_INSTANCE;
        }
        // For those other ops, memoizedInit becomes 1 when arg0 is non-null and 0 when it is null,
        // replacing its starting value of 2, and the call returns null.
        memoizedInit = arg0 == null ? (byte) 0 : (byte) 1;
        return null;
    }

    public static LiteMessageBuilderWithStrings newBuilder() {
        return (LiteMessageBuilderWithStrings) DEFAULT_INSTANCE.createBuilder();
    }

    public static LiteMessageWithStrings getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setId(LiteMessageWithStrings message, int id) {
        // Each setter owns one bit: id uses 1, name 2, details 4 and kind 0x40, so several set
        // fields combine, e.g. id and name give 3.
        message.bitField0 |= 1;
        message.id = id;
    }

    public static void setName(LiteMessageWithStrings message, String name) {
        Objects.requireNonNull(name);
        message.bitField0 |= 2;
        message.name = name;
    }

    public static void setDetails(LiteMessageWithStrings message, LiteConfig details) {
        Objects.requireNonNull(details);
        message.details = details;
        message.bitField0 |= 4;
    }

    public static void setKind(LiteMessageWithStrings message, int kind) {
        // The stored value is one less than the argument, e.g. setKind(message, 3) stores 2.
        message.kind = kind - 1;
        message.bitField0 |= 0x40;
    }

    public final int getStringCount() {
        return stringList.size();
    }

    public final String getName() {
        return name;
    }

    private int bitField0;
    private int id;
    private LiteConfig details;
    private LiteOptions options;
    private int kindIndex;
    private int kind;
    private byte memoizedInit = 2;
    private String name = "";
    private IntValueList intList = LiteMessageBase.emptyIntList();
    private String label = "";
    private StringList stringList = LiteMessageBase.emptyList();
}
