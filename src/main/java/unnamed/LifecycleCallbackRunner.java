/*
 * Brings one LifecycleCallback up to its host's current lifecycle state by calling, in order, each
 * step the host has reached.
 */
package unnamed;

import com.google.android.gms.common.api.internal.LifecycleCallback;

public final class LifecycleCallbackRunner implements Runnable {
    public final LifecycleCallback callback;
    public final String bundleKey;
    public final LifecycleHost owner;

    public LifecycleCallbackRunner(LifecycleHost owner, LifecycleCallback callback, String bundleKey) {
        this.owner = owner;
        this.callback = callback;
        this.bundleKey = bundleKey;
    }

    @Override
    public final void run() {
        // Each check re-reads the host state. State 1 or higher calls onCreate with the Bundle
        // under bundleKey when saved state exists; each higher level adds onStart, onResume,
        // onStop, onDestroy, so state 3 calls the first three.
        if (LifecycleHost.getState(owner) > 0) {
            // Start with a bundle if it is provided
            callback.onCreate(LifecycleHost.getSavedState(owner) != null ? LifecycleHost.getSavedState(owner).getBundle(bundleKey) : null);
        }
        if (LifecycleHost.getState(owner) >= 2) {
            callback.onStart();
        }
        if (LifecycleHost.getState(owner) >= 3) {
            callback.onResume();
        }
        if (LifecycleHost.getState(owner) >= 4) {
            callback.onStop();
        }
        if (LifecycleHost.getState(owner) >= 5) {
            callback.onDestroy();
        }
    }

}
