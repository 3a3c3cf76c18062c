/*
 * Launches the photo viewer through ImageListActivity.launch, takes the intent it starts on the
 * application, and runs that intent in an ActivityScenario. With three photo URLs served by the
 * StandInServer, the viewer's RecyclerView adapter holds three items. With an empty list, the
 * activity ends up DESTROYED on its own.
 */
package kr.co.belrato.waug.ota

import android.app.Application
import android.app.Activity
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** The photo viewer the hotel and room screens open with their photos: every photo listed; none closes it. */
@RunWith(RobolectricTestRunner::class)
class ImageListActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    private fun launched(photos: List<String>): ActivityScenario<Activity> {
        // launch only starts an activity from the application context, so the intent is collected
        // afterwards from the application's shadow.
        ImageListActivity.launch(app, ArrayList(photos), 0)
        // The looper is idled right after launching, so a viewer that closes itself has reached
        // DESTROYED before its state is read.
        return ActivityScenario.launch<Activity>(shadowOf(app).nextStartedActivity).also { shadowOf(Looper.getMainLooper()).idle() }
    }

    @Test
    fun showsEveryPhoto() {
        val photos = listOf("a.jpg", "b.jpg", "c.jpg").map { "${server.baseUrl}photos/$it" }
        val viewer = Screens.idle(launched(photos))
        assertEquals(3, viewer.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)
    }

    @Test
    fun closesWithoutPhotos() {
        // DESTROYED without any call from the test shows the viewer finished itself when given no
        // photos.
        assertEquals(Lifecycle.State.DESTROYED, launched(emptyList()).state)
    }
}
