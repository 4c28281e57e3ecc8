/*
 * Collects string tags for an owner in a list that starts with the constructor's tag. addTag
 * appends, keeping order and duplicates, and getTags returns the live list.
 */
package unnamed;

import java.util.ArrayList;

public final class StringCollector {
    public final CollectorOwner owner;
    public final ArrayList tags;

    public StringCollector(CollectorOwner owner, String tag) {
        this.owner = owner;
        ArrayList nonEmpty = new ArrayList();
        nonEmpty.add(tag);
        this.tags = nonEmpty;
    }

    public final CollectorOwner getOwner() {
        return owner;
    }

    public final ArrayList getTags() {
        return tags;
    }

    public final void addTag(String string) {
        this.tags.add(string);
    }
}
