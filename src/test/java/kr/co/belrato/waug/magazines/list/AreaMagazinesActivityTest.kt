/*
 * Each test starts a fresh server and opens an area's magazine list through `openArea`, then reads
 * the screen as texts with `Screens`. One test narrows the list by tapping a category label, and
 * one taps a card and reads the started intent. The last writes a collection document for a
 * signed-in member to Firestore first. It then picks that collection from a card's mark in the
 * dialogs and opens the collection detail to find the magazine.
 */
package kr.co.belrato.waug.magazines.list

import android.app.Activity
import android.content.Context
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.magazines.detail.MagazineDetailActivity
import kr.co.belrato.waug.main.collection.CollectionDetailActivity
import kr.co.belrato.waug.reviews.ReviewSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StandInServer

/** An area's magazines: the server's paged list, narrowed to a category when one is chosen; a magazine opens its detail, and its collection mark adds it to a collection of the member. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class AreaMagazinesActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    /**
     * `start` records the intent on the application; this launches that recorded intent and
     * returns the settled screen.
     */
    private fun openArea(areaId: Long): Activity {
        AreaMagazinesActivity.start(context, areaId)
        return Screens.idle(ActivityScenario.launch(shadowOf(context as android.app.Application).nextStartedActivity))
    }

    @Test
    fun showsTheAreasMagazines() {
        val screen = openArea(1L)
        val texts = Screens.waitFor(screen) { it.contains("Magazine 10") && it.contains("Magazine 11") }
        assertTrue(texts.toString() + server.state.log, texts.contains("Area 1") && texts.contains("Magazine 10") && texts.contains("Magazine 11"))
        // Magazine 20 is not one of area 1's magazines, so it must not appear in area 1's list.
        assertFalse(texts.toString(), texts.contains("Magazine 20"))
    }

    @Test
    fun aCategoryShowsOnlyItsMagazines() {
        val screen = openArea(1L)
        Screens.waitFor(screen) { it.contains("Magazine 10") }
        // Magazine 11 is filed under Category 3, Magazine 10 under Category 2.
        assertTrue(Screens.tap(screen.window.decorView, "Category 3"))
        val texts = Screens.waitFor(screen) { !it.contains("Magazine 10") && it.contains("Magazine 11") }
        assertTrue(texts.toString() + server.state.log, texts.contains("Magazine 11") && !texts.contains("Magazine 10"))
    }

    @Test
    fun tappingAMagazineOpensItsDetail() {
        val screen = openArea(1L)
        Screens.waitFor(screen) { it.contains("Magazine 11") }
        assertTrue(Screens.tap(screen.window.decorView, "Magazine 11"))
        // The intent the card tap started, recorded on the list screen.
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(MagazineDetailActivity::class.java.name, next?.component?.className)
        // Any extra whose value prints as "11" passes, so the check does not rely on the name of
        // the id key.
        assertTrue(next.extras.toString(), next.extras!!.keySet().any { next.extras!!.get(it).toString() == "11" })
    }

    @Test
    fun aMagazineAddedToACollectionShowsInThatCollection() {
        // Signs in as member1 first, so the collection dialog can list that member's collections.
        AuthManager.saveToken(context, server.state.signIn("member1"))
        // The document's `ownerId` is the member's `idx`, not the login id.
        val owner = server.state.members.first { it.id == "member1" }.idx
        // The nanosecond suffix gives each run a new document id, so it never meets a document an
        // earlier run left.
        val documentId = "collection-${System.nanoTime()}"
        FirebaseFirestore.getInstance().collection("collections").document(documentId).set(mapOf("ownerId" to owner, "name" to "Summer trip",
            "image" to "", "count" to 0L, "createdAt" to Timestamp.now(), "updatedAt" to Timestamp.now()))
        val screen = openArea(1L)
        Screens.waitFor(screen) { it.contains("Magazine 11") }
        // the collection mark of the first card, Magazine 11's
        ReviewSteps.tapUnlabelled(screen, 0)
        // The dialog lists the member's collections by name. Picking one and applying adds the
        // magazine to it.
        ReviewSteps.tapInDialog("Summer trip")
        ReviewSteps.tapInDialog(context.getString(R.string.apply))
        // Opens the collection by the same document id written above.
        CollectionDetailActivity.start(context, documentId)
        val detail = Screens.idle(ActivityScenario.launch(shadowOf(context as android.app.Application).nextStartedActivity))
        val texts = Screens.waitFor(detail) { it.contains("Magazine 11") }
        // Both the collection's name and the added magazine must show on its detail.
        assertTrue(texts.toString(), texts.contains("Summer trip") && texts.contains("Magazine 11"))
    }
}
