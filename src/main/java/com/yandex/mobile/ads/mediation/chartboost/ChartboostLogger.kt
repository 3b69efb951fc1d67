/*
 * Writes info-level messages to the Android log under one fixed adapter tag.
 */
package com.yandex.mobile.ads.mediation.chartboost

import android.util.Log

object ChartboostLogger {

    private const val TAG = "ChartboostAdapter"

    fun logI(message: String) {
        Log.i(TAG, message)
    }
}
