package com.yandex.mobile.ads.mediation.google

// Injected by the adapters but never called: the adapters build their views, controllers,
// listeners and native options directly, so these hold no members.

class ViewListenerFactory

class AdMobAdViewFactory

class AdManagerAdViewFactory

class AdMobAdControllerFactory

class AdManagerAdControllerFactory

class NativeAdOptionsFactory
