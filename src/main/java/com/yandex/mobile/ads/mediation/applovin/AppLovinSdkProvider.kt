package com.yandex.mobile.ads.mediation.applovin

import android.content.Context
import com.applovin.sdk.AppLovinSdk

/** Shared SDK initializer and consent configurer for the AppLovin adapters. */
object AppLovinSdkProvider {

    private val sdkInitializer = SdkInitializer()
    private val consentConfigurer = ConsentConfigurer()

    fun getSdkInitializer() = sdkInitializer

    fun getConsentConfigurer() = consentConfigurer
}

class MaxSdkInitializer {

    /** Starts the SDK of [sdkKey] and hands it to [onReady]; a key the SDK refuses throws. */
    fun initialize(context: Context, sdkKey: String, onReady: (AppLovinSdk) -> Unit) {
        AppLovinSdk.getInstance(sdkKey, context).initializeSdk(onReady)
    }
}

class SdkInitializer(private val maxSdkInitializer: MaxSdkInitializer = MaxSdkInitializer()) {

    /** As [MaxSdkInitializer.initialize], handing the started SDK over wrapped. */
    fun initialize(context: Context, sdkKey: String, onReady: (AppLovinSdkWrapper) -> Unit) {
        maxSdkInitializer.initialize(context, sdkKey) { onReady(AppLovinSdkWrapper(it)) }
    }
}

/** Constructed by the MAX adapters; none of its members is called. */
class MaxInterstitialAdFactory
