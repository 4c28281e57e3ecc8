// Stand-in for the dependency-injection provider types of the ads, measurement and messaging libraries,
// and for the objects their factories build, used by ClientProviderFactory, CompositeFactory,
// ContextFactory, ExecutorBoundFactory, ModelFactory, ProviderFactory, ServiceFactory, ConstantProvider,
// ConstantSupplier, SingletonProvider, ProviderSingleton, ServiceHolder, StringSupplierAdapter,
// ValueSupplierAdapter and NonNullListFilter; not the real libraries.
package unnamed;

import android.content.Context;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

interface ProviderSource { Object get(); }
interface ServiceProvider { Object get(); }
interface ClientProvider { Object get(); }
interface InstanceFactory { Object get(); }
interface Provider { Object get(); }
interface ObjectSupplier { Object get(); }
interface InstanceProvider { Object get(); }
interface ValueProvider { Object get(); }
interface StringSource { String get(); }
interface ContextSource { Context getContext(); }
interface TaskSource { TaskInfo get(); }
interface SettingsSource { Settings get(); }
interface RequestMessageSource { RequestMessage getMessage(); }
interface IpDetectorProvider { IpDetector provideIpDetector(); }
interface OnboardingStateProvider { OnboardingStateMachine provideOnboardingState(); }
interface ResultTransform { Object apply(Object input); }
interface ProviderType {}
interface SupplierType {}
interface Marker {}

interface ConfigStore {}
interface EventLogger {}
interface TaskScheduler {}
interface MessageSink {}
interface Cache {}
interface Identity {}
interface ServiceStarter {}
interface IpDetector {}
interface OnboardingStateMachine {}
interface OnboardingStateStore {}
interface RegistrationManager {}
interface UpdateHistory {}
interface ResponseModel {}
interface RunnerConfig {}
interface TaskInfo {}
interface Settings {}
interface Client {}
final class ResultItem {}
final class ResultValue {}
final class RequestHelper {}
final class EventSink {}
final class Mapper {}

/** The collaborators an object was built from, in constructor order. */
abstract class Assembled {
    final List<Object> parts;
    Assembled(Object... parts) { this.parts = List.of(parts); }
}

final class AdsClient extends Assembled {
    AdsClient(Context context, ConfigStore configStore, EventLogger eventLogger, TaskScheduler taskScheduler, Executor executor,
              MessageSink messageSink, Cache cache, Cache secondaryCache, Identity identity) {
        super(context, configStore, eventLogger, taskScheduler, executor, messageSink, cache, secondaryCache, identity);
    }
}
final class CompositeService extends Assembled {
    CompositeService(ServiceStarter s, IpDetector d, OnboardingStateMachine m, OnboardingStateStore st, RegistrationManager r) { super(s, d, m, st, r); }
}
final class ContextService extends Assembled {
    ContextService(Context context, RequestMessage message, RequestHelper helper) { super(context, message, helper); }
}
final class BackgroundTaskRunner extends Assembled {
    BackgroundTaskRunner(RunnerConfig config, Executor executor) { super(config, executor); }
}
final class ModelInstance extends Assembled {
    ModelInstance(UpdateHistory history) { super(history); }
}
final class ProviderImpl extends Assembled {
    ProviderImpl(ResponseModel model) { super(model); }
}
final class ServiceImpl extends Assembled {
    ServiceImpl(Context context, TaskScheduler scheduler, EventSink sink, TaskInfo info, Settings settings, ArrayDeque queue, Mapper mapper, Client client) {
        super(context, scheduler, sink, info, settings, queue, mapper, client);
    }
}

final class SchedulerHolder {
    static volatile TaskScheduler scheduler;
}

final class Checks {
    static void verify(Object value) { Objects.requireNonNull(value); }
}

final class SharedLists {
    static final List<Object> VALUES = List.of();
}

final class ValueFactory {
    /** A new mutable list holding the shared values. */
    static Object create() { return new ArrayList<>(SharedLists.VALUES); }
}

interface FeatureFlags {
    boolean isCompiled();
    boolean isEnabled();
}

/** Flag defaults. */
final class FeatureFlagsImpl implements FeatureFlags {
    boolean compiled = true, enabled;
    @Override public boolean isCompiled() { return compiled; }
    @Override public boolean isEnabled() { return enabled; }
}
