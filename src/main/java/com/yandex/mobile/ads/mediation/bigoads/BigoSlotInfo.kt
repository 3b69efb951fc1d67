package com.yandex.mobile.ads.mediation.bigoads

/** The Bigo app id and ad slot id of one request. */
class BigoSlotInfo(val appId: String, val slotId: String)
