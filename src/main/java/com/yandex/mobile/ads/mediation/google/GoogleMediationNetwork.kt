package com.yandex.mobile.ads.mediation.google

/**
 * The Google network an adapter serves, with the name it gives the host in its adapter info.
 */
enum class GoogleMediationNetwork(val networkName: String) {
    ADMOB("admob"),
    ADMANAGER("admanager"),
}
