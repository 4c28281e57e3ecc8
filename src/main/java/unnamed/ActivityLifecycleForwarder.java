/*
 * Adapts Android activity lifecycle callbacks by wrapping each event, with its activity, in a task
 * object and handing that task to MeasurementClient.runTask together with the shared sink. Only
 * the save-state callback waits for a result before returning.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class ActivityLifecycleForwarder implements Application.ActivityLifecycleCallbacks {
  public final MeasurementClient callbackSink;

  public ActivityLifecycleForwarder(MeasurementClient callbackSink) {
    this.callbackSink = callbackSink;
  }

  @Override
  public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    MeasurementClient.runTask(this.callbackSink, new ActivityCreatedTask(this, savedInstanceState, activity));
  }

  @Override
  public final void onActivityDestroyed(Activity activity) {
    MeasurementClient.runTask(this.callbackSink, new ActivityDestroyedTask(this, activity));
  }

  @Override
  public final void onActivityPaused(Activity activity) {
    MeasurementClient.runTask(this.callbackSink, new ActivityPausedTask(this, activity));
  }

  @Override
  public final void onActivityResumed(Activity activity) {
    MeasurementClient.runTask(this.callbackSink, new ActivityResumedTask(this, activity));
  }

  @Override
  public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    // The task fills this receiver, and awaitBundle(50L) puts a bound on the wait so the lifecycle
    // callback is not held indefinitely.
    BundleReceiver receiver = new BundleReceiver();
    MeasurementClient.runTask(
        this.callbackSink,
        new SaveInstanceStateTask(
            this, activity, receiver));
    Bundle bundle = receiver.awaitBundle(50L);
    // A null bundle leaves outState untouched; otherwise its entries are merged in, replacing any
    // keys of the same name.
    if (bundle != null) {
      outState.putAll(bundle);
    }
  }

  @Override
  public final void onActivityStarted(Activity activity) {
    MeasurementClient.runTask(this.callbackSink, new ActivityStartedTask(this, activity));
  }

  @Override
  public final void onActivityStopped(Activity activity) {
    MeasurementClient.runTask(this.callbackSink, new ActivityStoppedTask(this, activity));
  }
}
