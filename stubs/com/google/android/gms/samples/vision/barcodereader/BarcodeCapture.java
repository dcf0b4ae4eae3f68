// Stand-in for the camera barcode reader library's BarcodeCapture fragment: shows a preview placeholder and opens the device camera; codes reach the app only through barcodeRetriever.onScanned.
package com.google.android.gms.samples.vision.barcodereader;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.garvezo.qr.code.scanner.R;
import com.google.android.gms.samples.vision.barcodereader.ui.camera.CameraSource;
import com.google.android.gms.samples.vision.barcodereader.ui.camera.CameraSourcePreview;

import barcode.reader.callback.Callback;

/**
 * The host sets its options in the public fields, then calls startCamera (first start) or
 * refresh (restart).
 * Whoever plays the camera hands each read code to {@code barcodeRetriever.onScanned}.
 */
public class BarcodeCapture extends Fragment {

    /** The host's result callback. */
    public Callback barcodeRetriever;
    /** Host options, kept as set (the app sets them before each start). */
    public boolean shouldShowText;
    public boolean showDrawRect;
    public boolean q0;
    public boolean p0;
    public int cameraFacing;
    /** Flash on. */
    public boolean showFlash;
    /** The camera source: null until started and again after release. */
    public CameraSource mCameraSource;

    /** The preview sits in a frame: the host's layout gives the fragment's own view its id. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        CameraSourcePreview preview = new CameraSourcePreview(inflater.getContext());
        preview.setId(R.id.preview);
        frame.addView(preview, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return frame;
    }

    /**
     * Opens the camera with the current flash state; on failure mCameraSource stays null and
     * barcodeRetriever hears why.
     */
    public void startCamera(boolean autoFocus) {
        releaseCamera();
        try {
            mCameraSource = CameraSource.open(showFlash);
        } catch (RuntimeException e) {
            mCameraSource = null;
            if (barcodeRetriever != null) {
                barcodeRetriever.onScanError("Cannot open camera: " + e.getMessage());
            }
        }
    }

    /** Restarts with the current settings: applies the flash state again (opens the camera if it is not open). */
    public void refresh(boolean forceRefresh) {
        if (mCameraSource == null || mCameraSource.mCamera == null) {
            startCamera(forceRefresh);
            return;
        }
        mCameraSource.setFlash(showFlash);
    }

    @Override
    public void onPause() {
        super.onPause();
        releaseCamera();
    }

    @Override
    public void onDestroyView() {
        releaseCamera();
        super.onDestroyView();
    }

    private void releaseCamera() {
        CameraSource source = mCameraSource;
        mCameraSource = null;
        if (source != null) {
            source.release();
        }
    }
}
