/*
 * Holds at most one SDK interstitial, created only after the SDK starts successfully. loadAd
 * parses the extras, maps them, resolves consent, starts the SDK, applies the age and consent
 * settings, and then creates and loads the ad. isLoaded and showAd read the ready state of that
 * ad, and onInvalidate forgets it.
 */
package com.yandex.mobile.ads.mediation.inmobi

import android.content.Context
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.sdk.InMobiSdk
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.base.MediatedAdapterInfo

/**
 * Loads, shows and releases one full-screen ad for the interstitial and rewarded adapters.
 * SDK events reach the host through the given [InMobiListenerAdapter]; failures met before the
 * SDK loads go to the given [InMobiErrorCallback].
 */
class InMobiFullscreenAdapter(
    private val initializer: InMobiInitializer,
    private val dataParser: InMobiDataParser,
    private val requestParamsMapper: InMobiRequestParamsMapper = InMobiRequestParamsMapper(),
    private val privacyConfigurator: InMobiPrivacyConfigurator = InMobiPrivacyConfigurator(),
    private val adapterInfoProvider: InMobiAdapterInfoProvider = InMobiAdapterInfoProvider(),
) {

    private var interstitial: InMobiInterstitial? = null

    fun getAdapterInfo(): MediatedAdapterInfo = adapterInfoProvider.getAdapterInfo()

    /**
     * False until the SDK start callback creates the ad, after onInvalidate, and while the created
     * ad is not ready.
     */
    fun isLoaded(): Boolean = interstitial?.isReady() == true

    fun loadAd(
        context: Context,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>,
        successListenerAdapter: InMobiListenerAdapter,
        failedCallback: InMobiErrorCallback
    ) {
        val requestParams = dataParser.parseRequestParams(localExtras, serverExtras)
        // Mapping fails when the account id is missing or the placement id is not a number, such
        // as "abc". The host then gets error code 2, and the method returns before the SDK is
        // started.
        val params = requestParamsMapper.mapParams(requestParams).getOrElse {
            failedCallback.onLoadFailed(MediatedAdRequestError(2, "Invalid ad request parameters"))
            return
        }
        // The same consent value goes to SDK start-up and later to setPartnerGDPRConsent.
        val consent = privacyConfigurator.configure(requestParams)
        initializer.init(
            context = context,
            accountId = params.accountId,
            consent = consent,
            onSuccess = {
                requestParams.ageRestrictedUser?.let { InMobiSdk.setIsAgeRestricted(it) }
                requestParams.userAge?.let { InMobiSdk.setAge(it.toInt()) }
                InMobiSdk.setPartnerGDPRConsent(consent)
                try {
                    // The ad is stored before load is called, so isLoaded and showAd can see it
                    // while the load runs. An exception from creating or loading the ad is
                    // reported with code 1.
                    InMobiInterstitial(context, params.placementId, successListenerAdapter)
                        .also { interstitial = it }
                        .load()
                } catch (ex: Exception) {
                    // The exception message may be null, so fixed text stands in for it.
                    failedCallback.onLoadFailed(MediatedAdRequestError(1, ex.message ?: "Unknown reason"))
                }
            },
            onError = { failedCallback.onLoadFailed(MediatedAdRequestError(1, it.message ?: "Unknown reason")) }
        )
    }

    /** Shows the ad only when it has loaded and was not shown yet. */
    fun showAd() {
        // A stored ad that is not ready is skipped silently, and the host gets no failure.
        interstitial?.takeIf { it.isReady() }?.show()
    }

    fun onInvalidate() {
        // Only the reference is dropped, and nothing is called on the SDK ad. Afterwards isLoaded
        // is false and showAd does nothing.
        interstitial = null
    }
}
