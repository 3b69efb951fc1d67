// Stand-in for the AppLovin SDK (ad service, not rebuilt): the SDK instance, its start-up and bidding token.
package com.applovin.sdk

import android.content.Context

/** One SDK instance for one SDK key. */
class AppLovinSdk private constructor(val sdkKey: String, val context: Context) {

    /** Starts the SDK; the stand-in is ready at once and calls back on the caller's thread. */
    fun initializeSdk(listener: (AppLovinSdk) -> Unit) = listener(this)

    /** A bidding token made from the app's package, the SDK key and the banner size, if any. */
    fun getBiddingToken(size: AppLovinAdSize?): String =
        listOfNotNull(context.packageName, sdkKey, size).joinToString(":")

    companion object {
        const val VERSION = "12.6.1"

        /** Fails with IllegalArgumentException for a blank or malformed key. */
        fun getInstance(sdkKey: String, context: Context): AppLovinSdk {
            require(isUsableId(sdkKey)) { "Invalid SDK key '$sdkKey'" }
            return AppLovinSdk(sdkKey, context)
        }
    }
}

/** An ad size in dp. */
class AppLovinAdSize(val width: Int, val height: Int) {
    override fun toString() = "${width}x$height"

    companion object {
        val BANNER = AppLovinAdSize(320, 50)
        val LEADER = AppLovinAdSize(728, 90)
        val MREC = AppLovinAdSize(300, 250)
    }
}

object AppLovinSdkUtils {
    fun dpToPx(context: Context, dp: Int): Int = Math.round(dp * context.resources.displayMetrics.density)
}

/** App-wide privacy values that every later ad request carries. */
object AppLovinPrivacySettings {
    var hasUserConsent: Boolean? = null
        private set

    fun setHasUserConsent(hasUserConsent: Boolean, context: Context) {
        this.hasUserConsent = hasUserConsent
    }
}

/** A zone id, ad unit id or SDK key that the ad server can serve: letters, digits, '_' and '-'. */
internal fun isUsableId(id: String) = id.isNotBlank() && id.all { it.isLetterOrDigit() || it == '_' || it == '-' }

/** The screen size of [context] in dp, the size of a full-screen ad. */
internal fun screenSize(context: Context) = context.resources.displayMetrics.let {
    AppLovinAdSize(Math.round(it.widthPixels / it.density), Math.round(it.heightPixels / it.density))
}
