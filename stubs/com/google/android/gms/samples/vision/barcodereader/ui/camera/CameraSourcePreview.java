// Stand-in for the camera barcode reader library's CameraSourcePreview: a dark placeholder panel with the word "Camera" where the live picture would be.
package com.google.android.gms.samples.vision.barcodereader.ui.camera;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class CameraSourcePreview extends FrameLayout {

    public CameraSourcePreview(Context context) {
        this(context, null);
    }

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0x21, 0x21, 0x21));
        TextView label = new TextView(context);
        label.setText("Camera");
        label.setTextColor(Color.rgb(0x9E, 0x9E, 0x9E));
        label.setTextSize(18f);
        label.setGravity(Gravity.CENTER);
        addView(label, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
