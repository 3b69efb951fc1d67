/*
 * Describes the Bigo adapter to the host: its fixed version and network name, and the SDK version
 * read from the SDK itself.
 */
package com.yandex.mobile.ads.mediation.bigoads

import com.monetization.ads.mediation.base.MediatedAdapterInfo
import sg.bigo.ads.BigoAdSdk

class BigoAdapterInfoProvider {

    fun getAdapterInfo(): MediatedAdapterInfo = MediatedAdapterInfo.Builder()
        .setAdapterVersion(ADAPTER_VERSION)
        .setNetworkName(NETWORK_NAME)
        .setNetworkSdkVersion(BigoAdSdk.SDK_VERSION)
        .build()

    private companion object {
        const val ADAPTER_VERSION = "1.0.0"
        const val NETWORK_NAME = "bigoads"
    }
}
