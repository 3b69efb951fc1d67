// Stand-in for the StartApp SDK (ad service, not rebuilt): per-request ad preferences.
package com.startapp.sdk.adsbase.model

open class AdPreferences {
    var age: Int? = null
}
