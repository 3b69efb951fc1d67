/*
 * Reports the Google adapter's info to the host. The network name comes from the enum, and both
 * the SDK version and the adapter version come from MobileAds.VERSION.
 */
package com.yandex.mobile.ads.mediation.google

import com.google.android.gms.ads.MobileAds
import com.monetization.ads.mediation.base.MediatedAdapterInfo

class GoogleInfoProvider {

    fun getAdapterInfo(googleMediationNetwork: GoogleMediationNetwork): MediatedAdapterInfo =
        MediatedAdapterInfo.Builder()
            .setAdapterVersion(ADAPTER_VERSION)
            .setNetworkName(googleMediationNetwork.networkName)
            .setNetworkSdkVersion(MobileAds.VERSION)
            .build()

    private companion object {
        // The SDK version with ".0" appended.
        const val ADAPTER_VERSION = "${MobileAds.VERSION}.0"
    }
}
