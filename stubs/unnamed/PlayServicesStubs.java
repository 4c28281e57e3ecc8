// Stand-in for play services and measurement helpers, used by LifecycleCallbackRunner,
// ActivityLifecycleForwarder, ActivityDestroyNotifier, BackgroundTaskRunnable and BroadcastHandler;
// not the real library.
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

final class LifecycleHost {
    int state;
    Bundle savedState;

    static int getState(LifecycleHost host) { return host.state; }
    static Bundle getSavedState(LifecycleHost host) { return host.savedState; }
}

/** Runs lifecycle tasks on its executor; they reach target. */
record MeasurementClient(Executor executor, Application.ActivityLifecycleCallbacks target) {
    static void runTask(MeasurementClient client, Runnable task) { client.executor.execute(task); }
}

class ActivityTask implements Runnable {
    final ActivityLifecycleForwarder forwarder;
    final Activity activity;
    final Bundle bundle;
    final int event;

    ActivityTask(ActivityLifecycleForwarder forwarder, Activity activity, Bundle bundle, int event) {
        this.forwarder = forwarder;
        this.activity = activity;
        this.bundle = bundle;
        this.event = event;
    }

    @Override
    public void run() {
        Application.ActivityLifecycleCallbacks t = forwarder.callbackSink.target();
        switch (event) {
            case 0: t.onActivityCreated(activity, bundle); break;
            case 1: t.onActivityStarted(activity); break;
            case 2: t.onActivityResumed(activity); break;
            case 3: t.onActivityPaused(activity); break;
            case 4: t.onActivityStopped(activity); break;
            default: t.onActivityDestroyed(activity);
        }
    }
}

final class ActivityCreatedTask extends ActivityTask { ActivityCreatedTask(ActivityLifecycleForwarder f, Bundle b, Activity a) { super(f, a, b, 0); } }
final class ActivityStartedTask extends ActivityTask { ActivityStartedTask(ActivityLifecycleForwarder f, Activity a) { super(f, a, null, 1); } }
final class ActivityResumedTask extends ActivityTask { ActivityResumedTask(ActivityLifecycleForwarder f, Activity a) { super(f, a, null, 2); } }
final class ActivityPausedTask extends ActivityTask { ActivityPausedTask(ActivityLifecycleForwarder f, Activity a) { super(f, a, null, 3); } }
final class ActivityStoppedTask extends ActivityTask { ActivityStoppedTask(ActivityLifecycleForwarder f, Activity a) { super(f, a, null, 4); } }
final class ActivityDestroyedTask extends ActivityTask { ActivityDestroyedTask(ActivityLifecycleForwarder f, Activity a) { super(f, a, null, 5); } }

record SaveInstanceStateTask(ActivityLifecycleForwarder forwarder, Activity activity, BundleReceiver receiver) implements Runnable {
    @Override
    public void run() {
        Bundle out = new Bundle();
        forwarder.callbackSink.target().onActivitySaveInstanceState(activity, out);
        receiver.send(out);
    }
}

final class BundleReceiver {
    private final CountDownLatch sent = new CountDownLatch(1);
    private volatile Bundle bundle;

    void send(Bundle bundle) {
        this.bundle = bundle;
        sent.countDown();
    }

    /** Null if nothing was sent within the timeout. */
    Bundle awaitBundle(long timeoutMillis) {
        try {
            sent.await(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return bundle;
    }
}

final class ActivityLifecycleMonitor {}

final class BackgroundTaskHost {
    interface ErrorLogger { void logError(int code, long value, Exception e); }

    final Object lock = new Object();
    boolean running;
    final Callable<?> task;
    final ErrorLogger errorLogger;

    BackgroundTaskHost(Callable<?> task, ErrorLogger errorLogger) {
        this.task = task;
        this.errorLogger = errorLogger;
    }

    static Object getLock(BackgroundTaskHost host) { return host.lock; }
    static boolean isRunning(BackgroundTaskHost host) { return host.running; }
    static void setRunning(BackgroundTaskHost host, boolean running) { host.running = running; }
    static void runTask(BackgroundTaskHost host) throws Exception { host.task.call(); }
    static ErrorLogger getErrorLogger(BackgroundTaskHost host) { return host.errorLogger; }
}

record BroadcastMonitor(Runnable onBroadcast) {
    static void handleBroadcast(BroadcastMonitor monitor) { monitor.onBroadcast.run(); }
}
