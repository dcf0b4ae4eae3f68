// Stand-in for an internal of the mobile ads SDK: the process-wide setting manager AdBanner drives.
package i.c.b.b.h.a;

import android.content.Context;

import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;

/**
 * Guarded by the lock b: c the ads service, d initializing, e initialized, a_4 the listeners
 * waiting for initialization, g the request configuration, h_3 the status source of a session
 * without initialization.
 */
public final class vh2 {
    private static final vh2 instance = new vh2();

    public final Object b = new Object();
    public pg2 c;
    public boolean d;
    public boolean e;
    public final ArrayList<OnInitializationCompleteListener> a_4 = new ArrayList<>();
    public RequestConfiguration g;
    public wh2 h_3;

    public static vh2 e() {
        return instance;
    }

    /** The initialization status; throws IllegalStateException until initialization has finished. */
    public InitializationStatus a() {
        if (!e) {
            throw new IllegalStateException("MobileAds.initialize() must finish before the status is read.");
        }
        return new InitializationStatus();
    }

    /** The request configuration to hand to the service: the given one, else the current one. */
    public RequestConfiguration a(RequestConfiguration configuration) {
        return configuration != null ? configuration : g;
    }

    /** The SDK version. */
    public String b() {
        return "1.0.0";
    }

    /** Creates the ads service. */
    public void d(Context context) {
        c = new pg2();
    }
}
