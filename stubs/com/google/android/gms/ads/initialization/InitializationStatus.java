// Stand-in for the mobile ads SDK's initialization status: the initialization has finished.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
