/*
 * Acts as the launch screen: it starts analytics SDKs, then picks the next screen from a string in
 * Firebase Realtime Database. onCreate activates YandexMetrica and Facebook and builds an FBKeeper
 * that logs deferred app-link data. It then starts three async lookups: the deferred Facebook
 * link, the KeyWord read and the Firebase dynamic link. The KeyWord listener is added in
 * getKeyWord and removed in onDestroy. A stored value equal to keyWord opens PrivacyActivity at
 * once; any other value opens MainActivity after 1.5 s.
 */
package com.alsafen.neverever

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.telephony.TelephonyManager
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.facebook.FacebookSdk
import com.facebook.applinks.AppLinkData
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.alsafen.neverever.activities.MainActivity
import com.alsafen.neverever.activities.PrivacyActivity
import com.alsafen.neverever.utils.keyWord
import com.alsafen.neverever.utils.yandexAppId
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig

class splash_activity : AppCompatActivity() {
    /**
     * Nullable, so the deferred-link handler calls through it with ?.; it is assigned in onCreate
     * before initFacebook starts the fetch.
     */
    private var fbKeeper: FBKeeper? = null
    /**
     * Both lateinit fields are set in getKeyWord, and onDestroy reads them, so getKeyWord has to
     * run in onCreate first.
     */
    private lateinit var myRef: DatabaseReference
    private lateinit var keyWordListener: ValueEventListener


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splash_layout)
        val config = YandexMetricaConfig.newConfigBuilder(yandexAppId).build()
        YandexMetrica.activate(applicationContext, config)
        YandexMetrica.enableActivityAutoTracking(application)
        // The SDK is fully initialized here, before initFacebook calls AppLinkData.
        FacebookSdk.setAutoInitEnabled(true)
        FacebookSdk.fullyInitialize()
        // This keeper has to exist before initFacebook, because a fetched link is passed through
        // it.
        fbKeeper = FBKeeper(object : FBKeeper.CallBack {
            override fun onDone(param: String) {
                Log.d("!---FB PARAMS---!", param)
            }
        })
        initFacebook()
        getKeyWord()
        getCountry()
        handleDeepLink()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching stops database changes from reaching this activity once it is destroyed.
        myRef.removeEventListener(keyWordListener)
    }


    /**
     * Only logs the SIM's ISO country code; the value is not kept.
     */
    private fun getCountry(){
        val tm = getSystemService(Context.TELEPHONY_SERVICE)
                as TelephonyManager
        Log.d("!---COUNTRY---!", tm.simCountryIso)
    }

    private fun handleDeepLink() {
        FirebaseDynamicLinks.getInstance()
            .getDynamicLink(intent)
            .addOnSuccessListener(this) { pendingDynamicLinkData ->
                // Get deep link from result (may be null if no link is found)
                if (pendingDynamicLinkData != null) {
                    val deepLink = pendingDynamicLinkData.link
                    Log .d("TAG","dynamic link = $deepLink")
                    Log.d("TAG", "dynamic link params= "+deepLink?.queryParameterNames)
                    // Returns null when the link has no "code" parameter.
                    deepLink?.getQueryParameter("code")
                }
            }
            .addOnFailureListener(this) { e -> Log.d("TAG", "getDynamicLink:onFailure = ${e.message}") }
    }


    private fun getKeyWord(){
        val tm = getSystemService(Context.TELEPHONY_SERVICE)
                as TelephonyManager
        Log.d("!---COUNTRY---!", tm.simCountryIso)
        val database = FirebaseDatabase.getInstance()
        myRef = database.getReference("KeyWord").child("KeyWord")
       // This listener fires once on the first read and again on every later change to
       // KeyWord/KeyWord until the splash is destroyed, so each update can start another activity.
       keyWordListener = myRef .addValueEventListener(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // A missing node gives null, which takes the MainActivity branch unless keyWord is
                // also null.
                val value = dataSnapshot.getValue(String::class.java)
                // Kotlin == compares the strings exactly and is case-sensitive.
                if ( keyWord == value){
                    Log.d("!---KEY WORD---!", "SUCCESS")
                    val intent = Intent(this@splash_activity.baseContext, PrivacyActivity::class.java)
                    startActivity(intent)
                }
                else {

                    // The 1.5 s wait runs on a new thread so the main thread is not blocked; each
                    // non-matching update starts its own thread.
                    object : Thread() {
                        override fun run() {
                            try {
                                sleep(1500)
                                val intent = Intent(this@splash_activity.baseContext, MainActivity::class.java)
                                startActivity(intent)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }.start()
                }
            }

            // No activity is started here, so a cancelled read leaves the splash on screen.
            override fun onCancelled(error: DatabaseError) {
                Log.d("!!!---ERROR---!!!", "Failed to read value.", error.toException())
            }
        })
    }

    private fun initFacebook() {
        AppLinkData.fetchDeferredAppLinkData(applicationContext, object : AppLinkData.CompletionHandler {
            // Null means no deferred link was found, and then fbKeeper is left untouched.
            override fun onDeferredAppLinkDataFetched(appLinkData: AppLinkData?) {
                if (appLinkData != null) {
                    // Because targetUri is interpolated, a null URI still reaches onDone as the
                    // text "null".
                    fbKeeper?.setParams("${appLinkData.targetUri}")
                }
            }
        })
    }

}
