/*
 * Describes the adapter to the host: its own version constant, the network name, and the version
 * string the Unity Ads SDK reports at the moment the info is built.
 */
package com.yandex.mobile.ads.mediation.unityads

import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.unity3d.ads.UnityAds

class UnityAdsAdapterInfoProvider {

    fun getAdapterInfo(): MediatedAdapterInfo = MediatedAdapterInfo.Builder()
        .setAdapterVersion(ADAPTER_VERSION)
        .setNetworkName(NETWORK_NAME)
        .setNetworkSdkVersion(UnityAds.getVersion())
        .build()

    private companion object {
        const val ADAPTER_VERSION = "4.12.2.0"
        const val NETWORK_NAME = "unityads"
    }
}
