/*
 * Stores one string and passes it to the callback whenever setParams gets a non-null value; null
 * is stored silently.
 */
package com.alsafen.neverever

class FBKeeper(private val callBack: CallBack) {
    private var params: String? = null
    fun setParams(params: String?) {
        this.params = params
        check()
    }

    private fun check() {
        if (params != null) {
            callBack.onDone(params!!)
        }
    }

    interface CallBack {
        fun onDone(param: String)
    }
}
