/*
 * Writes a location's latitude and longitude into a TextView, joined by a comma and a space, when
 * invoked. For example, latitude 52.5 and longitude 13.4 show as "52.5, 13.4".
 */
package com.garvezo.qr.code.scanner.ui.d_recycler_view

import android.location.Location
import android.widget.TextView

internal class LocationTextUpdater(private val location: Location, private val textView: TextView) :
    () -> Unit {
    private fun updateLocation() {
        val sb = StringBuilder()
        sb.append(location.latitude)
        sb.append(", ")
        sb.append(location.longitude)
        val textView1 = textView
        textView1.text = sb.toString()
    }

    override fun invoke() {
        updateLocation()
    }

}
