/*
 * Copies a list into a new list, keeping order but leaving out null entries.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class NonNullListFilter implements ResultTransform {
    public static final NonNullListFilter INSTANCE = new NonNullListFilter();

    @Override
    public final Object apply(Object obj) {
        List<ResultItem> results = new ArrayList<ResultItem>();
        // The input must be a List; it is read, not changed.
        for (ResultItem result : (List<ResultItem>) obj) {
            if (result != null) {
                results.add(result);
            }
        }
        return results;
    }

}
