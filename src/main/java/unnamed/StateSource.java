/*
 * Exposes validity, an expiry date and flag, a key set, and a count with its limit.
 */
package unnamed;

import java.util.Date;
import java.util.Set;

public interface StateSource {
    public boolean isValid();

    public Date getExpiryDate();

    public boolean isExpired();

    public Set getKeys();

    public int getLimit();

    public int getCount();
}
