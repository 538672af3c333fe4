// Stand-in for the Facebook SDK (com.facebook), an ad service: keeps its init state.
package com.facebook

object FacebookSdk {
    private var autoInitEnabled = false
    private var initialized = false

    fun setAutoInitEnabled(flag: Boolean) {
        autoInitEnabled = flag
    }

    fun fullyInitialize() {
        initialized = true
    }
}
