package com.yandex.mobile.ads.mediation.bigoads

/** Handed to the adapters, which call none of its members. */
class BigoPrivacyConfigurator
