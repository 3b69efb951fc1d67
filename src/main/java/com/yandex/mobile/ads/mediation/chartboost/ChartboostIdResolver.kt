package com.yandex.mobile.ads.mediation.chartboost

class ChartboostIdResolver {

    /** The requested location, or "Default" when none is given. */
    fun resolveLocation(identifiers: ChartboostIdentifiers): String = identifiers.location ?: DEFAULT_LOCATION

    private companion object {
        const val DEFAULT_LOCATION = "Default"
    }
}
