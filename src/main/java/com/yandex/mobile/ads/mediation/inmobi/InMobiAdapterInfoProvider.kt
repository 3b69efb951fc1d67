/*
 * Reports the adapter to the host with a fixed adapter version and network name, and with the SDK
 * version read at call time.
 */
package com.yandex.mobile.ads.mediation.inmobi

import com.inmobi.sdk.InMobiSdk
import com.monetization.ads.mediation.base.MediatedAdapterInfo

class InMobiAdapterInfoProvider {

    fun getAdapterInfo(): MediatedAdapterInfo = MediatedAdapterInfo.Builder()
        .setAdapterVersion("10.7.4.0")
        .setNetworkName("inmobi")
        .setNetworkSdkVersion(InMobiSdk.getVersion())
        .build()
}
