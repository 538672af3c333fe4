// Stand-in for Yandex Metrica (com.yandex.metrica), analytics: logs resumed activities.
package com.yandex.metrica

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log

class YandexMetricaConfig private constructor(val apiKey: String) {
    class Builder(private val apiKey: String) {
        fun build() = YandexMetricaConfig(apiKey)
    }

    companion object {
        fun newConfigBuilder(apiKey: String) = Builder(apiKey)
    }
}

object YandexMetrica {
    private var config: YandexMetricaConfig? = null

    fun activate(context: Context, config: YandexMetricaConfig) {
        this.config = config
    }

    fun enableActivityAutoTracking(application: Application) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                // Only writes a log line with the stored API key. Yandex Metrica's auto-tracking
                // reports sessions to its servers instead.
                Log.i("YandexMetrica", "${config?.apiKey}: resumed ${activity.javaClass.simpleName}")
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }
}
