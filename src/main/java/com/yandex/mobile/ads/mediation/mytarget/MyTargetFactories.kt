package com.yandex.mobile.ads.mediation.mytarget

// The adapters take these factories in their constructors but build the parser, the configurator,
// the ad and its listener directly, so no member of them is called.

class MyTargetDataParserFactory

class MyTargetRequestParametersConfiguratorFactory

class MyTargetInterstitialAdFactory

class MyTargetAdListenerFactory

class MyTargetRewardedAdFactory

class MyTargetRewardedAdListenerFactory
