/*
 * Checks the banner group page reached through a deep link. The test server's banners with one
 * code are counted on screen. The last one's link is rewritten to a member-page web address, and
 * tapping it must start the app's own my-page link.
 */
package kr.co.belrato.waug.main.banners

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.di2.MessageStrings
import app.start.Screens
import kr.co.belrato.waug.reviews.ReviewSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** A banner group's page, opened by its link through the landing screen: the server's app banners of the group, each opening its link. */
@RunWith(RobolectricTestRunner::class)
class BannersActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    @Test
    fun theLinkShowsTheGroupsBannersAndABannerOpensItsLink() {
        // Every banner with this group code, in the server's order; its size sets how many
        // unlabelled nodes are expected, and its last entry is the one tapped.
        val group = server.state.banners.filter { it.code == "banner_rail_europe_main" }
        // Puts a copy with a known link in place of the group's last banner; indexOf finds the
        // first equal entry, so the copy takes the original's slot.
        server.state.banners[server.state.banners.indexOf(group.last())] = group.last().copy(link = "https://www.tripshop.example/en/member")
        val link = "waugapp://${context.getString(MessageStrings.hostBanner)}/banner_rail_europe_main"
        val screen = Screens.follow(Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(context.packageName))
        // The link must land on BannersActivity itself, not on the landing screen that routes it.
        assertEquals(BannersActivity::class.java, screen.javaClass)
        // the toolbar's close and one image per banner of the group
        Screens.waitFor(screen) { ReviewSteps.unlabelled(screen).size == group.size + 1 }
        assertEquals(server.state.log.toString(), group.size + 1, ReviewSteps.unlabelled(screen).size)
        // Taps the node at index group.size, the last of the group.size + 1 counted; the asserted
        // link shows that it is the rewritten banner.
        ReviewSteps.tapUnlabelled(screen, group.size)
        assertEquals("waugapp://main/mypage", shadowOf(screen).nextStartedActivity?.dataString)
    }
}
