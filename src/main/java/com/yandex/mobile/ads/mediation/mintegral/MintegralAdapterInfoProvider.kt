package com.yandex.mobile.ads.mediation.mintegral

/** Held by the adapters, which build their adapter info themselves; nothing of it is called. */
internal class MintegralAdapterInfoProvider
