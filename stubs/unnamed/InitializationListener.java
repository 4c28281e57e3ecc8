package unnamed;

/** Stand-in for the mobile ads SDK's initialisation callback. Not the real SDK. */
public interface InitializationListener {
    void onInitialized(InitializationState state);
}
