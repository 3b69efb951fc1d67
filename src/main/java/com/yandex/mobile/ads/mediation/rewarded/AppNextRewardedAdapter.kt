/*
 * Loads and shows an AppNext rewarded video, and routes its events to the mediation listener
 * through one AppNextRewardedCallbacks object. loadRewardedAd reads the placement id from the
 * extras and initializes AppNext. It then creates the callbacks and the video, passes consent if
 * present, registers the callbacks object for six event types and starts loading. isLoaded
 * delegates to the callbacks, and showRewardedAd shows the stored video only when that check is
 * true. The constructor takes its collaborators with defaults, so the @JvmOverloads no-argument
 * form builds fresh instances.
 */
package com.yandex.mobile.ads.mediation.rewarded

import android.app.Activity
import android.content.Context
import com.appnext.ads.fullscreen.RewardedVideo
import com.appnext.base.Appnext
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapter
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapterListener
import com.yandex.mobile.ads.mediation.appnext.AppNextAdapterErrorConverter
import com.yandex.mobile.ads.mediation.appnext.AppNextDataParser
import com.yandex.mobile.ads.mediation.appnext.AppNextDataParserFactory
import com.yandex.mobile.ads.mediation.appnext.AppNextPrivacyConfigurator
import com.yandex.mobile.ads.mediation.appnext.AppNextRewardedCallbacks
import com.yandex.mobile.ads.mediation.appnext.AppNextRewardedFactory
import com.yandex.mobile.ads.mediation.appnext.AppNextRewardedListenerFactory

class AppNextRewardedAdapter @JvmOverloads internal constructor(
    private val appNextAdapterErrorConverter: AppNextAdapterErrorConverter = AppNextAdapterErrorConverter(),
    private val appNextPrivacyConfigurator: AppNextPrivacyConfigurator = AppNextPrivacyConfigurator(),
    private val dataParserFactory: AppNextDataParserFactory = AppNextDataParserFactory(),
    private val rewardedFactory: AppNextRewardedFactory = AppNextRewardedFactory(),
    private val rewardedListenerFactory: AppNextRewardedListenerFactory = AppNextRewardedListenerFactory()
) : MediatedRewardedAdapter() {

    /**
     * Both fields are set during a load and read by showRewardedAd, isLoaded and onInvalidate.
     */
    private var rewardedVideo: RewardedVideo? = null
    private var callbacks: AppNextRewardedCallbacks? = null

    override fun isLoaded(): Boolean {
        // Null callbacks, before any load or after invalidation, count as not loaded.
        return callbacks?.isLoaded() ?: false
    }

    override fun loadRewardedAd(
        context: Context,
        mediatedRewardedAdapterListener: MediatedRewardedAdapterListener,
        localExtras: Map<String, Any?>,
        serverExtras: Map<String, String>
    ) {
        try {
            val dataParser = AppNextDataParser(
                localExtras, serverExtras
            )
            val placementId = dataParser.getPlacementId()

            // A missing placement id fails with code 2 before AppNext is initialized.
            if (placementId != null) {
                Appnext.init(context)

                with(AppNextRewardedCallbacks(
                    mediatedRewardedAdapterListener, appNextAdapterErrorConverter
                )) {
                    // Inside run, this is the video and this@with is the callbacks object; both
                    // are stored before loadAd, so onInvalidate can reach them even mid-load.
                    callbacks = this
                    RewardedVideo(context, placementId).run {
                        rewardedVideo = this

                        // Set only when the parser returns a consent value, and passed as that
                        // value's string form under the consent key.
                        dataParser.getUserConsent()?.let { consent ->
                            setParams("consent", consent.toString())
                        }

                        setMode("normal")
                        setOnAdClickedCallback(this@with)
                        setOnAdClosedCallback(this@with)
                        setOnAdErrorCallback(this@with)
                        setOnAdLoadedCallback(this@with)
                        setOnAdOpenedCallback(this@with)
                        setOnVideoEndedCallback(this@with)
                        setBackButtonCanClose(true)
                        // Called last, so every callback is registered before any load event can
                        // fire.
                        loadAd()
                    }
                }
            } else {
                mediatedRewardedAdapterListener.onRewardedAdFailedToLoad(
                    MediatedAdRequestError(
                        2, "Invalid ad request parameters"
                    )
                )
            }
        } catch (exception: Throwable) {
            // Thrown errors are reported with code 1, and fall back to a fixed message when the
            // exception has none.
            mediatedRewardedAdapterListener.onRewardedAdFailedToLoad(
                MediatedAdRequestError(
                    1, exception.message ?: "Unknown reason"
                )
            )
        }
    }

    override fun onInvalidate() {
        // Dropping the callbacks makes isLoaded false, which in turn blocks showRewardedAd.
        callbacks = null
        rewardedVideo?.let { video ->
            with(video) {
                // Each callback is unregistered before destroy, so the video no longer calls into
                // the dropped callbacks object.
                setOnAdClickedCallback(null)
                setOnAdClosedCallback(null)
                setOnAdErrorCallback(null)
                setOnAdLoadedCallback(null)
                setOnAdOpenedCallback(null)
                setOnVideoEndedCallback(null)
                destroy()
            }
        }
    }

    override fun showRewardedAd(activity: Activity) {
        if (isLoaded()) {
            rewardedVideo?.showAd()
        }
    }
}
