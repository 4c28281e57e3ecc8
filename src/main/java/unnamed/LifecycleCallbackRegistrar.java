/*
 * Contract for registering activity lifecycle callbacks on demand.
 */
package unnamed;

import android.app.Application;

public interface LifecycleCallbackRegistrar {
    void registerLifecycleCallbacks(Application.ActivityLifecycleCallbacks activityLifecycleCallbacks);
}
