// Stand-in for the myTarget SDK (an ad service, not rebuilt): plain behaviour computed from the request.
package com.my.target.common

/** Privacy flags that the SDK sends with every request. */
object MyTargetPrivacy {
    var userConsent: Boolean? = null
        private set
    var userAgeRestricted: Boolean = false
        private set

    @JvmStatic
    fun setUserConsent(consent: Boolean) {
        userConsent = consent
    }

    @JvmStatic
    fun setUserAgeRestricted(ageRestricted: Boolean) {
        userAgeRestricted = ageRestricted
    }
}
