// Stand-in for the Bigo Ads SDK (ad service, not rebuilt): SDK start, consent and bidder tokens.
package sg.bigo.ads

import android.content.Context
import java.util.Base64

/** Consent kinds the SDK takes. */
enum class ConsentOptions { GDPR }

object BigoAdSdk {

    const val SDK_VERSION = "5.1.0"

    /** The application context of a successful start; null until then. Loaders build their ads with it. */
    internal var context: Context? = null
        private set
    private var appId: String? = null
    private val consents = mutableMapOf<ConsentOptions, Boolean>()

    /** Told once the SDK has started. A start that fails (blank app id) never tells it. */
    fun interface InitListener {
        fun onInitialized()
    }

    fun initialize(context: Context, appId: String, listener: InitListener?) {
        if (appId.isBlank()) return
        this.context = context.applicationContext
        this.appId = appId
        listener?.onInitialized()
    }

    fun isInitialized(): Boolean = context != null

    fun setUserConsent(context: Context, option: ConsentOptions, consent: Boolean) {
        consents[option] = consent
    }

    /** A token made of the app, the slot, the size and the GDPR consent; null before the SDK has started. */
    fun getBidderToken(slotId: String, width: Int, height: Int): String? {
        val context = context ?: return null
        val gdpr = consents[ConsentOptions.GDPR]?.let { if (it) 1 else 0 } ?: ""
        val text = "${context.packageName}|$appId|$slotId|${width}x$height|gdpr=$gdpr"
        return Base64.getEncoder().encodeToString(text.toByteArray())
    }
}
