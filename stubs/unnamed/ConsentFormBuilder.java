package unnamed;

/** Stand-in for the consent library's form setup: the purposes and the answers offered. Not the real library. */
public final class ConsentFormBuilder {
    private final ConsentFlags[] flags;
    String privacyUrl;
    boolean allowNoConsent;
    boolean showPaidOption;
    boolean forceSelection;

    public ConsentFormBuilder(ConsentFlags[] flags) {
        this.flags = flags;
    }

    public ConsentFlags[] getFlags() {
        return flags;
    }

    public ConsentFormBuilder setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
        return this;
    }

    public ConsentFormBuilder setAllowNoConsent(boolean allowNoConsent) {
        this.allowNoConsent = allowNoConsent;
        return this;
    }

    /** Offers the paid version (no ads) as the no-consent answer. */
    public ConsentFormBuilder setShowPaidOption(boolean showPaidOption) {
        this.showPaidOption = showPaidOption;
        return this;
    }

    /** With selection forced the form cannot be cancelled. */
    public ConsentFormBuilder setForceSelection(boolean forceSelection) {
        this.forceSelection = forceSelection;
        return this;
    }

    // The plain form has no age question, location check, bottom sheet or short wording: these
    // keep the chain only.
    public ConsentFormBuilder setExplicitAgeConfirmation(boolean explicitAgeConfirmation) {
        return this;
    }

    public ConsentFormBuilder setLocationCheck(ConsentFormOption locationCheck) {
        return this;
    }

    public ConsentFormBuilder setBottomSheet(boolean bottomSheet) {
        return this;
    }

    public ConsentFormBuilder setShortQuestion(boolean shortQuestion) {
        return this;
    }
}
