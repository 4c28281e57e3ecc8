/*
 * Creates a new BackgroundTaskRunner on each get() call from the RunnerConfig and Executor its two
 * sources return; a value of another type makes the casts throw.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorBoundFactory implements Provider {

    public final ProviderSource configProvider;
    public final ProviderSource executorProvider;

    public ExecutorBoundFactory(ProviderSource configProvider, ProviderSource executorProvider) {
        this.configProvider = configProvider;
        this.executorProvider = executorProvider;
    }

    @Override
    public final Object get() {
        return new BackgroundTaskRunner((RunnerConfig) configProvider.get(),
                (Executor) executorProvider.get());
    }
}
