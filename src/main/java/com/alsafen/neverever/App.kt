/*
 * Sets up push messaging and install attribution when the process starts, before any activity. It
 * initializes Firebase, logs the instance ID token, subscribes the device to the "allWeb" topic,
 * then initializes AppsFlyer with a listener and starts tracking. Every callback result only goes
 * to Logcat; nothing is stored or handed to other classes.
 */
package com.alsafen.neverever

import android.app.Application
import android.util.Log
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging

class App : Application() {
    private val devKey = "YOUR_APPSFLYER_DEV_KEY"
    override fun onCreate() {
        super.onCreate()
        // The default FirebaseApp must exist before the FirebaseInstanceId and FirebaseMessaging
        // calls below use it.
        FirebaseApp.initializeApp(this)
        FirebaseInstanceId.getInstance().instanceId
            .addOnCompleteListener(OnCompleteListener { task ->
                if (!task.isSuccessful) {
                    // A failed request drops the token silently, so the non-null assertion on the
                    // result is only reached after success.
                    return@OnCompleteListener
                }

                // Get new Instance ID token
                val token = task.result!!.token
                Log.d("Token", "FCM token: $token")
            })
        // The subscription finishes asynchronously; only its success flag is logged, and a failure
        // is not retried here.
        FirebaseMessaging.getInstance().subscribeToTopic("allWeb")
            .addOnCompleteListener { task ->
                Log.d("COMPLETE", "${task.isSuccessful}")
            }

        // init registers the key and listener, so it has to come before startTracking begins
        // sending events.
        AppsFlyerLib.getInstance()
            .init(devKey,
                object : AppsFlyerConversionListener {
                    override fun onConversionDataSuccess(conversionData: Map<String, Any>?) {
                        // Null data logs nothing; map is used only for its side effect of one log
                        // line per entry.
                        conversionData?.map {
                            Log.i(
                                "AppsFlyer_5.4.0",
                                "conversion_attribute:  ${it.key} = ${it.value}"
                            )
                        }
                    }

                    override fun onConversionDataFail(errorMessage: String?) {
                        Log.e("AppsFlyer_5.4.0", "error onAttributionFailure :  $errorMessage")
                    }

                    override fun onAppOpenAttribution(conversionData: Map<String, String>?) {
                        conversionData?.map {
                            Log.d(
                                "AppsFlyer_5.4.0",
                                "onAppOpen_attribute: ${it.key} = ${it.value}"
                            )
                        }
                    }

                    override fun onAttributionFailure(errorMessage: String?) {
                        Log.e("AppsFlyer_5.4.0", "error onAttributionFailure :  $errorMessage")
                    }
                }, applicationContext
            )
        AppsFlyerLib.getInstance().startTracking(this)
    }

}
