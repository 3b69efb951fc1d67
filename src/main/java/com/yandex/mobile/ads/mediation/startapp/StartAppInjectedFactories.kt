package com.yandex.mobile.ads.mediation.startapp

// Injected into the adapters by their constructors; the adapters call none of their members.

class StartAppAdapterInfoProvider

class StartAppBannerFactory

class StartAppBannerListenerFactory

class StartAppAdFactory

class StartAppListenerFactory

class StartAppRewardedAdListenerFactory

class StartAppRewardedVideoListenerFactory
