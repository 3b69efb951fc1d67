package com.yandex.mobile.ads.mediation.vungle

/** Injected into the adapters, which build their adapter info themselves; no member is called. */
class VungleAdapterInfoProvider
