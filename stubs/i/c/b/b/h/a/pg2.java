// Stand-in for an internal of the mobile ads SDK: the ads service; it initializes locally.
package i.c.b.b.h.a;

import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

public final class pg2 {
    /** Takes the request configuration; the stand-in requests nothing. */
    public void n1(RequestConfiguration configuration) {
    }

    /** Takes the ad network adapter creator; the stand-in has no adapters. */
    public void J2(oa adapterCreator) {
    }

    public void initialize() {
    }

    /** Runs the wrapped completion task on the main thread; the app id is not used. */
    public void C6(String appId, IObjectWrapper wrappedTask) {
        ek.b.post((Runnable) ObjectWrapper.unwrap(wrappedTask));
    }
}
