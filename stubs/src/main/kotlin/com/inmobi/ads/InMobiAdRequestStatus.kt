// Stand-in for the InMobi SDK (ad service, not rebuilt): the reason an ad request failed.
package com.inmobi.ads

class InMobiAdRequestStatus(val code: Int, val message: String) {

    companion object {
        const val INVALID_REQUEST = 2
    }
}
