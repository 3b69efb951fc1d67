package com.yandex.mobile.ads.mediation.appnext

// Collaborators that the adapters take in their constructors but call no member of.

class AppNextPrivacyConfigurator

class AppNextDataParserFactory

class AppNextBannerViewFactory

class AppNextBannerListenerFactory

class AppNextInterstitialFactory

class AppNextListenerFactory

class AppNextNativeFactory

class AppNextNativeListenerFactory

class AppNextAssetsCreatorFactory

class AppNextRewardedFactory

class AppNextRewardedListenerFactory
