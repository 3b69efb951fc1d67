// Stand-in for the AppNext SDK (ad service, not rebuilt): SDK start-up.
package com.appnext.base

import android.content.Context

object Appnext {
    /** Package name of the app that started the SDK; null until [init] runs. */
    internal var packageName: String? = null

    @JvmStatic
    fun init(context: Context) {
        packageName = context.packageName
    }
}
