// Stand-in for the camera barcode reader library's CameraSource: owns the open android.hardware.Camera (field mCamera) and sets its flash.
package com.google.android.gms.samples.vision.barcodereader.ui.camera;

import android.hardware.Camera;

import java.util.List;

public class CameraSource {
    /** The open camera; null once released. */
    public Camera mCamera;

    /** Opens the back camera with the flash on or off; throws RuntimeException when none opens. */
    public static CameraSource open(boolean flashOn) {
        CameraSource source = new CameraSource();
        source.mCamera = Camera.open();
        source.setFlash(flashOn);
        return source;
    }

    /** Turns the torch on or off, when the camera lists flash modes. */
    public void setFlash(boolean on) {
        Camera.Parameters parameters = mCamera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            mCamera.setParameters(parameters);
        }
    }

    /** Closes the camera. */
    public void release() {
        mCamera.release();
        mCamera = null;
    }
}
