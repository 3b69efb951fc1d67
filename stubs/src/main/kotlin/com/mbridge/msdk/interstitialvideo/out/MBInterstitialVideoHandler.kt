// Stand-in for the Mintegral SDK (ad service, not rebuilt): interstitial video handlers, which load and
// show as the reward video handlers do (the caller's listener decides what a completed view means).
package com.mbridge.msdk.interstitialvideo.out

typealias MBInterstitialVideoHandler = com.mbridge.msdk.out.MBRewardVideoHandler

typealias MBBidInterstitialVideoHandler = com.mbridge.msdk.out.MBBidRewardVideoHandler
