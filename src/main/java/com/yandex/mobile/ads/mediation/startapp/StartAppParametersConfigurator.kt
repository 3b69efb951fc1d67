package com.yandex.mobile.ads.mediation.startapp

import com.startapp.sdk.ads.nativead.NativeAdPreferences
import com.startapp.sdk.adsbase.SDKAdPreferences
import com.startapp.sdk.adsbase.model.AdPreferences

/** Turns the request's targeting into the SDK's preference objects. */
class StartAppParametersConfigurator(private val parser: MediationDataParser) {

    fun createSdkAdPreferences() = SDKAdPreferences().apply { age = parser.age }

    fun createAdPreferences() = AdPreferences().apply { age = parser.age }

    /** Native images are asked for as bitmaps, which the assets creator turns into drawables. */
    fun createNativeAdPreferences() = NativeAdPreferences().apply {
        age = parser.age
        isAutoBitmapDownload = true
    }
}

class StartAppParametersConfiguratorFactory {
    fun create(parser: MediationDataParser) = StartAppParametersConfigurator(parser)
}
