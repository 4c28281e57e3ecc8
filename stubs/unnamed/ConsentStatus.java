package unnamed;

/** Stand-in for the consent library's stored answer. Not the real library. */
public final class ConsentStatus {
    private final ConsentState consent;

    public ConsentStatus(ConsentState consent) {
        this.consent = consent;
    }

    public ConsentState getConsent() {
        return consent;
    }

    /** The same answer, as the ad code reads it. */
    public ConsentState getStatus() {
        return consent;
    }
}
