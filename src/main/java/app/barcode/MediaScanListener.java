/*
 * Stateless media-scanner completion listener, shared through one static instance; its empty body
 * ignores every scanned path and URI.
 */
package app.barcode;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public static final MediaScanListener instance;

    @Override
    public final void onScanCompleted(String path, Uri uri) {
    }

    static {
        instance = new MediaScanListener();
    }
}
