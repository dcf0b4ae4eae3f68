package app.ads.manager

object AdTestDeviceIds {
    /** Devices that get test ads; none are registered. */
    val testDeviceIds: List<String> = emptyList()
}
