// Stand-in for the Chartboost SDK (ad service, not rebuilt): SDK start, consent, version and mediation data.
package com.chartboost.sdk

import android.content.Context

/** SDK entry point: it is started once with the app's id and signature before ads can cache. */
object Chartboost {

    private const val SDK_VERSION = "1.0.0"

    private var started = false
    private var userConsent: Boolean? = null

    /** Starts the SDK at once; a blank app id or signature fails with a [StartError]. */
    fun startWithAppId(context: Context, appId: String, appSignature: String, onStarted: (StartError?) -> Unit) {
        if (appId.isBlank() || appSignature.isBlank()) {
            onStarted(StartError("App id or app signature is blank for ${context.packageName}"))
        } else {
            started = true
            onStarted(null)
        }
    }

    fun isSdkStarted(): Boolean = started

    fun setUserConsent(context: Context, consent: Boolean) {
        userConsent = consent
    }

    fun getSDKVersion(): String = SDK_VERSION
}

/** The mediation that loads the ads, as the SDK records it. */
class Mediation(val name: String, val adapterVersion: String)

class StartError(val message: String)
