package kr.co.belrato.waug.main.collection

import android.app.Activity
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** A member's collection (kept in Firestore) opens under its name with its items, or shows the empty state when it holds nothing. */
@RunWith(RobolectricTestRunner::class)
class CollectionDetailActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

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

    /** Keeps a collection of the signed-in member with [items] (id to type) in Firestore, as the app stores it, and opens it. */
    private fun openCollection(vararg items: Pair<Long, String>): Activity {
        AuthManager.saveToken(context, server.state.signIn("member1"))
        val owner = server.state.members.first { it.id == "member1" }.idx
        val documentId = "collection-${System.nanoTime()}"
        val collection = FirebaseFirestore.getInstance().collection("collections").document(documentId)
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
