// Stand-in for the myTarget SDK (an ad service, not rebuilt): plain behaviour computed from the request.
package com.my.target.common

import android.content.Context

object MyTargetManager {
    const val VERSION = "5.27.1"

    /** A bidder token made from the app's package, the SDK version and, for banners, the size. */
    @JvmStatic
    fun getBidderToken(context: Context, size: String? = null): String =
        listOfNotNull(context.packageName, VERSION, size).joinToString(":")
}
