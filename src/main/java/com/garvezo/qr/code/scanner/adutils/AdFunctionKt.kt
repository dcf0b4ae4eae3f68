/*
 * Top-level helpers compiled into one JVM class named AdFunctionKt, which covers ad-click limits,
 * ad consent, Android intents, bitmap saving and sharing, barcode list rows, and small Kotlin and
 * RxJava runtime routines. Ad state lives in the default SharedPreferences file: the click
 * counter, the last-click times and the ban timestamp are written by checkAdsClickLimit and the
 * setLast*Click setters, and isNotBanned reads them. User settings such as beep, vibrate, premium
 * and advanced mode live in the separate MAIN_PREFERENCES file. Most intent helpers go through
 * startActivitySafe, so an action that no installed app handles does nothing.
 */
@file:JvmName("AdFunctionKt")

package com.garvezo.qr.code.scanner.adutils

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.hardware.Camera
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.StrictMode
import android.provider.ContactsContract
import android.provider.MediaStore
import android.text.InputType
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.Gravity
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.android.billingclient.api.SkuDetails
import com.google.ads.consent.ConsentForm
import com.google.ads.consent.ConsentInformation
import com.google.android.gms.internal.vision.BarcodeDetectorHandle
import com.google.android.gms.internal.vision.BarcodeDetectorOptions
import com.google.android.gms.vision.Frame
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.gms.vision.barcode.BarcodeDetector
import com.garvezo.qr.code.scanner.R
import com.garvezo.qr.code.scanner.model.data.BarcodeContentType
import com.garvezo.qr.code.scanner.model.data.BarcodeData
import com.garvezo.qr.code.scanner.model.data.BarcodeType
import com.garvezo.qr.code.scanner.model.data.ContactType
import com.garvezo.qr.code.scanner.ui.a_main_activity.b_gallery.GalleryFragment
import com.garvezo.qr.code.scanner.ui.c_selection_activity.SelectionActivity
import com.garvezo.qr.code.scanner.ui.d_recycler_view.BarcodeClickHandler
import com.garvezo.qr.code.scanner.ui.d_recycler_view.LocationTextUpdater
import com.garvezo.qr.code.scanner.ui.d_recycler_view.CheckType
import com.garvezo.qr.code.scanner.ui.d_recycler_view.FavoriteIconUpdater
import com.garvezo.qr.code.scanner.ui.d_recycler_view.RecyclerViewType
import com.garvezo.qr.code.scanner.util.permission.CameraPermissionRequest
import com.garvezo.qr.code.scanner.util.permission.RationaleDialogAction

import androidx.navigation.Navigation

import app.ads.manager.AdManager
import app.ads.manager.AdTestDeviceIds
import app.ads.manager.BillingManager
import app.ads.manager.ConsentFormLoadListener
import app.ads.manager.ConsentResultTask
import app.ads.manager.NonPersonalizedTask
import app.qr.scan.core.common.ads.PurchaseTask
import app.qr.scan.core.common.ads.SkuDetailsQueryTask
import app.settings.dialog.SettingsCallback
import app.ui.barcode.BarcodeDataAdapter
import app.ui.barcode.CheckedChangeListener
import app.ui.barcode.FavoriteClickListener
import app.ui.barcode.LabelEditClickListener
import app.barcode.CancelClickListener
import app.barcode.DateFormatsKt as DateNames
import app.barcode.MediaScanListener
import app.barcode.SaveBitmapListener
import app.barcode.ToastRunnable
import converter.HeaderField
import barcode.scan.callback.BarcodeCallback

import io.reactivex.Observer
import io.reactivex.exceptions.CompositeException
import io.reactivex.exceptions.MissingBackpressureException
import io.reactivex.exceptions.OnErrorNotImplementedException
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.functions.Function
import io.reactivex.internal.disposables.EmptyDisposable
import io.reactivex.internal.operators.observable.ObservableScalarXMap

import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL
import java.util.Arrays
import java.util.Calendar
import java.util.Collections
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit

import kotlin.jvm.internal.Ref
import kotlin.reflect.KClass

/**
 * Global listener that setAdvancedMode notifies after it persists the flag. While it is null, the
 * change is only stored.
 */
@JvmField
var settingsCallback: SettingsCallback? = null

/**
 * A missing ADS_CLICK_COUNTER reads as 0, so the first call stores 1. This is a separate read and
 * write, not a single atomic update.
 */
fun incrementAdsClickCounter(
    context: Context
) {

    val clickCounter = getDefaultPreferences(context).getLong("ADS_CLICK_COUNTER", 0)

    setAdsClickCounter(context, clickCounter + 1)

}

/**
 * apply() writes to disk asynchronously, but it updates the in-memory preferences at once, so a
 * getLong right after this sees the new counter.
 */
fun setAdsClickCounter(
    context: Context,
    counter: Long
) {

    getDefaultPreferences(context)
        .edit()
        .putLong("ADS_CLICK_COUNTER", counter)
        .apply()

}

/**
 * checkAdsClickLimit measures its three-hour window from this value. The banner, interstitial and
 * notification-banner setters all call it.
 */
fun setLastAdsClick(
    context: Context,
    time: Long
) {

    getDefaultPreferences(context)
        .edit()
        .putLong("ADS_LAST_CLICK", time)
        .apply()

}

/**
 * Counts ad clicks in a sliding window and bans ads for 36 hours once a click arrives while the
 * counter already holds 2. Example: the last click was 1 hour ago and the counter is 2, so
 * BAN_TIME_STAMP becomes now plus 36 hours and the counter goes to 0. If the last click was 4
 * hours ago, the counter restarts at 1. ADS_LAST_CLICK is not updated here. The method only
 * returns the time it read.
 */
fun checkAdsClickLimit(
    context: Context
): Long {

    val timeMillis = System.currentTimeMillis()

    val lastClick = getDefaultPreferences(context).getLong("ADS_LAST_CLICK", 0)

    val duration = timeMillis - lastClick
    // Three hours is 10,800,000 ms. With no stored last click the default is 0, so the first call
    // ever always takes this branch.
    val hourCondition = duration >= TimeUnit.HOURS.toMillis(3)

    if (hourCondition) {

        // Resetting and then incrementing leaves the counter at 1, so the current click counts as
        // the first in a new window.
        setAdsClickCounter(context, 0)

        incrementAdsClickCounter(context)

    } else {

        // A stored count of 2 or more means the current click is at least the third inside the
        // window.
        val counterCondition = getDefaultPreferences(context)
            .getLong("ADS_CLICK_COUNTER", 0) >= 2

        if (counterCondition) {

            // 36 hours is 129,600,000 ms, added to a fresh clock reading.
            val banTimeStamp = System.currentTimeMillis() +
                    TimeUnit.HOURS.toMillis(36)
            getDefaultPreferences(context)
                .edit()
                .putLong("BAN_TIME_STAMP", banTimeStamp)
                .apply()

            // The counter is cleared so counting starts from zero once the ban ends.
            setAdsClickCounter(context, 0)

        } else {

            incrementAdsClickCounter(context)

        }
    }
    return timeMillis
}

/**
 * Example: minutes = 5 gives 300,000 ms. With lastClick = 0 the delta is the whole epoch time, so
 * the result is true. A lastClick in the future gives a negative delta and returns false.
 */
fun hasElapsedMinutes(
    lastClick: Long,
    minutes: Int
): Boolean {

    val currentTimeMillis = System.currentTimeMillis()
    val timeDelta = currentTimeMillis - lastClick

    return timeDelta >= TimeUnit.MINUTES.toMillis(minutes.toLong())

}

/**
 * A missing BAN_TIME_STAMP reads as 0, so a user who was never banned passes. The exact ban
 * instant already counts as not banned.
 */
fun isNotBanned(
    context: Context
): Boolean {

    val currentTimeMillis = System.currentTimeMillis()
    val banTimeStamp = getDefaultPreferences(context).getLong("BAN_TIME_STAMP", 0)

    return currentTimeMillis >= banTimeStamp

}

/**
 * Passing null to putString removes the key, so getPersonalizedAdsConsent then falls back to
 * "UNKNOWN".
 */
fun setPersonalizedAds(
    context: Context,
    consent: String?
) {

    getDefaultPreferences(context)
        .edit()
        .putString("IS_PERSONALIZED", consent)
        .apply()

}

/**
 * Writes the shared ADS_LAST_CLICK used by checkAdsClickLimit and a banner-only key, both with the
 * same time.
 */
fun setLastBannerClick(
    context: Context,
    time: Long
) {

    setLastAdsClick(context, time)

    getDefaultPreferences(context)
        .edit()
        .putLong("BANNER_LAST_CLICK", time)
        .apply()

}

/**
 * Same pattern as setLastBannerClick, with the interstitial key that getLastInterstitialClick
 * reads.
 */
fun setLastInterstitialClick(
    context: Context,
    time: Long
) {

    setLastAdsClick(context, time)

    getDefaultPreferences(context)
        .edit()
        .putLong("INTERSTITIAL_LAST_CLICK", time)
        .apply()

}

/**
 * Returns "UNKNOWN" until setPersonalizedAds has stored a value.
 */
fun getPersonalizedAdsConsent(
    context: Context
): String? {

    return getDefaultPreferences(context)
        .getString("IS_PERSONALIZED", "UNKNOWN")

}

/**
 * Starts a consent-status request and, in parallel, posts a NonPersonalizedTask on the main looper
 * 999 ms later. Both the task and EeaConsentListener get the same timeLimitPassed box and the same
 * callback.
 */
fun checkEeaConsent(
    context: Context,
    callback: (String) -> Unit
) {
    val consentInformation = ConsentInformation.getInstance(context)
    // Test devices must be registered before the update task runs so that the request is tagged
    // from them.
    for (testDeviceId in AdTestDeviceIds.testDeviceIds) {
        consentInformation.addTestDevice(testDeviceId)
    }

    // The Ref box is one mutable object held by reference, so a write by either holder is seen by
    // the other.
    val timeLimitPassed = Ref.BooleanRef()
    timeLimitPassed.element = false

    Handler(Looper.getMainLooper())
        .postDelayed(
            NonPersonalizedTask(timeLimitPassed, callback),
            999L
        )

    val publisherIds = arrayOf("pub-XXXXXXXXXXXXXXXX")

    val consentInfoUpdateListener = EeaConsentListener(context, timeLimitPassed, callback)

    // Only logs. The hashed id in the else branch is what addTestDevice expects for this device.
    if (consentInformation.isTestDevice) {
        Log.i("ConsentInformation", "This request is sent from a test device.")
    } else {
        val deviceId = consentInformation.hashedDeviceId
        Log.i(
            "ConsentInformation",
            "Use ConsentInformation.getInstance(context).addTestDevice(\"$deviceId\") to get test ads on this device."
        )
    }

    // execute() starts the request, and the outcome arrives through consentInfoUpdateListener.
    ConsentInformation.ConsentInfoUpdateTask(
        "https://adservice.google.com/getconfig/pubvendors",
        consentInformation,
        Arrays.asList(*publisherIds),
        consentInfoUpdateListener
    ).execute()

}

/**
 * Stored in the default preferences under IS_EEA_SP.
 */
fun setEeaStatus(
    context: Context,
    isEea: Boolean
) {

    getDefaultPreferences(context)
        .edit()
        .putBoolean("IS_EEA_SP", isEea)
        .apply()

}

/**
 * Loads the consent form and posts a ConsentResultTask 3499 ms later. The task and
 * ConsentFormLoadListener share the timeLimitPassed flag, the callback and the result box, and the
 * box holds "NON_PERSONALIZED" until something replaces it.
 */
fun loadAdsConsent(
    context: Context,
    callback: (String) -> Unit
) {

    val consentForm = Ref.ObjectRef<Any?>()
    consentForm.element = null
    val privacyLink = URL("https://policy.example/qr-app")

    // Boxed so the listener and the delayed task read and write one shared value.
    val result = Ref.ObjectRef<Any?>()
    result.element = "NON_PERSONALIZED"
    val timeLimitPassed = Ref.BooleanRef()
    timeLimitPassed.element = false

    Handler(Looper.getMainLooper())
        .postDelayed(
            ConsentResultTask(timeLimitPassed, callback, result),
            3499L
        )

    // The form offers three choices: personalized ads, non-personalized ads and ad-free.
    val form = ConsentForm.Builder(context, privacyLink)
        .withListener(
            ConsentFormLoadListener(
                context,
                timeLimitPassed,
                consentForm,
                callback,
                result
            )
        )
        .withPersonalizedAdsOption()
        .withNonPersonalizedAdsOption()
        .withAdFreeOption()
        .build()
    // The form is stored before form.load() is called. The listener was built holding this ref while
    // it was still null, and this lets it reach the form from its callbacks.
    consentForm.element = form
    form.load()

}

/**
 * The geo URI with 0,0 plus a query asks the app to search for the text. The intent is limited to
 * the Google Maps package, so without that app resolveActivity fails and nothing opens.
 */
fun openInMaps(context: Context, location: String) {

    val mapUri = Uri.parse("geo:0,0?q=$location")
    val intent = Intent(Intent.ACTION_VIEW, mapUri)
    intent.setPackage("com.google.android.apps.maps")
    startActivitySafe(context, intent)

}

/**
 * ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps. Recipients go in
 * EXTRA_EMAIL as a String array.
 */
fun sendEmail(context: Context, recipients: Array<String>, subject: String?, message: String?) {

    val intent = Intent(Intent.ACTION_SENDTO)
    intent.data = Uri.parse("mailto:")
    intent.putExtra(Intent.EXTRA_EMAIL, recipients)
    intent.putExtra(Intent.EXTRA_SUBJECT, subject)
    intent.putExtra(Intent.EXTRA_TEXT, message)
    startActivitySafe(context, intent)

}

/**
 * Wraps the single address in a one-element array for sendEmail.
 */
fun composeEmail(context: Context, email: Barcode.Email) {

    sendEmail(context, arrayOf(email.address), email.subject, email.body)

}

/**
 * Opens the contact editor with the phone field prefilled and saves nothing itself.
 */
fun addPhoneToContact(context: Context, phoneNumber: String) {

    val intent = Intent(Intent.ACTION_INSERT)
    intent.type = ContactsContract.Contacts.CONTENT_TYPE
    intent.putExtra(ContactsContract.Intents.Insert.PHONE, phoneNumber)
    startActivitySafe(context, intent)

}

/**
 * Writes the bitmap to the fixed file to-share.png in the app's external Pictures directory,
 * overwriting it on each call, and shares it as a file URI. If writing throws IOException, bmpUri
 * stays null and only the text goes out. A null bitmap still leaves an empty file to share.
 */
fun shareQrCode(context: Context, text: String?, bitmap: Bitmap?) {

    StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
    var bmpUri: Uri? = null
    var stream: FileOutputStream? = null

    try {
        val file = File(
            context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
            "to-share.png"
        )
        stream = FileOutputStream(file)
        // The quality value 90 is ignored for PNG, which is lossless.
        bitmap?.compress(Bitmap.CompressFormat.PNG, 90, stream)
        stream.close()
        bmpUri = Uri.fromFile(file)
    } catch (e: IOException) {
    }

    val shareIntent = Intent()
    shareIntent.action = Intent.ACTION_SEND
    shareIntent.type = "image/png"
    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    shareIntent.putExtra(Intent.EXTRA_TEXT, text)
    shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri)
    // Called directly rather than through startActivitySafe. A chooser intent always resolves to
    // the system chooser.
    context.startActivity(
        Intent.createChooser(
            shareIntent,
            context.getString(R.string.send_to)
        )
    )

}

/**
 * The smsto: URI targets messaging apps. The body and media extras are added only when they are
 * non-null.
 */
fun composeMmsMessage(context: Context, phoneNumber: String, message: String?, mediaUri: Uri?) {

    val intent = Intent(Intent.ACTION_SENDTO)
    intent.data = Uri.parse("smsto:$phoneNumber")
    message?.let {
        intent.putExtra("sms_body", message)
    }
    mediaUri?.let {
        intent.putExtra(Intent.EXTRA_STREAM, mediaUri)
    }
    startActivitySafe(context, intent)

}

/**
 * Same as addPhoneToContact, with the email field prefilled instead.
 */
fun addEmailToContact(context: Context, emailAddress: String) {

    val intent = Intent(Intent.ACTION_INSERT)
    intent.type = ContactsContract.Contacts.CONTENT_TYPE
    intent.putExtra(ContactsContract.Intents.Insert.EMAIL, emailAddress)
    startActivitySafe(context, intent)

}

/**
 * Does nothing when the camera permission is already granted. On API 23+, if the system says a
 * rationale should be shown, the rationale dialog runs. Otherwise the permission request is
 * launched directly.
 */
fun requestCameraPermission(activity: FragmentActivity, fragment: Fragment) {
    val launchCameraPermissionCallback = CameraPermissionRequest(fragment)
    val showCameraRationaleDialog = RationaleDialogAction(activity, launchCameraPermissionCallback)
    if (!isCameraPermissionGranted(activity)) {
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.shouldShowRequestPermissionRationale(
                Manifest.permission.CAMERA) -> {
                showCameraRationaleDialog()
            }
            else ->
                launchCameraPermissionCallback()
        }
    }

}

/**
 * Throwable.addSuppressed throws IllegalArgumentException when a throwable suppresses itself, so
 * the identity check skips that case.
 */
fun addSuppressed(thisRef: Throwable, exception: Throwable) {
    if(thisRef !== exception)  thisRef.addSuppressed(exception)
}

/**
 * Builds a new detector for the requested format mask on every call. If the detector is not yet
 * operational, the method returns without ever calling the callback.
 */
fun scanBarcodes(context: Context, bitmap: Bitmap, formats: Int, callback: BarcodeCallback) {

    val options = BarcodeDetectorOptions().apply {
        barcodeFormats = formats
    }
    val detector = BarcodeDetectorHandle(context, options)
    val barcodeDetector = BarcodeDetector(detector, null)

    // The detector is not operational yet
    if(!barcodeDetector.isOperational) return

    // The frame metadata takes its size from the bitmap so the detector knows the image
    // dimensions.
    val frame = Frame(null)
    val width = bitmap.width
    val height = bitmap.height
    frame.bitmap = bitmap
    val metadata = frame.metadata
    metadata.width = width
    metadata.height = height
    if (frame.imageData == null && bitmap == null) {
        throw IllegalStateException("Missing image data.  Call either setBitmap or setImageData to specify the image")
    }
    val barcodes = barcodeDetector.detect(frame)

    (callback as GalleryFragment.ScanCallback).onBarcodesDetected(barcodes)

}

/**
 * The 50 margin passed to setMargins is in pixels, not dp. OK hands the text field and the bitmap
 * to SaveBitmapListener. Cancel uses a shared listener instance.
 */
fun showSaveDialog(context: Context, bitmap: Bitmap) {

    val inputEditText = EditText(context).apply {
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            val horizontalMargin = 50
            setMargins(horizontalMargin, 0, horizontalMargin, 0)
        }
        inputType = InputType.TYPE_CLASS_TEXT
        setLines(1)
        maxLines = 1
    }
    val dialogContainer = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        addView(inputEditText)
    }

    AlertDialog.Builder(context).apply {
        setTitle("Title")
        setView(dialogContainer)
        setPositiveButton("OK", SaveBitmapListener(context, inputEditText, bitmap))
        setNegativeButton("Cancel", CancelClickListener.instance)
    }.show()

}

/**
 * Returns the Result as Any, so callers see the failure only by checking the Result.
 */
fun failure(exception: Throwable): Any =
    Result.failure<Nothing>(exception)

/**
 * Rethrows only VirtualMachineError, ThreadDeath and LinkageError. Every other throwable returns
 * normally so the caller can deliver it as an error.
 */
fun rethrowFatal(e: Throwable) {
    when (e) {
        is VirtualMachineError -> throw e
        is ThreadDeath -> throw e
        is LinkageError -> throw e
        else -> {
            // other exceptions
        }
    }
}

/**
 * Fast path for a Callable source. Returns false for any other source, which the caller must then
 * subscribe normally. When it returns true, the observer has been fully handled. A null value
 * completes the observer with no items, a throwing call or mapper becomes onError, and onSubscribe
 * always comes before any terminal signal.
 */
fun <T, R> tryScalarSubscribe(
    source: io.reactivex.ObservableSource<T>,
    observer: Observer<in R>,
    mapper: Function<in T, out io.reactivex.ObservableSource<out R>>
): Boolean {
    // Terminal cases have nothing to cancel, so the shared empty disposable is passed to
    // onSubscribe.
    val disposable = EmptyDisposable.INSTANCE
    if (source is Callable<*>) {
        val v: Any? = try {
            (source as Callable<T>).call()
        } catch (ex: Throwable) {
            rethrowFatal(ex)
            observer.onSubscribe(disposable)
            observer.onError(ex)
            return true
        }
        if (v == null) {
            observer.onSubscribe(disposable)
            observer.onComplete()
            return true
        }
        val r = try {
            // A null ObservableSource from the mapper is turned into a NullPointerException and
            // delivered through onError.
            mapper.apply(v as (T & Any))
                ?: throw NullPointerException("The mapper returned a null ObservableSource")
        } catch (ex: Throwable) {
            rethrowFatal(ex)
            observer.onSubscribe(disposable)
            observer.onError(ex)
            return true
        }
        // If the mapped source is also a Callable, its value is emitted directly instead of
        // through a real subscription.
        if (r is Callable<*>) {
            val u: Any? = try {
                (r as Callable<R>).call()
            } catch (ex: Throwable) {
                rethrowFatal(ex)
                observer.onSubscribe(disposable)
                observer.onError(ex)
                return true
            }
            if (u == null) {
                observer.onSubscribe(disposable)
                observer.onComplete()
                return true
            }
            // ScalarDisposable's run() emits u and then onComplete, unless the observer disposed
            // it in onSubscribe.
            val sd = ObservableScalarXMap.ScalarDisposable(observer, u as R)
            observer.onSubscribe(sd)
            sd.run()
        } else {
            // A regular source makes its own onSubscribe call, so none is sent here.
            r.subscribe(observer)
        }
        return true
    }
    return false
}

/**
 * Example: a List of 4 gives 4. A plain Iterable that is not a Collection gives the default,
 * because its size is unknown without iterating.
 */
fun <T> Iterable<T>.collectionSizeOrDefault(default: Int): Int = if (this is Collection<*>) this.size else default

/**
 * The list is immutable, so add or set throws UnsupportedOperationException.
 */
fun <T> singletonListOf(element: T): List<T> = Collections.singletonList(element)

/**
 * A null receiver becomes a NullPointerException. The listed types pass through unchanged, and
 * anything else is wrapped in UndeliverableException. The result goes to the current thread's
 * uncaught-exception handler, which by default ends the process.
 */
fun Throwable?.handleUndeliverableError() {
    val ex = when (this) {
        null -> NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.")
        is OnErrorNotImplementedException,
        is MissingBackpressureException,
        is IllegalStateException,
        is NullPointerException,
        is IllegalArgumentException,
        is CompositeException -> this
        else -> UndeliverableException(this)
    }
    ex.printStackTrace()
    val thread = Thread.currentThread()
    thread.uncaughtExceptionHandler.uncaughtException(thread, ex)
}


/**
 * The URL is parsed as given. If no app handles the result, startActivitySafe opens nothing.
 */
fun openWebPage(context: Context, url: String) {

    startActivitySafe(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)))

}

/**
 * Places plain text under the clip label "Barcode", replacing the previous primary clip.
 */
fun copyText(context: Context, text: String) {
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clip = ClipData.newPlainText("Barcode", text)
    clipboard.setPrimaryClip(clip)
    showShortToast(context, "Copied to clipboard")

}

/**
 * Centers the message text inside the toast's view. Off the main looper the show is posted to the
 * main thread. Any exception, including a null view at the !!, ends the call with no toast shown.
 */
fun showToast(context: Context, message: String, duration: Int = Toast.LENGTH_SHORT) {

    try {
        val toast = Toast.makeText(context, message, duration)
        val toastView = toast.view!!
        (toastView.findViewById<View>(android.R.id.message) as TextView).gravity = Gravity.CENTER
        when (Looper.myLooper()) {
            Looper.getMainLooper() -> toast.show()
            else -> Handler(Looper.getMainLooper()).post(ToastRunnable(toast))
        }
    } catch (e : Exception) {
    }

}

/**
 * Unlike showToast, this has no main-thread hop and no error handling.
 */
fun showShortToast(context: Context, message: String) {

    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()

}

fun showLongToast(context: Context, message: String) {

    Toast.makeText(context, message, Toast.LENGTH_LONG).show()

}

/**
 * Resolves the content type first and returns without navigating when the code is unknown. Each
 * type maps to an action from HomeFragment. If the current destination lacks that action, navigate
 * throws, the catch swallows it and the ad call is skipped. The when has no else, so a new
 * BarcodeContentType constant needs a branch here to compile.
 */
fun showBarcodeDetailFragment(activity: Activity, barcodeData: BarcodeData) {
    val bundle = Bundle()
    bundle.putParcelable("barcodedata", barcodeData)
    val contentType = getBarcodeContentType(barcodeData.barcode.valueFormat) ?: return
    try {
        val navController = Navigation.findNavController(activity, R.id.nav_host_fragment)
        val id = when (contentType) {
            BarcodeContentType.URL -> R.id.action_HomeFragment_to_urlDetailFragment
            BarcodeContentType.WIFI -> R.id.action_HomeFragment_to_wiFiDetailFragment
            BarcodeContentType.CONTACT_INFO -> R.id.action_HomeFragment_to_contactInfoDetailFragment
            BarcodeContentType.DRIVER_LICENSE -> R.id.action_HomeFragment_to_driverLicenseDetailFragment
            BarcodeContentType.EMAIL -> R.id.action_HomeFragment_to_emailDetailFragment
            BarcodeContentType.GEO -> R.id.action_HomeFragment_to_geoDetailFragment
            BarcodeContentType.ISBN -> R.id.action_HomeFragment_to_ISBNDetailFragment
            BarcodeContentType.CALENDAR_EVENT -> R.id.action_HomeFragment_to_calendarEventDetailFragment
            BarcodeContentType.PHONE -> R.id.action_HomeFragment_to_phoneDetailFragment
            BarcodeContentType.PRODUCT -> R.id.action_HomeFragment_to_productDetailFragment
            BarcodeContentType.SMS -> R.id.action_HomeFragment_to_smsDetailFragment
            BarcodeContentType.TEXT -> R.id.action_HomeFragment_to_textDetailFragment
        }
        // The barcode travels in the bundle under the key "barcodedata".
        navController.navigate(id, bundle)
        // Runs only after navigate has returned without throwing.
        AdManager.recordActionAndMaybeShow(activity, 2)
    } catch (e : Exception) {
    }

}

/**
 * putParcelableArrayList requires an ArrayList, so the list is copied into one.
 */
fun showScannedBarcodesSelectionActivity(context: Context, sessionBarcodes: List<BarcodeData>) {
    val intent = Intent(context, SelectionActivity::class.java)
    val bundle = Bundle()
    bundle.putParcelableArrayList("INTENT_KEY_SCANNED_BARCODES", ArrayList(sessionBarcodes))
    intent.putExtras(bundle)
    context.startActivity(intent)
}

/**
 * Removes removedText together with one adjacent space. Example: "home work home" minus "home"
 * first becomes "work home" and then "work". A label that is exactly the word has no neighbouring
 * space and is returned unchanged.
 */
fun removeWord(labelText: String, removedText: String): String {

    var newLabelText = labelText
    if(labelText.contains(removedText)) {
        Log.i("AppLog", "contain")
        newLabelText = labelText.replace("$removedText ", "")
        newLabelText = newLabelText.replace(" $removedText", "")
    }

    return newLabelText

}

/**
 * resolveActivity returns null when no installed app handles the intent. In that case nothing
 * happens and nothing is reported.
 */
fun startActivitySafe(context: Context, intent: Intent) {

    if(intent.resolveActivity(context.packageManager) != null) context
        .startActivity(intent)

}

/**
 * On Android Q and later the PNG is inserted through MediaStore. Earlier versions write it
 * directly into Pictures/SavedQRCode and run a media scan. Only the older branch catches errors.
 * On Q and later, exceptions from insert or write reach the caller.
 */
fun saveImage(context: Context, bitmap: Bitmap, fileName: String?) {
    // A null or empty file name falls back to the current millis, so the name is never just
    // ".png".
    val filename = if (fileName != null && !fileName.isEmpty()) fileName else System.currentTimeMillis().toString()
    // Example: "scan" gives scan.png, and an empty name gives "<current millis>.png".
    val name = "$filename.png"

    val contentValues = ContentValues()
    val file: File?
    var baseDir: File? = null

    // The same version check runs twice: first to prepare the MediaStore metadata or the target
    // file, then to write.
    if (isAndroidQOrLater()) {
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, name)
        contentValues.put(MediaStore.MediaColumns.TITLE, name)
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/" + "png")
        file = null
    } else {
        val imagesDir = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES).toString()
        val directory = File("$imagesDir/SavedQRCode")
        // The result of mkdirs is ignored. An existing directory is fine, and a missing one makes
        // the later FileOutputStream throw into the catch.
        directory.mkdirs()
        baseDir = directory
        file = File(directory, name)
    }

    if (isAndroidQOrLater()) {
        // The primary external volume is tried first, with the general external volume as the
        // fallback if that lookup throws.
        val contentUri = try {
            MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        } catch (e: Exception) {
            MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
        }
        val imageUri = context.contentResolver.insert(contentUri, contentValues)
        // use closes the stream even if compress throws.
        context.contentResolver.openOutputStream(imageUri!!).use { out ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        }
        Toast.makeText(context, "Image saved!", Toast.LENGTH_SHORT).show()
    } else {
        try {
            val target = file!!
            // The file name comes from fileName, which can hold "/" or "..". A target whose
            // resolved path is not inside SavedQRCode is refused, and the catch below shows the
            // failure toast. For example, "../x" resolves to Pictures/x.png and is rejected.
            if (!target.canonicalPath.startsWith(baseDir!!.canonicalPath + File.separator)) {
                throw IOException("File name points outside the target folder")
            }
            val fos = FileOutputStream(target)
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.flush()
            fos.close()
            Toast.makeText(context, "Image saved!", Toast.LENGTH_SHORT).show()
            // Scanning the file makes it visible to gallery apps. Without the scan it would not
            // appear until the next media scan.
            val mediaIDs = arrayOf(file!!.toString())
            MediaScannerConnection.scanFile(context, mediaIDs, null, MediaScanListener.instance)
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(context, "Failed to save image", Toast.LENGTH_SHORT).show()
        }
    }
}

/**
 * Compares against PERMISSION_GRANTED, so any other state, including denied, counts as not
 * granted.
 */
fun isCameraPermissionGranted(activity: FragmentActivity) =
    ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

/**
 * Same pattern as setLastBannerClick, with its own BANNER_2_LAST_CLICK key.
 */
fun setLastBannerNotifClick(
    context: Context,
    time: Long
) {

    setLastAdsClick(context, time)

    getDefaultPreferences(context)
        .edit()
        .putLong("BANNER_2_LAST_CLICK", time)
        .apply()

}

/**
 * Returns the same instance unchanged.
 */
fun <T> wrapObservable(observable: io.reactivex.Observable<T>): io.reactivex.Observable<T> {
    return observable
}

/**
 * Returns a [Sequence] that can iterate the contents of this iterator.
 *
 * The returned sequence is constrained to be iterated only once.
 * Other iterations of the resulting sequence will throw an [IllegalStateException].
 */
public inline fun <T> Iterator<T>.asSequence(): Sequence<T> {
    return Sequence { this }.constrainOnce()
}

/**
 * The list has a fixed size, so add or remove throws UnsupportedOperationException.
 */
public inline fun <T> Array<T>.asList(): List<T> {
    return Arrays.asList(*this)
}

/**
 * Maps a primitive class to its boxed class. Example: Int::class.java is primitive int, so the
 * result is Integer. Non-primitive classes and unmatched names come back unchanged.
 */
public fun <T: Any> KClass<T>.getJavaObjectType(): Class<T> {
    val result = java
    return if (!result.isPrimitive) {
        result
    } else when (result.name) {
        "boolean" -> Boolean::class.javaObjectType
        "char" -> Character::class.java
        "byte" -> Byte::class.javaObjectType
        "short" -> Short::class.javaObjectType
        "int" -> Integer::class.java
        "float" -> Float::class.javaObjectType
        "long" -> Long::class.javaObjectType
        "double" -> Double::class.javaObjectType
        "void" -> Void::class.java
        else -> result
    } as Class<T>
}

/**
 * Character.isSpaceChar also accepts no-break spaces, which Character.isWhitespace rejects. Either
 * test passing counts as whitespace.
 */
public fun Char.isWhitespace(): Boolean = Character.isWhitespace(this) || Character.isSpaceChar(this)

/**
 * Both upper and lower case are compared because some characters only match under one mapping.
 * Example: 'a' and 'A' with ignoreCase true match on upper case.
 */
fun charEqualsIgnoreCase(char1: Char, char2: Char, ignoreCase: Boolean): Boolean = when {
    char1 == char2 -> true
    !ignoreCase -> false
    else -> char1.uppercaseChar() == char2.uppercaseChar() || char1.lowercaseChar() == char2.lowercaseChar()
}

fun View.doHaptic() {
    performHapticFeedback(HapticFeedbackConstants.KEYBOARD_PRESS)
}

/**
 * Throws for an empty range before any comparison. Example: 15.coerceIn(0, 10) returns 10, and
 * -3.coerceIn(0, 10) returns 0.
 */
public fun Int.coerceIn(minimumValue: Int, maximumValue: Int): Int {
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    if (this < minimumValue) return minimumValue
    if (this > maximumValue) return maximumValue
    return this
}

/**
 * Private file holding user settings, separate from the ad-state file.
 */
fun getMainPreferences(context: Context): SharedPreferences {

    return context.getSharedPreferences("MAIN_PREFERENCES", Context.MODE_PRIVATE)

}

fun getDefaultPreferences(context: Context): SharedPreferences {

    // packageName plus "_preferences" is the same file name PreferenceManager uses for default
    // preferences. Ad counters, timestamps and consent values live here.
    return context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

}

/**
 * Zero items gives the shared empty list and one item gives an immutable single-item list. Two or
 * more return the ArrayList itself, which stays mutable.
 */
fun <T> toList(sequence: Sequence<T>): List<T> {
    val list = ArrayList<T>()
    for (item in sequence) {
        list.add(item)
    }
    return when (list.size) {
        0 -> emptyList()
        1 -> listOf(list[0])
        else -> list
    }
}

/**
 * Based on System.identityHashCode, which stays stable for an object's lifetime but is not
 * guaranteed unique.
 */
fun getHexAddress(obj: Any): String = Integer.toHexString(System.identityHashCode(obj))

fun getClassSimpleName(obj: Any): String = obj.javaClass.simpleName

fun getLastInterstitialClick(context: Context): Long {

    return getDefaultPreferences(context).getLong("INTERSTITIAL_LAST_CLICK", 0L)

}

/**
 * Example: 7 gives "07" and 123 gives "123". It formats with the default locale.
 */
fun formatTwoDigits(value: Int): String = String.format("%02d", value)

/**
 * Beep is on until a false value is stored.
 */
fun isBeepSoundEnabled(context: Context): Boolean {

    return getMainPreferences(context).getBoolean("KEY_SP_BEEP_SOUND", true)

}

/**
 * Vibration is on until a false value is stored.
 */
fun Context.isVibrateEnabled(): Boolean {

    return getMainPreferences(this).getBoolean("KEY_SP_VIBRATE", true)

}

/**
 * Counts as not premium until KEY_SP_IS_PREMIUM is stored as true.
 */
fun isPro(context: Context): Boolean {

    return getMainPreferences(context).getBoolean("KEY_SP_IS_PREMIUM", false)

}

fun setActionCounter(context: Context, counter: Int) {

    getMainPreferences(context)
        .edit()
        .putInt("KEY_SP_ACTION_COUNTER", counter)
        .apply()

}

/**
 * The flag is persisted before settingsCallback is told, so a listener that reads preferences sees
 * the new value.
 */
fun setAdvancedMode(context: Context, isEnabled: Boolean) {

    getMainPreferences(context)
        .edit()
        .putBoolean("KEY_SP_ADVANCED_MODE", isEnabled)
        .apply()
    settingsCallback?.setAdvancedMode(isEnabled)

}

fun makeVisible(view: View) {
    view.visibility = View.VISIBLE
}

/**
 * INVISIBLE keeps the view's layout space, while makeGone removes it.
 */
fun makeInvisible(view: View) {
    view.visibility = View.INVISIBLE
}

fun makeGone(view: View) {
    view.visibility = View.GONE
}

/**
 * A null current flash mode, or a supported list that is null, empty or only "off", means no
 * usable flash. Example: ["off", "torch"] returns true.
 */
fun hasFlash(camera: Camera): Boolean {

    if (camera.parameters.flashMode == null) return false

    val supportedFlashModes = camera.parameters.supportedFlashModes
    return !(supportedFlashModes == null || supportedFlashModes.isEmpty() ||
            (supportedFlashModes.size == 1 && supportedFlashModes[0] == "off"))

}

fun isAndroidQOrLater(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

/**
 * ACTION_DIAL only fills in the dialer and needs no CALL_PHONE permission.
 */
fun dialPhoneNumber(context: Context, phoneNumber: String) {

    val intent = Intent(Intent.ACTION_DIAL)
    intent.data = Uri.parse("tel:$phoneNumber")
    startActivitySafe(context, intent)

}

/**
 * Sizes a hash map so expectedSize entries fit under a 0.75 load factor. Example: 10 gives
 * (int)(13.33 + 1) = 14, and 2 gives 3. A negative size passes through, and sizes of 2^30 or more
 * give Int.MAX_VALUE.
 */
fun mapCapacity(expectedSize: Int): Int = when {
    expectedSize < 0 -> expectedSize
    expectedSize < 3 -> expectedSize + 1
    expectedSize < 1073741824 -> (expectedSize / 0.75F + 1.0F).toInt()
    else -> Int.MAX_VALUE
}

// Remainder that is never negative for a positive divisor
fun positiveMod(value: Int, divisor: Int): Int {
    // Example: -7 % 3 is -1 in Kotlin, so the result is 2. A divisor of 0 throws
    // ArithmeticException.
    val remainder = value % divisor
    return if (remainder < 0) remainder + divisor else remainder
}

/**
 * The range 2..36 matches the digits 0-9 plus a-z. The radix is returned so the call can sit
 * inline in an argument.
 */
fun checkRadix(radix: Int): Int {
    if (radix < 2 || radix > 36) {
        throw IllegalArgumentException("radix $radix was not in valid range ${IntRange(2, 36)}")
    }
    return radix
}

/**
 * Without a pending cause, an exception from close propagates. With a cause, a close failure is
 * attached to that cause as suppressed so the original stays the one thrown.
 */
fun closeFinally(closeable: Closeable?, cause: Throwable?) {
    if (closeable != null) {
        if (cause == null) {
            closeable.close()
        } else {
            try {
                closeable.close()
            } catch (closeException: Throwable) {
                addSuppressed(cause, closeException)
            }
        }
    }
}

/**
 * Mutates isSelected on the shared BarcodeData objects, then triggers one full adapter refresh for
 * all rows.
 */
fun setAllChecks(
    barcodes: List<BarcodeData>,
    checkType: CheckType,
    recyclerViewAdapter: BarcodeDataAdapter
) {

    for (barcodeData in barcodes) {
        barcodeData.isSelected = when (checkType) {
            CheckType.CHECK_ALL -> true
            CheckType.UNCHECK_ALL -> false
            CheckType.INVERSE -> !barcodeData.isSelected
        }
    }
    recyclerViewAdapter.notifyDataSetChanged()

}

/**
 * Binds one recycled list row. Every view's visibility, text and listener is set on each call,
 * because a recycled row still carries state from its previous item.
 */
fun bindBarcodeItemView(
    activity: Activity,
    barcodeData: BarcodeData,
    rlItem: RelativeLayout,
    cbSelect: CheckBox,
    ivBarcodeTypeIcon: ImageView,
    ivBarcodeContentTypeIcon: ImageView,
    tvLabel: TextView,
    tvBarcodeType: TextView,
    tvBarcodeContentType: TextView,
    tvDisplayValue: TextView,
    tvTimeStamp: TextView,
    tvLocationStamp: TextView,
    ivFavorite: ImageView,
    ivEditLabel: ImageView,
    recyclerViewType: RecyclerViewType,
    reloadRecyclerView: (Unit) -> Unit,
    onCheckedChange: (Unit) -> Unit
) {

    // Linear search for the BarcodeType whose code equals the barcode format. No match leaves
    // null, which is shown as "Unknown" and gets the generic barcode icon.
    val barcodeFormat = barcodeData.barcode.format
    var barcodeType: BarcodeType? = null
    for (type in BarcodeType.values()) {
        if (type.code == barcodeFormat) {
            barcodeType = type
            break
        }
    }
    val barcodeContentType = getBarcodeContentType(barcodeData.barcode.valueFormat)

    val openBarcodeDetail = BarcodeClickHandler(activity, rlItem, barcodeData)
    // Only SCAN_PREVIEW, SELECTION and HISTORY make the row and its texts open the detail view.
    // DETAIL_ACTIVITY sets no click listeners here.
    when (recyclerViewType) {
        RecyclerViewType.SCAN_PREVIEW, RecyclerViewType.SELECTION, RecyclerViewType.HISTORY -> {
            rlItem.setOnClickListener { openBarcodeDetail() }
            tvLabel.setOnClickListener { openBarcodeDetail() }
            tvBarcodeType.setOnClickListener { openBarcodeDetail() }
            tvBarcodeContentType.setOnClickListener { openBarcodeDetail() }
            tvDisplayValue.setOnClickListener { openBarcodeDetail() }
            tvTimeStamp.setOnClickListener { openBarcodeDetail() }
            tvLocationStamp.setOnClickListener { openBarcodeDetail() }
        }
        RecyclerViewType.DETAIL_ACTIVITY -> {}
    }

    // The old listener is removed before isChecked is set, so restoring the checked state does not
    // fire the previous item's listener.
    cbSelect.setOnCheckedChangeListener(null)
    cbSelect.isChecked = barcodeData.isSelected
    when (recyclerViewType) {
        RecyclerViewType.SCAN_PREVIEW -> makeGone(cbSelect)
        RecyclerViewType.SELECTION, RecyclerViewType.HISTORY -> {
            makeVisible(cbSelect)
            cbSelect.setOnCheckedChangeListener(CheckedChangeListener(activity, barcodeData, onCheckedChange))
        }
        RecyclerViewType.DETAIL_ACTIVITY -> makeGone(cbSelect)
    }

    // null has its own branch, so the when covers every case with no else.
    val contentTypeIcon = when (barcodeContentType) {
        null -> R.drawable.icons8_abc_100
        BarcodeContentType.CONTACT_INFO -> R.drawable.icons8_contact_100
        BarcodeContentType.EMAIL -> R.drawable.icons8_email_envelope_100
        BarcodeContentType.ISBN -> R.drawable.icons8_book_100
        BarcodeContentType.PHONE -> R.drawable.icons8_office_phone_100
        BarcodeContentType.PRODUCT -> R.drawable.icons8_new_product_100
        BarcodeContentType.SMS -> R.drawable.icons8_sms_100
        BarcodeContentType.TEXT -> R.drawable.icons8_abc_100
        BarcodeContentType.URL -> R.drawable.icons8_website_100
        BarcodeContentType.WIFI -> R.drawable.icons8_free_wifi_100
        BarcodeContentType.GEO -> R.drawable.icons8_map_marker_100
        BarcodeContentType.CALENDAR_EVENT -> R.drawable.icons8_event_100
        BarcodeContentType.DRIVER_LICENSE -> R.drawable.icons8_driver_license_100
    }
    ivBarcodeContentTypeIcon.setImageDrawable(ContextCompat.getDrawable(activity, contentTypeIcon))

    // Only the QR code type has its own icon
    val typeIcon = if (barcodeType == BarcodeType.QR_CODE) R.drawable.icons8_qr_code_100 else R.drawable.icons8_barcode_100
    ivBarcodeTypeIcon.setImageDrawable(ContextCompat.getDrawable(activity, typeIcon))

    if (barcodeData.label.isNotEmpty()) {
        makeVisible(tvLabel)
        tvLabel.text = barcodeData.label
    } else {
        makeGone(tvLabel)
    }

    // An unknown content type or format falls back to the text "Unknown".
    tvBarcodeContentType.text = barcodeContentType?.label ?: "Unknown"
    tvBarcodeType.text = " (" + (barcodeType?.label ?: "Unknown") + ")"

    // Makes links in the display value clickable.
    tvDisplayValue.movementMethod = LinkMovementMethod.getInstance()
    val displayValue = barcodeData.barcode.displayValue
    if (!displayValue.isNullOrEmpty()) {
        makeVisible(tvDisplayValue)
        tvDisplayValue.text = barcodeData.barcode.displayValue
    } else {
        makeGone(tvDisplayValue)
    }

    // A scanTime of 0 means no time was recorded, so the stamp is hidden.
    if (barcodeData.scanTime != 0L) {
        makeVisible(tvTimeStamp)
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = barcodeData.scanTime
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        val second = calendar.get(Calendar.SECOND)
        // DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting one gives an array index. MONTH
        // is already zero-based. Example: 9:05:03 pads to "09:05:03".
        val dateTime = arrayOf(
            DateNames.DAY_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1],
            "$day " + DateNames.MONTH_NAMES[month] + " $year",
            (if (hour < 10) "0$hour" else hour.toString()) + ":" +
                    (if (minute < 10) "0$minute" else minute.toString()) + ":" +
                    (if (second < 10) "0$second" else second.toString())
        )
        tvTimeStamp.text = dateTime[0] + ", " + dateTime[1] + ", " + dateTime[2]
    } else {
        makeGone(tvTimeStamp)
    }

    // Hidden first, so a recycled row never shows the old item's location. LocationTextUpdater
    // receives the view only when a location exists.
    makeGone(tvLocationStamp)
    val location = barcodeData.scanLocation
    if (location != null) {
        LocationTextUpdater(location, tvLocationStamp)
    }

    // Invoked once now to show the current favorite state. FavoriteClickListener gets the same
    // updater to refresh the icon after a toggle.
    val updateFavoriteIcon = FavoriteIconUpdater(ivFavorite, activity, barcodeData)
    updateFavoriteIcon()
    // Favorite and label-edit icons are hidden for SCAN_PREVIEW and SELECTION. For HISTORY and
    // DETAIL_ACTIVITY the favorite icon, already refreshed above, gets its click handler.
    when (recyclerViewType) {
        RecyclerViewType.SCAN_PREVIEW, RecyclerViewType.SELECTION -> {
            makeGone(ivFavorite)
            makeGone(ivEditLabel)
        }
        RecyclerViewType.HISTORY, RecyclerViewType.DETAIL_ACTIVITY -> {
            ivFavorite.setOnClickListener(FavoriteClickListener(activity, barcodeData, updateFavoriteIcon))
            makeVisible(ivEditLabel)
            ivEditLabel.setOnClickListener(LabelEditClickListener(activity, barcodeData, reloadRecyclerView))
        }
    }

}

/**
 * Premium users get a toast only. Otherwise Yes buys the first SKU, using the cached list when it
 * is non-empty and querying otherwise. An empty result shows a retry toast.
 */
fun showRemoveAdsDialog(activity: Activity) {

    if (!isPro(activity)) {
        val dialog = AlertDialog.Builder(activity).create()
        dialog.setTitle(activity.getString(R.string.title_remove_ads))
        dialog.setMessage(activity.getString(R.string.description_remove_ads))
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.yes)) { _, _ ->
            val skuDetailsListsListener: (List<SkuDetails>) -> Unit = { list ->
                if (list.isNotEmpty()) {
                    BillingManager.execute(PurchaseTask(activity, list[0]))
                } else {
                    showToast(activity, activity.getString(R.string.please_try_again_later), Toast.LENGTH_SHORT)
                }
            }
            val skuDetailsList = BillingManager.skuDetailsList
            if (skuDetailsList.isEmpty()) {
                BillingManager.execute(SkuDetailsQueryTask(skuDetailsListsListener, true, activity))
            } else {
                skuDetailsListsListener(skuDetailsList)
            }
        }
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.no)) { _, _ ->
            dialog.dismiss()
        }
        dialog.show()
    } else {
        showToast(activity, "You already bought this app", Toast.LENGTH_LONG)
    }

}

/**
 * Linear search over the enum. An unmatched code returns null, which callers treat as unknown.
 */
fun getBarcodeContentType(code: Int): BarcodeContentType? {

    for (type in BarcodeContentType.values()) {
        if (type.code == code) return type
    }
    return null

}

/**
 * The index is an enum position. Out of range it throws ArrayIndexOutOfBoundsException.
 */
fun getContactTypeCode(index: Int): Int = ContactType.values()[index].code

fun getContactTypeName(index: Int): String = ContactType.values()[index].label

/**
 * Returns null when the property is unset or when reading it throws SecurityException.
 */
fun systemProp(propertyName: String): String? =
    try {
        System.getProperty(propertyName)
    } catch (e: SecurityException) {
        null
    }

/**
 * An absent property returns defaultValue without a range check. A value that is not numeric or
 * falls outside min..max throws IllegalStateException via error(). Example: "0" with the default
 * minimum of 1 throws.
 */
fun systemProp(
    propertyName: String,
    defaultValue: Long,
    minValue: Long = 1L,
    maxValue: Long = Long.MAX_VALUE
): Long {

    val value = systemProp(propertyName) ?: return defaultValue
    val parsedValue = value.toLongOrNull()
        ?: error("System property '$propertyName' has unrecognized value '$value'")
    if (parsedValue < minValue || parsedValue > maxValue) {
        error("System property '$propertyName' should be in range $minValue..$maxValue, but is '$parsedValue'")
    }
    return parsedValue

}

/**
 * The Long check already confines the value to min..max, which are Int bounds, so toInt() cannot
 * truncate.
 */
fun systemProp(
    propertyName: String,
    defaultValue: Int,
    minValue: Int = 1,
    maxValue: Int = Int.MAX_VALUE
): Int =
    systemProp(propertyName, defaultValue.toLong(), minValue.toLong(), maxValue.toLong()).toInt()

/**
 * Output is a stamp with the app name and store link, a blank line, then one "header: content"
 * line per field. Example: a field ("Type", "URL") adds "Type: URL".
 */
fun getFormattedContent(context: Context, fields: List<HeaderField>): String {

    val stamp = "Scanned with *" + context.getString(R.string.app_name) +
            "*\nhttps://play.google.com/store/apps/details?id=" + context.packageName + "\n"
    val builder = StringBuilder(stamp + "\n")
    for (field in fields) {
        builder.append(field.header + ": " + field.content + "\n")
    }
    return builder.toString()

}
