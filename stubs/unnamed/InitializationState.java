package unnamed;

/** Stand-in for the mobile ads SDK's initialisation status: the stand-in is ready at once. Not the real SDK. */
public enum InitializationState {
    READY
}
