package com.yandex.mobile.ads.mediation.mintegral

/** Held by the native adapter; nothing of it is called. */
internal class MintegralNativeAdProvider
