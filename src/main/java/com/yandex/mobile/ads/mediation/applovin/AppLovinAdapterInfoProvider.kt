package com.yandex.mobile.ads.mediation.applovin

import com.applovin.sdk.AppLovinSdk
import com.monetization.ads.mediation.base.MediatedAdapterInfo

/** Names the network of [networkType] and the adapter and SDK versions to the host. */
class AppLovinAdapterInfoProvider(private val networkType: AdapterType) {

    enum class AdapterType(val networkName: String) {
        APPLOVIN("applovin"),
        APPLOVIN_MAX("applovin_max"),
    }

    fun getAdapterInfo(): MediatedAdapterInfo = MediatedAdapterInfo.Builder()
        .setAdapterVersion(ADAPTER_VERSION)
        .setNetworkName(networkType.networkName)
        .setNetworkSdkVersion(AppLovinSdk.VERSION)
        .build()

    private companion object {
        const val ADAPTER_VERSION = "12.6.1.0"
    }
}
