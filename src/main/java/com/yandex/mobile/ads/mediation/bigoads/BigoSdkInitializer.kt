package com.yandex.mobile.ads.mediation.bigoads

import android.content.Context
import sg.bigo.ads.BigoAdSdk

class BigoSdkInitializer {

    /** Starts the SDK for [appId]; [listener] hears once it is ready. */
    fun initialize(context: Context, appId: String, listener: BigoAdSdk.InitListener) {
        BigoAdSdk.initialize(context, appId, listener)
    }
}
