package ad.defaults

import android.view.View
import com.mopub.mobileads.AdViewController
import com.mopub.mobileads.MoPubView

/** Puts new ad content into a MoPub banner, replacing what it showed. */
class AdContentViewUpdater(controller: AdViewController, private val ad: MoPubView, private val view: View) : Runnable {
    override fun run() {
        ad.removeAllViews()
        ad.addView(view)
    }
}
