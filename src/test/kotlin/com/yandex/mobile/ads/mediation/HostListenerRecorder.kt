package com.yandex.mobile.ads.mediation

import java.lang.reflect.Proxy

/** Stands for the host's listeners in tests: records each callback's name and its single argument. */
class HostListenerRecorder {
    val calls = mutableListOf<String>()
    val args = mutableListOf<Any?>()

    /** A listener of the host type [T] that records into [calls] and [args]. */
    inline fun <reified T> listener(): T = Proxy.newProxyInstance(
        T::class.java.classLoader, arrayOf(T::class.java)
    ) { _, method, arguments ->
        calls += method.name
        args += arguments?.singleOrNull()
        null
    } as T
}
