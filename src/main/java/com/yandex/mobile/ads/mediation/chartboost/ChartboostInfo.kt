/*
 * Describes the adapter in two forms. The host gets an info record with the adapter version, the
 * network name and the SDK's own version. The SDK gets a Mediation object carrying the same
 * adapter version. The provider only forwards to a factory, which it builds itself by default.
 */
package com.yandex.mobile.ads.mediation.chartboost

import com.chartboost.sdk.Chartboost
import com.chartboost.sdk.Mediation
import com.monetization.ads.mediation.base.MediatedAdapterInfo

/** Builds what the adapters tell about themselves: to the host, and to the SDK as its mediation. */
class ChartboostInfoFactory {

    fun createAdapterInfo(): MediatedAdapterInfo = MediatedAdapterInfo.Builder()
        .setAdapterVersion(ADAPTER_VERSION)
        .setNetworkName(NETWORK_NAME)
        .setNetworkSdkVersion(Chartboost.getSDKVersion())
        .build()

    /**
     * Uses the same ADAPTER_VERSION as the host info, so both sides report one version.
     */
    fun createMediation(): Mediation = Mediation(MEDIATION_NAME, ADAPTER_VERSION)

    private companion object {
        const val ADAPTER_VERSION = "1.0.0"
        const val NETWORK_NAME = "chartboost"
        const val MEDIATION_NAME = "mediation"
    }
}

class ChartboostAdapterInfoProvider(
    private val infoFactory: ChartboostInfoFactory = ChartboostInfoFactory()
) {

    fun getAdapterInfo(): MediatedAdapterInfo = infoFactory.createAdapterInfo()

    fun getMediation(): Mediation = infoFactory.createMediation()
}
