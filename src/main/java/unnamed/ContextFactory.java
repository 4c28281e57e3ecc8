/*
 * Builds a new ContextService on each get() call from the Context held by one provider source, a
 * RequestMessage taken from the settings source, and a fresh RequestHelper.
 */
package unnamed;

import android.content.Context;

public final class ContextFactory implements Provider {

    public final ProviderSource contextProvider;
    public final ProviderSource settingsProvider;
    public final ProviderSource dependencyProvider;

    @Override
    public final Object get() {
        Context context = (Context) contextProvider.get();
        // The settings source must really be a RequestMessageSource; any other ProviderSource
        // makes this cast throw ClassCastException.
        RequestMessage message = ((RequestMessageSource) settingsProvider).getMessage();
        RequestHelper helper = new RequestHelper();
        return new ContextService(context, message, helper);
    }

    public ContextFactory(ProviderSource contextProvider, ProviderSource settingsProvider,
                          ProviderSource dependencyProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.dependencyProvider = dependencyProvider;
    }
}
