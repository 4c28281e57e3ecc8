/*
 * Each get() call builds a new ProviderImpl around the ResponseModel that the supplied
 * ProviderSource returns at that moment.
 */
package unnamed;

public final class ProviderFactory implements InstanceFactory {
    public final ProviderSource provider;

    public ProviderFactory(final ProviderSource provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() {
        ResponseModel responseModel = (ResponseModel) provider.get();
        return new ProviderImpl(responseModel);
    }
}
