package app.ads.manager

import android.content.Context

object PlayStoreInstallCheck {
    /** True when the Play Store installed this app (AdMob banners), false otherwise (MoPub). */
    @Suppress("DEPRECATION")
    fun isInstalledFromPlayStore(context: Context): Boolean =
        context.packageManager.getInstallerPackageName(context.packageName) == "com.android.vending"
}
