/*
 * Creates a new ModelInstance on each get call, wrapping the UpdateHistory that the provider
 * supplies at that moment.
 */
package unnamed;

public final class ModelFactory implements InstanceFactory {
    @Override
    public final Object get() {
        UpdateHistory updateHistory = (UpdateHistory) this.provider.get();
        return new ModelInstance(updateHistory);
    }

    public final ProviderSource provider;

    public ModelFactory(ProviderSource provider) {

        this.provider = provider;
    }
}
