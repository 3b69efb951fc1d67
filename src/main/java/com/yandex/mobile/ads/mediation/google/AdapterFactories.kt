package com.yandex.mobile.ads.mediation.google

// Taken by the adapters' constructors but never called: the adapters build their views,
// controllers and listeners directly, so these hold no members.

class ViewListenerFactory

class AdMobAdViewFactory

class AdManagerAdViewFactory

class AdMobAdControllerFactory

class AdManagerAdControllerFactory

class NativeAdOptionsFactory
