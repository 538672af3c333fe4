// Stand-in for the Facebook SDK (com.facebook), an ad service: its init does nothing here.
package com.facebook

object FacebookSdk {
    fun setAutoInitEnabled(flag: Boolean) {}

    fun fullyInitialize() {}
}
