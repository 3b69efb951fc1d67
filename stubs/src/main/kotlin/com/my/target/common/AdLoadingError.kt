// Stand-in for the myTarget SDK (an ad service, not rebuilt): plain behaviour computed from the request.
package com.my.target.common

/** Why a load failed: the SDK's own code and message. */
class AdLoadingError(val code: Int, val message: String)
