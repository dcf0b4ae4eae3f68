/*
 * Lets the user pick an image, finds barcodes in it and routes the results. The button set up in
 * onViewCreated opens an image chooser with request code 99. onActivityResult then loads the
 * chosen bitmap and passes it, with a ScanCallback, to AdFunctionKt.scanBarcodes.
 * ScanCallback.onBarcodesDetected beeps or vibrates according to the settings, collects distinct
 * barcodes into the shared barcodes list, and opens either a detail screen or a selection screen.
 */
package com.garvezo.qr.code.scanner.ui.a_main_activity.b_gallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.ads.manager.AdManager;
import converter.BarcodeHelper;
import app.barcode.store.BarcodeRepository;
import app.barcode.BeepPlayer;

import com.google.android.gms.samples.vision.barcodereader.BarcodeGraphic;
import com.google.android.gms.vision.barcode.Barcode;
import com.garvezo.qr.code.scanner.R;
import com.garvezo.qr.code.scanner.adutils.AdFunctionKt;
import com.garvezo.qr.code.scanner.model.data.BarcodeData;
import com.garvezo.qr.code.scanner.model.data.BarcodeSource;

import androidx.fragment.app.FragmentActivity;

import info.hoang8f.widget.FButton;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import xyz.belvi.mobilevisionbarcodescanner.BarcodeRetriever;

public final class GalleryFragment extends Fragment {
    // Views already looked up, keyed by their id.
    public HashMap viewCache;
    /**
     * Distinct barcodes from the most recent image that had any. onBarcodesDetected clears and
     * refills this list, and the selection screen receives the list itself.
     */
    public final List<BarcodeData> barcodes = new ArrayList<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any throwable, including checked ones from decoding the picked image, is rethrown
        // unchanged through sneakyThrow instead of being wrapped.
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // 99 is the request code sent from the open-image button. A cancelled pick or missing
            // data does nothing.
            if (requestCode == 99 && resultCode == Activity.RESULT_OK && data != null) {
                Activity it = getActivity();
                if (it != null) {
                    try {
                        // getBitmap decodes the picked content Uri on this thread. A
                        // FileNotFoundException from an unreadable source shows a toast, while
                        // other IO errors reach the outer catch.
                        AdFunctionKt.scanBarcodes(
                                it,
                                MediaStore.Images.Media.getBitmap(it.getContentResolver(), data.getData()),
                                0,
                                new ScanCallback()
                        );
                    } catch (FileNotFoundException e) {
                        Toast.makeText(
                                this.getContext(),
                                "Failure delivering result. Can't read from source.",
                                Toast.LENGTH_SHORT
                        ).show();
                    }
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gallery, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache drops references to the destroyed views, so the next onViewCreated
        // looks them up in the new view.
        HashMap map = this.viewCache;
        if (map != null) {
            map.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View button = (View) this.viewCache.get(R.id.btOpenImage);
        if (button == null) {
            View root = this.getView();
            if (root == null) {
                button = null;
            } else {
                button = root.findViewById(R.id.btOpenImage);
                this.viewCache.put(R.id.btOpenImage, button);
            }
        }

        ((FButton) button).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // GET_CONTENT is the chooser's main intent, and PICK from the media store is added
                // as an extra initial option, so the user can pick from either source. Both are
                // limited to images.
                Intent getContentIntent = new Intent("android.intent.action.GET_CONTENT");
                getContentIntent.setType("image/*");
                Intent pickIntent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                pickIntent.setType("image/*");
                Intent chooserIntent = Intent.createChooser(getContentIntent, "Select Image With");
                chooserIntent.putExtra("android.intent.extra.INITIAL_INTENTS", new Intent[]{pickIntent});
                // Request code 99 must match the check in onActivityResult, or the result is
                // ignored.
                GalleryFragment.this.startActivityForResult(chooserIntent, 99);
            }
        });
    }

    // Rethrows checked exceptions (such as IOException from reading the image) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Only onBarcodesDetected does any work; the other callbacks are left empty.
     */
    public final class ScanCallback implements BarcodeRetriever {
        @Override
        public void onRetrieved(Barcode barcode) {
        }


        @Override
        public void onRetrievedFailed(String reason) {
        }

        @Override
        public void onRetrievedMultiple(Barcode closetToClick, List<BarcodeGraphic> list) {
        }

        /**
         * Feedback runs before the results are handled, so the beep and the vibration happen even
         * when no barcode is found.
         */
        public void onBarcodesDetected(SparseArray<Barcode> sparseArray) {
            Activity activity = GalleryFragment.this.getActivity();
            if (activity != null) {
                if (AdFunctionKt.isBeepSoundEnabled(activity)) {
                    // Plays tone type 44 for 150 milliseconds through the shared tone generator.
                    BeepPlayer.toneGenerator.startTone(44, 150);
                }

                if (AdFunctionKt.isVibrateEnabled(activity)) {
                    // Haptic feedback needs a view; if rlGallery is not in the activity's
                    // hierarchy, the vibration is skipped.
                    RelativeLayout layout = (RelativeLayout) activity.findViewById(R.id.rlGallery);
                    if (layout != null) {
                        AdFunctionKt.doHaptic(layout);
                    }
                }

                if (sparseArray.size() > 0) {
                    FragmentActivity hostActivity = GalleryFragment.this.getActivity();
                    if (hostActivity != null) {
                        // Called once per image that has a non-empty result, with the host
                        // activity and 2, before the list is rebuilt.
                        AdManager.INSTANCE.recordActionAndMaybeShow(hostActivity, 2);
                        // Results from the previous image are dropped before this image's results
                        // are added.
                        GalleryFragment.this.barcodes.clear();

                        int size = sparseArray.size();

                        for (int index = 0; index < size; ++index) {
                            Barcode barcode = sparseArray.valueAt(index);
                            if (AdFunctionKt.getMainPreferences(hostActivity).getBoolean("KEY_SP_SAVE_LOCATION_NEW", false)) {
                                boolean beepEnabled = BeepPlayer.beepEnabled;
                            }
                            BarcodeSource source = BarcodeSource.BITMAP;
                            BarcodeData barcodeData = new BarcodeData(0L, barcode, null, 0L, null, null, null, source, false, true, 365);
                            List list = GalleryFragment.this.barcodes;
                            // Linear duplicate check against the barcodes kept so far, where the
                            // first one kept wins. For example, three detections in which the
                            // second repeats the first leave two entries.
                            boolean isSame = false;
                            Iterator iterator = list.iterator();
                            while (true) {
                                boolean isBreak = true;
                                if (!iterator.hasNext()) {
                                    break;
                                }

                                Object element = iterator.next();
                                if (BarcodeHelper.isSameBarcode((BarcodeData) element, barcodeData)) {
                                    isSame = isBreak;
                                    break;
                                }
                            }
                            if (!isSame) {
                                GalleryFragment.this.barcodes.add(barcodeData);
                            }
                        }

                        for (BarcodeData data : GalleryFragment.this.barcodes) {
                        }

                        // The first detected barcode is always added to the empty list, so the
                        // list holds at least one entry. Exactly one entry goes to
                        // handleScanResult and then to the detail screen; two or more go to the
                        // selection screen.
                        if (GalleryFragment.this.barcodes.size() == 1) {
                            Object first = GalleryFragment.this.barcodes.get(0);
                            BarcodeRepository.ScanResultHelper.handleScanResult((BarcodeData) first);
                            AdFunctionKt.showBarcodeDetailFragment(hostActivity, GalleryFragment.this.barcodes.get(0));
                        } else {
                            AdFunctionKt.showScannedBarcodesSelectionActivity(hostActivity, GalleryFragment.this.barcodes);
                        }
                    }
                } else {
                    // An empty result shows a dialog with only an OK button, and barcodes keeps
                    // the previous scan's contents.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    AlertDialog.Builder params = builder;
                    params.setTitle("Not found");
                    params.setMessage("No barcodes found in image.");
                    params.setPositiveButton("OK", null);
                    builder.show();
                }

            }
        }

        @Override
        public void onPermissionRequestDenied() {
        }
    }
}
