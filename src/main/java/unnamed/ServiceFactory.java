/*
 * Assembles a ServiceImpl on each get() call from values read through provider sources, a
 * scheduler taken from the static SchedulerHolder field, and objects created fresh for each call.
 * Several sources are downcast to narrower source interfaces before they are read, so the injected
 * objects must implement those interfaces or get() throws ClassCastException.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayDeque;

public final class ServiceFactory implements Provider  {

    public final ProviderSource contextProvider;
    public final ProviderSource timeSourceProvider;
    public final ProviderSource schedulerProvider;
    public final ProviderSource eventBufferProvider;
    public final ProviderSource settingsProvider;
    public final ProviderSource taskQueueProvider;
    public final ProviderSource uploadRetryPolicyProvider;
    public final ProviderSource executorProvider;

    @Override
    public final Object get() {
        Context context = ((ContextSource) contextProvider).getContext();
        // The scheduler comes from shared static state rather than from schedulerProvider, so
        // whatever SchedulerHolder holds at call time is used; Checks.verify runs on it before
        // anything is built.
        TaskScheduler scheduler = SchedulerHolder.scheduler;
        Checks.verify(scheduler);
        EventSink eventSink = new EventSink();
        TaskInfo taskInfo = ((TaskSource) eventBufferProvider).get();
        Settings settings = ((SettingsSource) settingsProvider).get();
        // The queue is passed on as returned, so the service works on the same instance that
        // taskQueueProvider gives out.
        ArrayDeque taskQueue = (ArrayDeque) taskQueueProvider.get();
        Mapper mapper = new Mapper();
        Client client = (Client) executorProvider.get();

        return new ServiceImpl(context, scheduler, eventSink, taskInfo, settings, taskQueue,
                mapper, client);
    }

    public ServiceFactory(ProviderSource contextProvider, ProviderSource timeSourceProvider,
                          ProviderSource schedulerProvider, ProviderSource eventBufferProvider,
                          ProviderSource settingsProvider, ProviderSource taskQueueProvider,
                          ProviderSource uploadRetryPolicyProvider,
                          ProviderSource executorProvider) {

        this.contextProvider = contextProvider;
        this.timeSourceProvider = timeSourceProvider;
        this.schedulerProvider = schedulerProvider;
        this.eventBufferProvider = eventBufferProvider;
        this.settingsProvider = settingsProvider;
        this.taskQueueProvider = taskQueueProvider;
        this.uploadRetryPolicyProvider = uploadRetryPolicyProvider;
        this.executorProvider = executorProvider;
    }
}
