/*
 * Reports the network name and the myTarget SDK version.
 */
package com.yandex.mobile.ads.mediation.mytarget

import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.my.target.common.MyTargetManager

class MyTargetAdapterInfoProvider {

    /**
     * Built anew on each read; the adapter version is the SDK version with ".0" appended.
     */
    val adapterInfo: MediatedAdapterInfo
        get() = MediatedAdapterInfo.Builder()
            .setAdapterVersion("${MyTargetManager.VERSION}.0")
            .setNetworkName("mytarget")
            .setNetworkSdkVersion(MyTargetManager.VERSION)
            .build()
}
