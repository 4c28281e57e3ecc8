/*
 * Supplies AdsClient instances from nine separately held service providers. The constructor or
 * create stores the providers. Each get() asks every provider for its current value, casts it to
 * the expected type and passes it to newAdsClient. Nothing is cached, so repeated get() calls
 * return distinct clients built from whatever the providers return at that moment.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

public final class ClientProviderFactory implements ClientProvider {
    /**
     * Each provider feeds one AdsClient constructor argument in declaration order; the two cache
     * providers fill the primary and secondary cache slots respectively.
     */
    public final ServiceProvider contextProvider;
    public final ServiceProvider configStoreProvider;
    public final ServiceProvider eventLoggerProvider;
    public final ServiceProvider taskSchedulerProvider;
    public final ServiceProvider executorProvider;
    public final ServiceProvider messageSinkProvider;
    public final ServiceProvider cacheProvider;
    public final ServiceProvider secondCacheProvider;
    public final ServiceProvider identityProvider;

    public ClientProviderFactory(ServiceProvider contextSvc, ServiceProvider configStoreSvc, ServiceProvider loggerSvc, ServiceProvider schedulerSvc, ServiceProvider executorSvc, ServiceProvider msgSinkSvc, ServiceProvider cacheSvc, ServiceProvider secondaryCacheSvc, ServiceProvider identitySvc) {
        this.contextProvider = contextSvc;
        this.configStoreProvider = configStoreSvc;
        this.eventLoggerProvider = loggerSvc;
        this.taskSchedulerProvider = schedulerSvc;
        this.executorProvider = executorSvc;
        this.messageSinkProvider = msgSinkSvc;
        this.cacheProvider = cacheSvc;
        this.secondCacheProvider = secondaryCacheSvc;
        this.identityProvider = identitySvc;
    }

    /**
     * Static counterpart to the constructor, taking the providers in the same order.
     */
    public static ClientProviderFactory create(ServiceProvider contextSvc, ServiceProvider configStoreSvc, ServiceProvider loggerSvc, ServiceProvider schedulerSvc, ServiceProvider executorSvc, ServiceProvider msgSinkSvc, ServiceProvider cacheSvc, ServiceProvider secondaryCacheSvc, ServiceProvider identitySvc) {
        return new ClientProviderFactory(
                contextSvc,
                configStoreSvc,
                loggerSvc,
                schedulerSvc,
                executorSvc,
                msgSinkSvc,
                cacheSvc,
                secondaryCacheSvc,
                identitySvc
        );
    }

    /**
     * Lets a client be built directly from already resolved dependencies, without any providers.
     */
    public static AdsClient newAdsClient(
            Context context,
            ConfigStore configStore,
            EventLogger eventLogger,
            TaskScheduler taskScheduler,
            Executor executor,
            MessageSink messageSink,
            Cache cache,
            Cache secondaryCache,
            Identity identity
    ) {
        return new AdsClient(
                context,
                configStore,
                eventLogger,
                taskScheduler,
                executor,
                messageSink,
                cache,
                secondaryCache,
                identity
        );
    }

    // get() is required by ClientProvider
    @Override
    public AdsClient get() {
        // Providers are queried in declaration order; a value of the wrong type throws
        // ClassCastException before any client is built.
        return newAdsClient(
                (Context) contextProvider.get(),
                (ConfigStore) configStoreProvider.get(),
                (EventLogger) eventLoggerProvider.get(),
                (TaskScheduler) taskSchedulerProvider.get(),
                (Executor) executorProvider.get(),
                (MessageSink) messageSinkProvider.get(),
                (Cache) cacheProvider.get(),
                (Cache) secondCacheProvider.get(),
                (Identity) identityProvider.get()
        );
    }
}
