package kr.co.belrato.waug.main.collection

import android.app.Activity
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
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
import org.robolectric.shadows.ShadowDialog
import stubs.server.StandInServer

/** A member's collection (kept in Firestore) opens under its name with its items, or shows the empty state when it holds nothing; a new name given on it is kept, and an item unchecked on its card leaves it. */
@RunWith(RobolectricTestRunner::class)
class CollectionDetailActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    /** The collection the test keeps in Firestore; the store outlives the test, so it and its items are deleted after it (a later class's member1 would have them too). */
    private var kept: DocumentReference? = null

    @After fun tearDown() {
        kept?.let { c -> c.collection("contents").get().result.forEach { it.reference.delete() }; c.delete() }
        server.stop()
    }

    @Test
    fun showsTheCollection() {
        val screen = openCollection(101L to "activity", 21L to "magazine")
        val texts = Screens.waitFor(screen) { it.contains("Summer trip") && it.contains("Activity 101") }
        assertTrue(texts.toString() + server.state.log, texts.contains("Summer trip"))
        // its items, each under the title kept with it
        assertTrue(texts.toString(), texts.contains("Activity 101") && texts.contains("Magazine 21"))
        assertFalse(texts.toString(), texts.contains(context.getString(R.string.emptyCollectionTitle)))
    }

    @Test
    fun anEmptyCollectionShowsTheEmptyState() {
        val screen = openCollection()
        val empty = context.getString(R.string.emptyCollectionTitle)
        val texts = Screens.waitFor(screen) { it.contains(empty) }
        assertTrue(texts.toString(), texts.contains(empty))
    }

    @Test
    fun aRenameIsKeptInTheMembersCollection() {
        val screen = openCollection(101L to "activity")
        Screens.waitFor(screen) { it.contains("Activity 101") }
        // the name row takes taps once the member shows as the collection's owner: it opens the name sheet, where the new name is confirmed
        Screens.waitFor(screen, 15_000) { Screens.tap(screen.window.decorView, "Summer trip") }
        shadowOf(Looper.getMainLooper()).idle()
        val field = Screens.nodes(ShadowDialog.getLatestDialog().window!!.decorView).first { it.config.getOrNull(SemanticsActions.SetText) != null }
        field.config[SemanticsActions.SetText].action!!(AnnotatedString("Winter trip"))
        shadowOf(Looper.getMainLooper()).idle()
        ReviewSteps.tapInDialog(context.getString(R.string.confirm))
        Screens.waitFor(screen) { it.contains("Winter trip") }
        // the collection opened again shows the name the store now holds
        CollectionDetailActivity.start(context, screen.intent.getStringExtra("collectionDocumentId")!!)
        val again = Screens.idle(ActivityScenario.launch(shadowOf(context as android.app.Application).nextStartedActivity))
        val texts = Screens.waitFor(again) { it.contains("Winter trip") }
        assertTrue(texts.toString() + server.state.log, texts.contains("Winter trip") && !texts.contains("Summer trip"))
    }

    @Test
    fun anItemUncheckedOnItsCardLeavesTheCollection() {
        val screen = openCollection(101L to "activity", 21L to "magazine")
        // the bookmark on Activity 101's card (its one part that takes taps and shows no text) shows once the member shows as the collection's owner
        fun bookmark() = ReviewSteps.unlabelled(screen).firstOrNull { mark ->
            listOfNotNull(mark.parent, mark.parent?.parent).any { card -> card.children.any { c -> c.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Activity 101" } } }
        }
        Screens.waitFor(screen, 15_000) { bookmark() != null }
        bookmark()!!.config[SemanticsActions.OnClick].action!!()
        val texts = Screens.waitFor(screen) { !it.contains("Activity 101") }
        val kept = FirebaseFirestore.getInstance().collection("collections").document(screen.intent.getStringExtra("collectionDocumentId")!!)
            .collection("contents").get().result.map { it.getLong("id") }
        assertEquals(server.state.log.toString(), listOf(21L), kept)
        assertTrue(texts.toString(), !texts.contains("Activity 101") && texts.contains("Magazine 21"))
    }

    /** Keeps a collection of the signed-in member with [items] (id to type) in Firestore, as the app stores it, and opens it. */
    private fun openCollection(vararg items: Pair<Long, String>): Activity {
        AuthManager.saveToken(context, server.state.signIn("member1"))
        val owner = server.state.members.first { it.id == "member1" }.idx
        val documentId = "collection-${System.nanoTime()}"
        val collection = FirebaseFirestore.getInstance().collection("collections").document(documentId).also { kept = it }
        collection.set(mapOf("ownerId" to owner, "name" to "Summer trip", "image" to "", "count" to items.size.toLong(),
            "createdAt" to Timestamp.now(), "updatedAt" to Timestamp.now()))
        items.forEach { (id, type) ->
            collection.collection("contents").document().set(mapOf("ownerId" to owner, "id" to id, "image" to "", "title" to if (type == "activity") "Activity $id" else "Magazine $id",
                "type" to type, "collectionDocumentId" to documentId, "createdAt" to Timestamp.now()))
        }
        CollectionDetailActivity.start(context, documentId)
        return Screens.idle(ActivityScenario.launch(shadowOf(context as android.app.Application).nextStartedActivity))
    }

}
