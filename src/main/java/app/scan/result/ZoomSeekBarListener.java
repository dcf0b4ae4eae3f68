/*
 * Turns seek bar movement into camera zoom for the scan fragment. Each progress change scales the
 * bar position to the camera's zoom index range and applies that index through the camera
 * parameters. It then writes the matching zoom ratio into the tvZoomInformation label.
 */
package app.scan.result;

import android.hardware.Camera;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.samples.vision.barcodereader.BarcodeCapture;
import com.garvezo.qr.code.scanner.R;
import com.garvezo.qr.code.scanner.ui.a_main_activity.c_scan.ScanFragment;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import kotlin.jvm.internal.Intrinsics;

public final class ZoomSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final SeekBar seekBar;
    public final ScanFragment fragment;

    public ZoomSeekBarListener(SeekBar seekBar, ScanFragment scanFragment) {
        this.seekBar = seekBar;
        this.fragment = scanFragment;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        BarcodeCapture barcodeCapture = this.fragment.barcodeCapture;
        // Unlike a closed camera below, a missing capture throws instead of being ignored.
        if (barcodeCapture == null) {
            Intrinsics.throwUninitializedPropertyAccessException("barcodeCapture");
            throw null;
        }
        Camera camera = barcodeCapture.mCameraSource.mCamera;
        // With no open camera the change does nothing: the bar moves, but the zoom and the label
        // stay as they were.
        if (camera != null) {
            double d = (double) progress;
            double max = (double) this.seekBar.getMax();
            Double.isNaN(d);
            Double.isNaN(max);
            d /= max;
            Camera.Parameters parameters = camera.getParameters();
            Intrinsics.checkNotNullExpressionValue(parameters, "parameters");
            max = (double) parameters.getMaxZoom();
            Double.isNaN(max);
            // Map the seek bar position onto the camera's zoom steps
            int zoomIndex = (int) (d * max);
            NumberFormat numberFormat = DecimalFormat.getInstance();
            // Fixing both limits at 2 prints 1x as "1.00"; the decimal separator follows the
            // default locale.
            numberFormat.setMaximumFractionDigits(2);
            numberFormat.setMinimumFractionDigits(2);
            Intrinsics.checkNotNullExpressionValue(numberFormat, "DecimalFormat.getInstanc\u2026actionDigits = fraction\n}");
            Camera.Parameters param = camera.getParameters();
            Intrinsics.checkNotNullExpressionValue(param, "parameters");
            // Camera zoom ratios are in hundredths, so an entry of 250 becomes 2.5 and prints as
            // "2.50".
            d = ((Number) param.getZoomRatios().get(zoomIndex)).doubleValue() / 100.0d;
            String zoomUnit = numberFormat.format(d);
            // The parameters are fetched again, given the new index and written back, which
            // applies the zoom.
            parameters = camera.getParameters();
            parameters.setZoom(zoomIndex);
            camera.setParameters(parameters);
            String str = " Zoom: " + zoomUnit + "x ";
            TextView tvZoomInformation = (TextView) this.fragment.findCachedView(R.id.tvZoomInformation);
            Intrinsics.checkNotNullExpressionValue(tvZoomInformation, "tvZoomInformation");
            tvZoomInformation.setText(str);
        }
    }

    /**
     * Only progress changes matter; the start and end of a touch need no handling.
     */
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
