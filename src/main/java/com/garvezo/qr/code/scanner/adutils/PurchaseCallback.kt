/*
 * Holds the list callback that InitializeRunnable passes to QueryPurchasesRequest; its body takes
 * no action.
 */
package com.garvezo.qr.code.scanner.adutils

internal val PurchaseCallback: (List<*>) -> Unit = {

}
