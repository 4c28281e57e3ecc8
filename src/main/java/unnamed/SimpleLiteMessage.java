/*
 * Registers one shared default instance with LiteMessageBase when the class loads and answers the
 * base class's numbered dispatch requests. It can return a fixed init state, message info built
 * from the default instance, a fresh instance, a builder or the default instance itself.
 */
package unnamed;

public final class SimpleLiteMessage extends LiteMessageBase implements LiteMessageInterface {
    private int bitField0;
    private int valueFlag;
    private int valueInt;
    private static final SimpleLiteMessage DEFAULT_INSTANCE;
    static {
        SimpleLiteMessage defaultInstance = new SimpleLiteMessage();
        DEFAULT_INSTANCE = defaultInstance;
        LiteMessageBase.registerDefaultInstance(SimpleLiteMessage.class, defaultInstance);
    }
    @Override
    public final Object dispatch(int op, Object arg0, Object arg1) {
        // Because the switch is on op - 1, op 1 always yields 1, and op 2 or any op outside 1 and
        // 3 to 6 yields null.
        switch (op - 1) {
            case 0:
                return (byte) 1;
            case 2: {
                return LiteMessageBase.newMessageInfo(
                        DEFAULT_INSTANCE,
                        "",
                        new Object[]{"", "", ""});
            }
            case 3:
                return new SimpleLiteMessage();
            case 4:
                return new LiteMessageBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
        }
        return null;
    }

    public static SimpleLiteMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
