/*
 * Replays a destroy event: given any lifecycle callbacks, it calls only their onActivityDestroyed
 * with the activity stored at construction.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

public final class ActivityDestroyNotifier implements LifecycleCallbackRegistrar {
  public final Activity activity;

  public ActivityDestroyNotifier(ActivityLifecycleMonitor wrapper, Activity activity) {
    this.activity = activity;
  }

  @Override
  public final void registerLifecycleCallbacks(Application.ActivityLifecycleCallbacks callbacks) {
    callbacks.onActivityDestroyed(this.activity);
  }
}
