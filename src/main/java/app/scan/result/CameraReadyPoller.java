/*
 * Polls on a handler until the scan fragment's camera is open, then sets up the camera-dependent
 * controls once. A successful run shows the zoom controls when the camera reports at least one
 * zoom ratio. It also shows or hides the flash button by flash support and records on the fragment
 * which camera facings the device has. While the camera is not open, or when any step throws, the
 * runnable reposts itself after 500 ms. The fragment and handler come from the caller; this class
 * reads the capture state and writes the fragment's flags and views.
 */
package app.scan.result;

import android.hardware.Camera;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.samples.vision.barcodereader.BarcodeCapture;
import com.garvezo.qr.code.scanner.R;
import com.garvezo.qr.code.scanner.adutils.AdFunctionKt;
import com.garvezo.qr.code.scanner.ui.a_main_activity.c_scan.ScanFragment;

import info.hoang8f.widget.FButton;

import java.util.Collection;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class CameraReadyPoller implements Runnable {
    public final ScanFragment fragment;
    public final Handler handler;

    @Override
    public final void run() {
        try {
            // Read anew on every run, since the capture's camera may open between polls.
            BarcodeCapture barcodeCapture = this.fragment.barcodeCapture;
            if (barcodeCapture != null) {
                Camera camera = barcodeCapture.mCameraSource.mCamera;
                if (camera != null) {
                    if (camera.getParameters() != null) {
                        Camera.Parameters parameters = camera.getParameters();
                        Intrinsics.checkNotNullExpressionValue(parameters, "cam.parameters");
                        if (parameters.getZoomRatios() != null) {
                            Camera.Parameters zoomParameters = camera.getParameters();
                            Intrinsics.checkNotNullExpressionValue(zoomParameters, "cam.parameters");
                            Collection<Integer> zoomRatios = zoomParameters.getZoomRatios();
                            Intrinsics.checkNotNullExpressionValue(zoomRatios, "cam.parameters.zoomRatios");
                            // A missing or empty zoom-ratio list leaves the zoom controls
                            // untouched.
                            if (!zoomRatios.isEmpty()) {
                                this.fragment.showZoomControls();
                            }
                        }
                    }
                    // Kept on the fragment so other code can check flash support without querying
                    // the camera again.
                    this.fragment.hasFlashSetting = AdFunctionKt.hasFlash(camera);
                    Button flashButton = (FButton) this.fragment.findCachedView(R.id.btFlash);
                    Intrinsics.checkNotNullExpressionValue(flashButton, "btFlash");
                    // Without flash the button is gone, so it takes no space.
                    flashButton.setVisibility(this.fragment.hasFlashSetting ? View.VISIBLE : View.GONE);
                    ScanFragment cameraFragment = this.fragment;
                    Objects.requireNonNull(cameraFragment);
                    int numberOfCameras = Camera.getNumberOfCameras();
                    // A back camera sets hasBackCamera and a front camera sets hasFrontCamera.
                    // Other facings are ignored, and flags are only ever set to true here.
                    for (int cameraId = 0; cameraId < numberOfCameras; cameraId++) {
                        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                        Camera.getCameraInfo(cameraId, cameraInfo);
                        int facing = cameraInfo.facing;
                        if (facing != Camera.CameraInfo.CAMERA_FACING_BACK) {
                            if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                                cameraFragment.hasFrontCamera = true;
                            }
                        } else {
                            cameraFragment.hasBackCamera = true;
                        }
                    }
                    // Returning without reposting ends the polling once the camera has been
                    // handled.
                    return;
                }
                // Camera not opened yet, try again later
                this.handler.postDelayed(this, 500L);
                return;
            }
            // This throws, and the catch below turns it into another retry, like the not-open
            // case.
            Intrinsics.throwUninitializedPropertyAccessException("barcodeCapture");
        } catch (Exception e) {
            // Any exception from the camera calls or view lookups schedules another attempt after
            // 500 ms; there is no retry cap.
            this.handler.postDelayed(this, 500L);
            return;
        }
        throw null;
    }

    /**
     * Retries are posted to this handler, so later runs execute on its thread.
     */
    public CameraReadyPoller(ScanFragment scanFragment, Handler handler) {
        this.fragment = scanFragment;
        this.handler = handler;
    }
}
