package app.scan.result;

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

import h.m.b.m_2;

import app.util.arrays.f;

import unnamed.ItemCallbacks;

/**
 * Handles one detected barcode: an optional beep and haptic, then either adds it to the
 * multiple-scan list with a preview or saves it and opens its detail screen.
 */
public final class ScanResultUpdater implements Runnable {
    public final Barcode barcode;
    public final m_2 activity;

    public ScanResultUpdater(m_2 activity, ScanFragment scanFragment, Barcode barcode) {
        this.activity = activity;
        this.fragment = scanFragment;
        this.barcode = barcode;
    }

    public final ScanFragment fragment;

    @Override
    public final void run() {
        if (AdFunctionKt.isBeepSoundEnabled(this.activity)) {
            // The tone plays for 150 ms.
            BeepPlayer.toneGenerator.startTone(44, 150);
        }
        if (AdFunctionKt.isVibrateEnabled(this.activity)) {
            RelativeLayout rlMain = (RelativeLayout) this.activity.findViewById(R.id.rlMain);
            // If the layout has no rlMain view, the haptic is skipped without error.
            if (rlMain != null) {
                AdFunctionKt.doHaptic(rlMain);
            }
        }
        m_2 saveLocationHost = this.activity;
        f.e(saveLocationHost, "$this$spSaveLocation");
        if (AdFunctionKt.getMainPreferences(saveLocationHost).getBoolean("KEY_SP_SAVE_LOCATION_NEW", false)) {
            // The flag is read but its value is not used
            boolean locationReady = BeepPlayer.locationReady;
        }
        // This one object is used for the duplicate check, the list, the stored record and the
        // preview.
        BarcodeData scannedBarcodeData = new BarcodeData(0L, this.barcode, null, 0L, null, null, null, BarcodeSource.CAMERA, false, true, 365);
        m_2 multipleScanEnabled = this.activity;
        f.e(multipleScanEnabled, "$this$spMultipleScan");
        if (AdFunctionKt.getMainPreferences(multipleScanEnabled).getBoolean("KEY_SP_MULTIPLE_SCAN", false)) {
            // Duplicates are judged by BarcodeHelper.isSameBarcode. A repeat is not added and
            // onNewScan is not called, but the count text and preview below still refresh.
            boolean found = false;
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
            // The list is never empty here, so the text is "1 item scanned. Last item:" for one
            // entry and "3 items scanned. Last item:" for three.
            String pluralString = this.fragment.scannedItems.size() == 1 ? "item" : "items";
            String infoStr = this.fragment.scannedItems.size() + " " + pluralString + " scanned. Last item:";
            TextView tvInformation = (TextView) this.activity.findViewById(R.id.tvInformation);
            f.d(tvInformation, "tvInformation");
            tvInformation.setText(infoStr);
            LinearLayout llScannedInfo = (LinearLayout) this.activity.findViewById(R.id.llScannedInfo);
            f.d(llScannedInfo, "llScannedInfo");
            AdFunctionKt.makeVisible(llScannedInfo);
            // The preview shows the barcode just scanned even when it was a duplicate and was not
            // added.
            BarcodeData barcodeData = scannedBarcodeData;
            m_2 previewActivity = this.activity;
            f.d(previewActivity, "this");
            RelativeLayout rlItem = (RelativeLayout) this.activity.findViewById(R.id.rlItem);
            f.d(rlItem, "rlItem");
            CheckBox cbSelect = (CheckBox) this.activity.findViewById(R.id.cbSelect);
            f.d(cbSelect, "cbSelect");
            ImageView ivBarcodeTypeIcon = (ImageView) this.activity.findViewById(R.id.ivBarcodeTypeIcon);
            f.d(ivBarcodeTypeIcon, "ivBarcodeTypeIcon");
            ImageView ivBarcodeContentTypeIcon = (ImageView) this.activity.findViewById(R.id.ivBarcodeContentTypeIcon);
            f.d(ivBarcodeContentTypeIcon, "ivBarcodeContentTypeIcon");
            TextView tvLabel = (TextView) this.activity.findViewById(R.id.tvLabel);
            f.d(tvLabel, "tvLabel");
            TextView tvBarcodeType = (TextView) this.activity.findViewById(R.id.tvBarcodeType);
            f.d(tvBarcodeType, "tvBarcodeType");
            TextView tvBarcodeContentType = (TextView) this.activity.findViewById(R.id.tvBarcodeContentType);
            f.d(tvBarcodeContentType, "tvBarcodeContentType");
            TextView tvDisplayValue = (TextView) this.activity.findViewById(R.id.tvDisplayValue);
            f.d(tvDisplayValue, "tvDisplayValue");
            TextView tvTimeStamp = (TextView) this.activity.findViewById(R.id.tvTimeStamp);
            f.d(tvTimeStamp, "tvTimeStamp");
            TextView tvLocationStamp = (TextView) this.activity.findViewById(R.id.tvLocationStamp);
            f.d(tvLocationStamp, "tvLocationStamp");
            ImageView ivFavorite = (ImageView) this.activity.findViewById(R.id.ivFavorite);
            f.d(ivFavorite, "ivFavorite");
            ImageView ivEditLabel = (ImageView) this.activity.findViewById(R.id.ivEditLabel);
            f.d(ivEditLabel, "ivEditLabel");
            AdFunctionKt.bindBarcodeItemView(previewActivity, barcodeData, rlItem, cbSelect, ivBarcodeTypeIcon, ivBarcodeContentTypeIcon, tvLabel, tvBarcodeType, tvBarcodeContentType, tvDisplayValue, tvTimeStamp, tvLocationStamp, ivFavorite, ivEditLabel, RecyclerViewType.SCAN_PREVIEW, ItemCallbacks.onClick, ItemCallbacks.onLongClick);
            // In multiple-scan mode nothing is inserted into BarcodeRepository here; only the
            // single-scan path below stores the scan.
            return;
        }
        // Single-scan order: notify the fragment, store the scan, then open its detail screen.
        this.fragment.onNewScan();
        BarcodeRepository.instance.insert(scannedBarcodeData);
        AdFunctionKt.showBarcodeDetailFragment(this.activity, scannedBarcodeData);
    }
}
