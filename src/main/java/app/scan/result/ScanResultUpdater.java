/*
 * Handles one detected barcode for the scan fragment. It first gives feedback: a short beep and a
 * haptic pulse, each only if its preference is on. It then wraps the barcode in a camera-sourced
 * BarcodeData. With multiple scan enabled, the item joins the fragment's scannedItems list unless
 * an equal one is already there, and a count line and a preview row on the activity are updated.
 * Otherwise the scan is reported to the fragment, inserted into BarcodeRepository and opened in
 * the detail screen.
 */
package app.scan.result;

import android.media.ToneGenerator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.vision.barcode.Barcode;
import com.garvezo.qr.code.scanner.R;
import com.garvezo.qr.code.scanner.adutils.AdFunctionKt;
import com.garvezo.qr.code.scanner.model.data.BarcodeData;
import com.garvezo.qr.code.scanner.model.data.BarcodeSource;
import com.garvezo.qr.code.scanner.ui.a_main_activity.c_scan.ScanFragment;
import com.garvezo.qr.code.scanner.ui.d_recycler_view.RecyclerViewType;

import app.barcode.BeepPlayer;
import app.barcode.store.BarcodeRepository;
import converter.BarcodeHelper;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ScanResultUpdater implements Runnable {
    public final Barcode barcode;
    public final FragmentActivity activity;

    public ScanResultUpdater(FragmentActivity activity, ScanFragment scanFragment, Barcode barcode) {
        this.activity = activity;
        this.fragment = scanFragment;
        this.barcode = barcode;
    }

    public final ScanFragment fragment;

    @Override
    public final void run() {
        if (AdFunctionKt.isBeepSoundEnabled(this.activity)) {
            // A 150 ms CDMA pip tone on the shared tone generator from BeepPlayer.
            BeepPlayer.toneGenerator.startTone(ToneGenerator.TONE_CDMA_PIP, 150);
        }
        if (AdFunctionKt.isVibrateEnabled(this.activity)) {
            // Haptics go through the root layout; if the activity has no rlMain view, vibration is
            // skipped without error.
            RelativeLayout rlMain = (RelativeLayout) this.activity.findViewById(R.id.rlMain);
            if (rlMain != null) {
                AdFunctionKt.doHaptic(rlMain);
            }
        }
        FragmentActivity saveLocationHost = this.activity;
        Intrinsics.checkNotNullParameter(saveLocationHost, "$this$spSaveLocation");
        if (AdFunctionKt.getMainPreferences(saveLocationHost).getBoolean("KEY_SP_SAVE_LOCATION_NEW", false)) {
            // The flag is read but its value is not used
            boolean locationReady = BeepPlayer.locationReady;
        }
        // Built once and used for both the duplicate check and whichever path follows.
        BarcodeData scannedBarcodeData = new BarcodeData(0L, this.barcode, null, 0L, null, null, null, BarcodeSource.CAMERA, false, true, 365);
        FragmentActivity multipleScanEnabled = this.activity;
        Intrinsics.checkNotNullParameter(multipleScanEnabled, "$this$spMultipleScan");
        // Multiple-scan mode collects results on the fragment instead of saving each one and
        // leaving the scan screen.
        if (AdFunctionKt.getMainPreferences(multipleScanEnabled).getBoolean("KEY_SP_MULTIPLE_SCAN", false)) {
            boolean found = false;
            // Linear search; a barcode judged equal by BarcodeHelper.isSameBarcode is neither
            // added nor reported through onNewScan.
            for (BarcodeData it : this.fragment.scannedItems) {
                if (BarcodeHelper.isSameBarcode((BarcodeData) it, scannedBarcodeData)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                this.fragment.scannedItems.add(scannedBarcodeData);
                this.fragment.onNewScan();
            }
            // With one stored item the text reads "1 item scanned. Last item:", and with three it
            // reads "3 items scanned. Last item:"; a duplicate leaves the count unchanged.
            String pluralString = this.fragment.scannedItems.size() == 1 ? "item" : "items";
            String infoStr = this.fragment.scannedItems.size() + " " + pluralString + " scanned. Last item:";
            TextView tvInformation = (TextView) this.activity.findViewById(R.id.tvInformation);
            Intrinsics.checkNotNullExpressionValue(tvInformation, "tvInformation");
            tvInformation.setText(infoStr);
            LinearLayout llScannedInfo = (LinearLayout) this.activity.findViewById(R.id.llScannedInfo);
            Intrinsics.checkNotNullExpressionValue(llScannedInfo, "llScannedInfo");
            AdFunctionKt.makeVisible(llScannedInfo);
            BarcodeData barcodeData = scannedBarcodeData;
            // Each of these views must exist in the activity, or its not-null check throws.
            RelativeLayout rlItem = (RelativeLayout) this.activity.findViewById(R.id.rlItem);
            Intrinsics.checkNotNullExpressionValue(rlItem, "rlItem");
            CheckBox cbSelect = (CheckBox) this.activity.findViewById(R.id.cbSelect);
            Intrinsics.checkNotNullExpressionValue(cbSelect, "cbSelect");
            ImageView ivBarcodeTypeIcon = (ImageView) this.activity.findViewById(R.id.ivBarcodeTypeIcon);
            Intrinsics.checkNotNullExpressionValue(ivBarcodeTypeIcon, "ivBarcodeTypeIcon");
            ImageView ivBarcodeContentTypeIcon = (ImageView) this.activity.findViewById(R.id.ivBarcodeContentTypeIcon);
            Intrinsics.checkNotNullExpressionValue(ivBarcodeContentTypeIcon, "ivBarcodeContentTypeIcon");
            TextView tvLabel = (TextView) this.activity.findViewById(R.id.tvLabel);
            Intrinsics.checkNotNullExpressionValue(tvLabel, "tvLabel");
            TextView tvBarcodeType = (TextView) this.activity.findViewById(R.id.tvBarcodeType);
            Intrinsics.checkNotNullExpressionValue(tvBarcodeType, "tvBarcodeType");
            TextView tvBarcodeContentType = (TextView) this.activity.findViewById(R.id.tvBarcodeContentType);
            Intrinsics.checkNotNullExpressionValue(tvBarcodeContentType, "tvBarcodeContentType");
            TextView tvDisplayValue = (TextView) this.activity.findViewById(R.id.tvDisplayValue);
            Intrinsics.checkNotNullExpressionValue(tvDisplayValue, "tvDisplayValue");
            TextView tvTimeStamp = (TextView) this.activity.findViewById(R.id.tvTimeStamp);
            Intrinsics.checkNotNullExpressionValue(tvTimeStamp, "tvTimeStamp");
            TextView tvLocationStamp = (TextView) this.activity.findViewById(R.id.tvLocationStamp);
            Intrinsics.checkNotNullExpressionValue(tvLocationStamp, "tvLocationStamp");
            ImageView ivFavorite = (ImageView) this.activity.findViewById(R.id.ivFavorite);
            Intrinsics.checkNotNullExpressionValue(ivFavorite, "ivFavorite");
            ImageView ivEditLabel = (ImageView) this.activity.findViewById(R.id.ivEditLabel);
            Intrinsics.checkNotNullExpressionValue(ivEditLabel, "ivEditLabel");
            // Binds the newly built BarcodeData, even when it was a duplicate, into the preview
            // row; both callbacks do nothing.
            AdFunctionKt.bindBarcodeItemView(this.activity, barcodeData, rlItem, cbSelect, ivBarcodeTypeIcon, ivBarcodeContentTypeIcon, tvLabel, tvBarcodeType, tvBarcodeContentType, tvDisplayValue, tvTimeStamp, tvLocationStamp, ivFavorite, ivEditLabel, RecyclerViewType.SCAN_PREVIEW, unit -> kotlin.Unit.INSTANCE, unit -> kotlin.Unit.INSTANCE);
            // Returning here means multiple-scan results are not inserted into BarcodeRepository
            // by this method.
            return;
        }
        // Single-scan order: notify the fragment, persist the item, then open the detail screen
        // for the same object.
        this.fragment.onNewScan();
        BarcodeRepository.INSTANCE.insert(scannedBarcodeData);
        AdFunctionKt.showBarcodeDetailFragment(this.activity, scannedBarcodeData);
    }
}
