package kr.co.belrato.waug.main.banners

import android.content.Context
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.reviews.ReviewSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** The ongoing promotions of a banner group: the server's banners of the group, each opening its own link when tapped. */
@RunWith(RobolectricTestRunner::class)
class GalviDorActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    @Test
    fun aBannerOfTheGroupOpensItsLink() {
        // the group of the first banner's code: its last banner links to the member's page of the own site
        val group = server.state.banners.filter { it.code == server.state.banners.first().code }
        server.state.banners[server.state.banners.indexOf(group.last())] = group.last().copy(link = "https://www.tripshop.example/en/member")
        GalviDorActivity.start(context, group.first().id, false)
        val screen = Screens.idle(ActivityScenario.launch(shadowOf(context as android.app.Application).nextStartedActivity))
        // the toolbar's back and one image per banner of the group
        Screens.waitFor(screen) { ReviewSteps.unlabelled(screen).size == group.size + 1 }
        assertEquals(server.state.log.toString(), group.size + 1, ReviewSteps.unlabelled(screen).size)
        assertTrue(Screens.describe(screen).contains(context.getString(R.string.ongoing_promotions_title)))
        ReviewSteps.tapUnlabelled(screen, group.size)
        assertEquals("waugapp://main/mypage", shadowOf(screen).nextStartedActivity?.dataString)
    }
}
