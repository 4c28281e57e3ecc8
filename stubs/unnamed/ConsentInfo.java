package unnamed;

import java.util.List;

/**
 * Stand-in for what the consent library gathers before its form: the ad providers to name (none
 * here, no provider list is fetched) and the answer the form starts from. Not the real library.
 */
public final class ConsentInfo {
    private final List<String> entries;
    private final ConsentState prefillState;

    public ConsentInfo(List<String> entries, ConsentState prefillState) {
        this.entries = entries;
        this.prefillState = prefillState;
    }

    public List<String> getEntries() {
        return entries;
    }

    public ConsentState getPrefillState() {
        return prefillState;
    }
}
