package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Stand-in for the consent library's purposes a form asks about, each with its providers. Not the real library. */
public enum ConsentFlags {
    ADS,
    ANALYTICS,
    CRASH_REPORTS;

    private List<String> entries = new ArrayList<>();

    public String getId() {
        return name();
    }

    public void setEntries(List<String> entries) {
        this.entries = entries;
    }

    /** The purpose as the form names it, with its providers if there are any. */
    public String getLabel() {
        return name().toLowerCase(Locale.ROOT).replace('_', ' ') + (entries.isEmpty() ? "" : " " + entries);
    }
}
