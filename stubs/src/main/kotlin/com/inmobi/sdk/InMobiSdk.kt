// Stand-in for the InMobi SDK (ad service, not rebuilt): SDK start-up, privacy settings and bidder tokens.
package com.inmobi.sdk

import android.content.Context

/** Reports the end of [InMobiSdk.init]: a null error means the SDK is ready. */
fun interface SdkInitializationListener {
    fun onInitializationComplete(error: Error?)
}

object InMobiSdk {

    const val VERSION = "10.7.4"

    private var accountId: String? = null
    private var ageRestricted: Boolean? = null
    private var age: Int? = null
    private var gdprConsent: Boolean? = null

    fun getVersion(): String = VERSION

    fun isSDKInitialized(): Boolean = accountId != null

    /** Starts the SDK for [accountId] at once; a blank account id fails. */
    fun init(context: Context, accountId: String, consent: Boolean?, listener: SdkInitializationListener) {
        if (accountId.isBlank()) {
            listener.onInitializationComplete(Error("Init failed (code 1): account id is blank"))
            return
        }
        this.accountId = accountId
        gdprConsent = consent
        listener.onInitializationComplete(null)
    }

    fun setIsAgeRestricted(isAgeRestricted: Boolean) {
        ageRestricted = isAgeRestricted
    }

    fun setAge(age: Int) {
        this.age = age
    }

    fun setPartnerGDPRConsent(consent: Boolean?) {
        gdprConsent = consent
    }

    /** A bid token made from the account, the app's package and the banner size, if any. */
    fun getToken(context: Context, size: String?): String =
        listOfNotNull(accountId, context.packageName, size).joinToString(":")
}
