/*
 * Toggles an item's favorite flag on tap. After optional haptic feedback it flips isFavorite,
 * saves the item through BarcodeRepository, asks the FavoriteIconUpdater to redraw, and shows a
 * short toast worded from the new value.
 */
package app.ui.barcode;

import android.app.Activity;
import android.view.View;

import com.garvezo.qr.code.scanner.adutils.AdFunctionKt;
import com.garvezo.qr.code.scanner.model.data.BarcodeData;
import com.garvezo.qr.code.scanner.ui.d_recycler_view.FavoriteIconUpdater;

import app.barcode.store.BarcodeRepository;

public final class FavoriteClickListener implements View.OnClickListener {
    public final Activity activity;
    public final BarcodeData barcodeData;
    public final FavoriteIconUpdater favoriteIconUpdater;

    @Override
    public final void onClick(View view) {
        if (AdFunctionKt.isVibrateEnabled(activity)) {
            AdFunctionKt.doHaptic(view);
        }
        // toggling favorite
        barcodeData.isFavorite = !barcodeData.isFavorite;
        // Saving comes before the icon update and the toast, so both reflect the value just
        // stored; for example, a flip to true leads to "Added to favorites".
        BarcodeRepository.INSTANCE.update(barcodeData);
        favoriteIconUpdater.invoke();
        AdFunctionKt.showShortToast(activity,
                barcodeData.isFavorite ? "Added to favorites" : "Removed from favorites");
    }

    public FavoriteClickListener(Activity activity, BarcodeData barcodeData,
            FavoriteIconUpdater favoriteIconUpdater) {
        this.activity = activity;
        this.barcodeData = barcodeData;
        this.favoriteIconUpdater = favoriteIconUpdater;
    }
}
