package unnamed;

public final class ServiceHolder implements ValueSupplier {
    public static final ServiceHolder INSTANCE;
    public static final boolean enableIfAllowed() {
        ServiceHolder.INSTANCE.get().isCompiled();
        return true;
    }

    public static final boolean isAllowed() {
        return ServiceHolder.INSTANCE.get().isEnabled();
    }

    @Override
    public final FeatureFlags get() {
        return (FeatureFlags) this.pool.get();
    }

    public final ValueSupplier pool;

    static {
        INSTANCE = new ServiceHolder();
    }

    public ServiceHolder() {

        ValueSupplier supplier = SupplierUtils.ofInstance(new FeatureFlagsImpl());
        this.pool = SupplierUtils.memoize(supplier);
    }
}
