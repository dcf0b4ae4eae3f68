/*
 * Sets a row's star icon from the barcode's favorite flag when invoked as a function. It reads
 * isFavorite at call time, not at construction, so invoking it again after the flag changes shows
 * the new state: true picks the filled star, false the outline star.
 */
package com.garvezo.qr.code.scanner.ui.d_recycler_view

import android.app.Activity
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.garvezo.qr.code.scanner.R
import com.garvezo.qr.code.scanner.model.data.BarcodeData

internal class FavoriteIconUpdater(
    private val imageView: ImageView,
    private val activity: Activity,
    private val barcodeData: BarcodeData
) : () -> Unit {
    private fun updateFavoriteIcon() {
        val currentDrawable =
            ContextCompat.getDrawable(
                activity, if (barcodeData.isFavorite) R.drawable.icons8_star_filled_100
                else R.drawable.icons8_star_100
            )
        imageView.setImageDrawable(currentDrawable)
    }

    override fun invoke() {
        updateFavoriteIcon()
    }

}
