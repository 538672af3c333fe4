// Stand-in for the AppsFlyer SDK (com.appsflyer), ad attribution: every install is organic.
package com.appsflyer

import android.app.Application
import android.content.Context

interface AppsFlyerConversionListener {
    fun onConversionDataSuccess(conversionData: Map<String, Any>?)

    fun onConversionDataFail(errorMessage: String?)

    fun onAppOpenAttribution(conversionData: Map<String, String>?)

    fun onAttributionFailure(errorMessage: String?)
}

class AppsFlyerLib private constructor() {
    private var listener: AppsFlyerConversionListener? = null
    private var firstLaunch = true

    fun init(devKey: String, listener: AppsFlyerConversionListener?, context: Context): AppsFlyerLib {
        this.listener = listener
        return this
    }

    fun startTracking(application: Application) {
        // Calls the listener at once with a fixed organic map and ignores the dev key and context.
        // The AppsFlyer SDK fetches conversion data from its servers asynchronously.
        listener?.onConversionDataSuccess(mapOf("af_status" to "Organic", "is_first_launch" to firstLaunch))
        firstLaunch = false
    }

    companion object {
        private val instance = AppsFlyerLib()

        fun getInstance() = instance
    }
}
