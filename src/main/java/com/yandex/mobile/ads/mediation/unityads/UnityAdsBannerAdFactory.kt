package com.yandex.mobile.ads.mediation.unityads

/** Injected into the banner adapter, which creates its BannerView itself; no member is called. */
class UnityAdsBannerAdFactory
