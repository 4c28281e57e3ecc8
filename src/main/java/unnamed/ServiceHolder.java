/*
 * Process-wide holder that supplies a single FeatureFlagsImpl, created during class
 * initialization; the static helpers read flags through it.
 */
package unnamed;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

public final class ServiceHolder implements Supplier<FeatureFlags> {
    public static final ServiceHolder INSTANCE;
    public static final boolean enableIfAllowed() {
        // The isCompiled result is discarded, so this always returns true.
        ServiceHolder.INSTANCE.get().isCompiled();
        return true;
    }

    public static final boolean isAllowed() {
        return ServiceHolder.INSTANCE.get().isEnabled();
    }

    @Override
    public final FeatureFlags get() {
        return this.pool.get();
    }

    public final Supplier<FeatureFlags> pool;

    static {
        INSTANCE = new ServiceHolder();
    }

    public ServiceHolder() {

        // ofInstance already fixes one instance, so memoizing it returns that same object on every
        // get.
        Supplier<FeatureFlags> supplier = Suppliers.ofInstance(new FeatureFlagsImpl());
        this.pool = Suppliers.memoize(supplier);
    }
}
