/*
 * Robolectric tests that start splash_activity and check what it does by reading messages that
 * ShadowLog recorded under fixed tags, the next activity each shadow started, and shared process
 * state. The FirebaseDatabase singleton, the FirebaseMessaging topic set, the AppsFlyerLib
 * singleton and JVM system properties all persist from one test to the next. Results can therefore
 * depend on the order the tests run in. launch clears the log before each start, and nextStarted
 * waits for starts that happen after setup.
 */
package com.alsafen.neverever

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper.getMainLooper
import android.telephony.TelephonyManager
import android.view.ViewGroup
import android.widget.FrameLayout
import com.alsafen.neverever.activities.MainActivity
import com.alsafen.neverever.activities.PrivacyActivity
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.messaging.FirebaseMessaging
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AppTest {
    /**
     * Resolves to the path "KeyWord/KeyWord" in the shared database instance. A value set here in
     * one test is still there when a later test builds splash_activity.
     */
    private val keyWord = FirebaseDatabase.getInstance().getReference("KeyWord").child("KeyWord")

    /**
     * Returns message texts in the order they were recorded since the last ShadowLog.clear().
     * Tests that never call launch also see whatever was logged while the test application was set
     * up.
     */
    private fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    private fun launch(intent: Intent = Intent()): Activity {
        // Clearing first means assertions only count messages from this launch onward. Without it,
        // an earlier launch in the same test would add duplicates, such as a second country line.
        ShadowLog.clear()
        // setup() drives create, start, post-create, resume and visible. Anything the activity
        // logs or starts in those callbacks is already recorded when this returns.
        return Robolectric.buildActivity(splash_activity::class.java, intent).setup().get()
    }

    private fun nextStarted(activity: Activity): String? {
        // Polls for up to 5000 ms of wall-clock time and returns null if no start is seen by then.
        val deadline = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(getMainLooper()).idle()
            // nextStartedActivity removes the intent it returns from the shadow's queue. A later
            // call sees only starts made after this one, or null.
            shadowOf(activity).nextStartedActivity?.let { return it.component?.className }
            Thread.sleep(50)
        }
        return null
    }

    @Test
    fun pushSetupLogsTokenAndTopic() {
        shadowOf(getMainLooper()).idle()
        // single() throws unless exactly one "Token" message was logged.
        assertTrue(logs("Token").single().startsWith("FCM token: "))
        assertEquals(listOf("true"), logs("COMPLETE"))
        // topics is a process-wide set, so this passes only if "allWeb" is the sole topic ever
        // subscribed in this JVM.
        assertEquals(setOf("allWeb"), FirebaseMessaging.topics)
    }

    @Test
    fun attributionLogsEachKeyOnItsOwnLine() {
        val lines = logs("AppsFlyer_5.4.0")
        // Two lines means one per key of the conversion map that AppsFlyerLib passes to the
        // listener.
        assertEquals(2, lines.size)
        assertTrue(lines.contains("conversion_attribute:  af_status = Organic"))
        // The is_first_launch value is left unchecked because AppsFlyerLib is a singleton that
        // reports true only on its first startTracking. Later starts in the same process give
        // false.
        assertTrue(lines.any { it.startsWith("conversion_attribute:  is_first_launch = ") })
    }

    /** The README's start: -DKeyWord=... goes into the database. */
    @Test
    fun launcherOpensSplash() {
        // Without -DKeyWord, getProperty gives null, and setValue(null) removes the key, so a
        // listener gets an empty snapshot.
        keyWord.setValue(System.getProperty("KeyWord"))
        // The !! fails the test if the manifest declares no launcher activity.
        val intent = getApplication().packageManager.getLaunchIntentForPackage(getApplication().packageName)!!
        assertEquals(splash_activity::class.java.name, intent.component?.className)
        val activity = launch(intent)
        assertTrue(activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) is FrameLayout)
        // Only prints the outcome and asserts nothing; "opened null" means nothing was started
        // within the 5-second wait.
        println("opened ${nextStarted(activity)}")
    }

    @Test
    fun keyWordOpensPrivacyAtOnceOtherValueMainAfterDelay() {
        keyWord.setValue("SwitcherOn")
        val splash = Robolectric.buildActivity(splash_activity::class.java).setup()
        val activity = splash.get()
        // No idling is needed because addValueEventListener calls the listener at once with the
        // value already stored.
        assertEquals(PrivacyActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        keyWord.setValue("SwitcherOff")
        // setValue notifies listeners synchronously, yet no start is queued here. MainActivity is
        // expected only later, through nextStarted's looper idling.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(MainActivity::class.java.name, nextStarted(activity))
        splash.destroy()
        // After destroy, a new value must not start anything, so the listener must be removed or
        // ignored once the activity is gone.
        keyWord.setValue("SwitcherOn")
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun deferredAppLinkReachesCallbackOnlyWhenFound() {
        // AppLinkData.fetchDeferredAppLinkData reads this property. When it is set, the callback
        // gets a non-null link; when it is cleared, the callback gets null and nothing is logged.
        System.setProperty("facebook.deferredAppLink", "https://example.com/promo")
        launch()
        assertEquals(listOf("https://example.com/promo"), logs("!---FB PARAMS---!"))
        System.clearProperty("facebook.deferredAppLink")
        launch()
        assertEquals(listOf<String>(), logs("!---FB PARAMS---!"))
    }

    @Test
    fun dynamicLinkIsLoggedAndShortLinkFails() {
        launch(Intent(null, Uri.parse("https://example.page.link/?link=https%3A%2F%2Fexample.com%2Fitem%3Fcode%3D7")))
        assertEquals(listOf("dynamic link = https://example.com/item?code=7", "dynamic link params= [code]"), logs("TAG"))
        // This URL has no "link" parameter, so getDynamicLink returns a failed task and only the
        // failure line is logged.
        launch(Intent(null, Uri.parse("https://example.page.link/abc")))
        assertTrue(logs("TAG").single().startsWith("getDynamicLink:onFailure = short link"))
    }

    @Test
    fun simCountryIsLogged() {
        shadowOf(getApplication().getSystemService(TelephonyManager::class.java)).setSimCountryIso("de")
        launch()
        // Setting "de" on the shadow TelephonyManager must produce two identical country lines
        // from a single launch.
        assertEquals(listOf("de", "de"), logs("!---COUNTRY---!"))
    }

    @Test
    fun metricaReportsResumedActivity() {
        launch()
        // "YOUR_YANDEX_APP_ID" is the key passed to YandexMetrica.activate. simpleName yields
        // "splash_activity", and setup() resumes the activity exactly once.
        assertEquals(listOf("YOUR_YANDEX_APP_ID: resumed splash_activity"), logs("YandexMetrica"))
    }

    @Test
    fun fbKeeperReportsNoNullParams() {
        val done = mutableListOf<String>()
        val keeper = FBKeeper(object : FBKeeper.CallBack {
            override fun onDone(param: String) {
                done.add(param)
            }
        })
        // A null parameter must not reach onDone, so only the "x" call is recorded.
        keeper.setParams(null)
        keeper.setParams("x")
        assertEquals(listOf("x"), done)
    }
}
