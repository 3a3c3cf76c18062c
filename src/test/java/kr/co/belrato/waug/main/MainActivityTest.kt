package kr.co.belrato.waug.main

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.navigation3.TabItem
import app.start.Screens
import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import kr.co.belrato.waug.auth.AuthManager
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import kr.co.belrato.waug.R
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import settings2.AppPreferences
import android.net.Uri
import app.di2.MessageStrings
import app.start.HostApplication
import co.ab180.airbridge.Airbridge
import stubs.server.StandInServer

/** The home tab as the splash opens it: the server's home feed, its newest activities first under the header (a refused feed keeps the one shown); the bottom bar's tabs switch the screen and show their content. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var server: StandInServer
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    /** The collection a test keeps in Firestore; the store outlives the test, so it is deleted after it (a later class's member1 would have it too). */
    private var kept: DocumentReference? = null

    @Before fun up() { server = StandInServer.startForApp() }
    @After fun down() { kept?.delete(); server.stop() }

    @Test
    fun homeTabShowsTheNewestActivities() {
        val newest = server.state.goods.sortedByDescending { it.addedAt }.take(2)
        val scenario = ActivityScenario.launch<Activity>(MainActivity.createIntent(app))
        val texts = Screens.waitFor(Screens.idle(scenario)) { newest.last().name in it }
        // closed here, so no task of this screen is left on the looper for the next test's screens
        scenario.close()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(texts.toString() + server.state.log, "New" in texts && newest.all { it.name in texts })
    }

    @Test
    fun theBottomTabsSwitchTheScreen() {
        val scenario = ActivityScenario.launch<Activity>(MainActivity.createIntent(app))
        val screen = Screens.idle(scenario)
        val newest = server.state.goods.maxBy { it.addedAt }.name
        Screens.waitFor(screen) { newest in it }
        Screens.tap(screen.window.decorView, app.getString(R.string.myTripTabTitle))
        val myTrip = Screens.waitFor(screen) { app.getString(R.string.vouchers_sign_in_title) in it && newest !in it }
        Screens.tap(screen.window.decorView, app.getString(R.string.magazineTabTitle))
        val magazines = Screens.waitFor(screen) { texts -> server.state.magazines.any { it.title in texts } && app.getString(R.string.vouchers_sign_in_title) !in texts }
        scenario.close()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(myTrip.toString(), app.getString(R.string.vouchers_sign_in_title) in myTrip && newest !in myTrip)
        assertTrue(magazines.toString(), server.state.magazines.any { it.title in magazines } && app.getString(R.string.vouchers_sign_in_title) !in magazines)
    }

    /** The home feed is read again when the tab comes back; a feed the server refuses (an area it doesn't hold) leaves the one shown: only a success replaces it. */
    @Test
    fun aRefusedHomeFeedKeepsTheFeedShown() {
        val scenario = ActivityScenario.launch<Activity>(MainActivity.createIntent(app))
        val screen = Screens.idle(scenario)
        val newest = server.state.goods.maxBy { it.addedAt }.name
        Screens.waitFor(screen) { newest in it }
        AppPreferences.create(app).setRecentlyAreaId(999L)
        Screens.tap(screen.window.decorView, app.getString(R.string.myTripTabTitle))
        Screens.waitFor(screen) { newest !in it }
        val asked = server.state.log.count { it == "GET /v3/main" }
        Screens.tap(screen.window.decorView, app.getString(R.string.homeTabTitle))
        Screens.waitFor(screen) { server.state.log.count { it == "GET /v3/main" } > asked }
        val texts = Screens.waitFor(screen, timeoutMs = 500) { false }
        scenario.close()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(server.state.log.toString(), server.state.log.count { it == "GET /v3/main" } > asked)
        assertTrue(texts.toString(), newest in texts)
    }

    /** A rotation keeps the tab the user chose: the launch intent's tab isn't applied again. */
    @Test
    fun theChosenTabStaysOnRecreation() {
        val scenario = ActivityScenario.launch<Activity>(MainActivity.createIntent(app))
        val newest = server.state.goods.maxBy { it.addedAt }.name
        Screens.waitFor(Screens.idle(scenario)) { newest in it }
        Screens.tap(Screens.idle(scenario).window.decorView, app.getString(R.string.myTripTabTitle))
        Screens.waitFor(Screens.idle(scenario)) { app.getString(R.string.vouchers_sign_in_title) in it }
        scenario.recreate()
        val texts = Screens.waitFor(Screens.idle(scenario), timeoutMs = 2_000) { newest in it }
        scenario.close()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(texts.toString(), app.getString(R.string.vouchers_sign_in_title) in texts && newest !in texts)
    }

    /** The Collection tab, signed in: the member's collections kept in Firestore. */
    @Test
    fun collectionTabShowsTheMembersCollections() {
        AuthManager.saveToken(app, server.state.signIn("member1"))
        val owner = server.state.members.first { it.id == "member1" }.idx
        kept = FirebaseFirestore.getInstance().collection("collections").document("collection-${System.nanoTime()}")
        kept!!.set(mapOf("ownerId" to owner,
            "name" to "Summer trip", "image" to "", "count" to 0L, "createdAt" to Timestamp.now(), "updatedAt" to Timestamp.now()))
        val scenario = ActivityScenario.launch<Activity>(MainActivity.createIntent(app))
        val screen = Screens.idle(scenario)
        Screens.tap(screen.window.decorView, app.getString(R.string.collectionTabTitle))
        val texts = Screens.waitFor(screen) { "Summer trip" in it }
        scenario.close()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(texts.toString() + server.state.log, "Summer trip" in texts)
    }

    /** A tab's intent (as a push or a link opens the main screen) starts on that tab: the Magazine tab with the server's magazines. */
    @Test
    fun aTabIntentOpensThatTab() {
        val scenario = ActivityScenario.launch<Activity>(MainActivity.createIntent(app, TabItem.MagazineTab))
        val texts = Screens.waitFor(Screens.idle(scenario)) { texts -> server.state.magazines.any { it.title in texts } }
        scenario.close()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(texts.toString(), server.state.magazines.any { it.title in texts })
    }

    /** An install from an Airbridge link: attribution hands the link on the app's first start (the application keeps it), and the home screen opens it. */
    @Test
    @Config(application = LinkedInstall::class)
    fun aDeferredLinkOpensItsScreen() {
        val screen = Screens.follow(MainActivity.createIntent(app), waitMs = 3_000)
        val goods = server.state.goods.first { it.id == 100L }.name
        val texts = Screens.waitFor(screen) { goods in it }
        assertTrue(texts.toString(), goods in texts && AppPreferences.create(app).getDeferredDeepLink().isEmpty())
    }

    /** The app installed from a link to goods 100: the SDK's server gives it that link. */
    class LinkedInstall : HostApplication() {
        override fun onCreate() {
            Airbridge.deferredDeeplink = Uri.parse("waugapp://${getString(MessageStrings.hostActivity)}/100")
            super.onCreate()
        }
    }
}
