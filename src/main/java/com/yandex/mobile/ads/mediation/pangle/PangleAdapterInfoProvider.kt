/*
 * Reports the network name and the Pangle SDK version; the adapter version is that version with
 * ".0" appended.
 */
package com.yandex.mobile.ads.mediation.pangle

import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import com.monetization.ads.mediation.base.MediatedAdapterInfo

class PangleAdapterInfoProvider {

    fun adapterInfo(): MediatedAdapterInfo = MediatedAdapterInfo.Builder()
        .setAdapterVersion("${PAGSdk.SDK_VERSION}.0")
        .setNetworkName("pangle")
        .setNetworkSdkVersion(PAGSdk.SDK_VERSION)
        .build()
}
