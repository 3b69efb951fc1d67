/*
 * Holds one rewarded request's arguments so the Mintegral loader flow can run it later. load
 * passes all of them to the adapter, and an init failure goes straight to the host.
 */
package com.yandex.mobile.ads.mediation.rewarded

import android.app.Activity
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapterListener
import com.yandex.mobile.ads.mediation.mintegral.MintegralAdLoader
import com.yandex.mobile.ads.mediation.mintegral.MintegralRewardedAdListener

/** A rewarded load that [MintegralAdLoader] starts on [rewardedAdapter] once the SDK is initialized. */
internal class MintegralRewardedAd(
    private val rewardedAdapter: MintegralRewardedAdapter,
    private val context: Activity,
    private val placementId: String,
    private val unitId: String,
    private val rewardedAdListener: MintegralRewardedAdListener,
    private val bidToken: String?,
    private val mediatedAdapterListener: MediatedRewardedAdapterListener
) : MintegralAdLoader() {

    /**
     * Everything was captured at construction, so nothing comes from the loader here; bidToken is
     * passed on even when it is null.
     */
    override fun load() = rewardedAdapter.loadRewardedAd(context, placementId, unitId, rewardedAdListener, bidToken)

    /**
     * The SDK's message goes through convertToMediatedError, the same conversion
     * MintegralRewardedAdListener applies to load failures.
     */
    override fun onInitializationFailed(message: String) =
        mediatedAdapterListener.onRewardedAdFailedToLoad(rewardedAdapter.errorConverter.convertToMediatedError(message))
}
