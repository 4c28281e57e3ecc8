// Stand-in for the play services lifecycle callback, used by LifecycleCallbackRunner; not the real library.
// The one-letter names are the ones that file calls: f = created, j = started, h = resumed, k = stopped,
// g = destroyed. Subclasses override the steps they need.
package com.google.android.gms.common.api.internal;

import android.os.Bundle;

public class LifecycleCallback {
    public void f(Bundle savedInstanceState) {}
    public void j() {}
    public void h() {}
    public void k() {}
    public void g() {}
}
