/*
 * Unlike the native listener it keeps no loaded state; a loaded banner view or an already
 * converted error is passed straight to the host listener.
 */
package com.yandex.mobile.ads.mediation.bigoads

import android.view.View
import com.monetization.ads.mediation.banner.MediatedBannerAdapter.MediatedBannerAdapterListener
import com.monetization.ads.mediation.base.MediatedAdRequestError
import sg.bigo.ads.api.AdError
import sg.bigo.ads.api.AdInteractionListener

/** Passes a Bigo banner's load result, impression and clicks on to the host. */
class BigoBannerListener(
    private val listener: MediatedBannerAdapterListener,
    private val errorFactory: BigoErrorFactory
) : AdInteractionListener {

    fun onAdLoaded(view: View) = listener.onAdLoaded(view)

    fun onAdFailedToLoad(error: MediatedAdRequestError) = listener.onAdFailedToLoad(error)

    /**
     * SDK errors are converted and then take the same path as errors built elsewhere, through
     * onAdFailedToLoad.
     */
    fun onAdError(error: AdError) = onAdFailedToLoad(errorFactory.convertToMediatedError(error))

    override fun onAdImpression() = listener.onAdImpression()

    override fun onAdClicked() = listener.onAdClicked()
}
