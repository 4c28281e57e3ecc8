package unnamed;

// singleton callback - do nothing with the result
public final class NoOpCallback implements Consumer {
    public static final NoOpCallback INSTANCE;

    @Override
    public final void accept(Object o) {
        // Drops the result. The cast throws ClassCastException for any non-ProtoMessage argument.
        ProtoMessage msgResult = (ProtoMessage) o;
    }

    static {
        INSTANCE = new NoOpCallback();
    }
}
