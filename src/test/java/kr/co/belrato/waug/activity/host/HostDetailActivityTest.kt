/*
 * Opens HostDetailActivity through its start method, taking the queued intent from the application
 * shadow and launching it against the StandInServer's host data. One test expects the host's name,
 * its since text and the best seller among its goods. The other uses an id past every host and
 * expects the page to finish.
 */
package kr.co.belrato.waug.activity.host

import android.content.Context
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import hostdetail.HostDetailArgs
import kr.co.belrato.waug.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** A host's page, opened from a product: the host from the server and its best-selling products; a host the server doesn't know closes the page. */
@RunWith(RobolectricTestRunner::class)
class HostDetailActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    /**
     * start only queues an intent on the application; nextStartedActivity hands it to
     * ActivityScenario, so the page gets HostDetailArgs exactly as start packs them.
     */
    private fun open(hostId: Long, goodsId: Long) =
        Screens.idle(ActivityScenario.launch(HostDetailArgs(hostId, goodsId).let { HostDetailActivity.start(context, it); shadowOf(context as android.app.Application).nextStartedActivity }))

    @Test
    fun showsTheHostAndItsBestSellers() {
        val host = server.state.hosts.first()
        // The best seller is the host's goods with the highest buyCount. maxBy throws if none of
        // the server's goods belong to the host.
        val best = server.state.goods.filter { it.id in host.goodsIds }.maxBy { it.buyCount }
        val screen = open(host.id, host.goodsIds.first())
        val texts = Screens.waitFor(screen) { it.contains(host.name) && it.contains(best.name) }
        // the introduction is drawn with word joiners between its letters
        assertTrue(texts.toString(), texts.contains(host.name) && texts.any { it.replace("\u2060", "") == host.since })
        // The best seller's name must be a whole text on the page.
        assertTrue(texts.toString(), texts.contains(best.name))
    }

    @Test
    fun anUnknownHostClosesThePage() {
        // maxOf + 1 gives an id no host has. The goods id is a real one, so only the host is
        // unknown.
        val screen = open(server.state.hosts.maxOf { it.id } + 1, server.state.goods.first().id)
        Screens.waitFor(screen) { screen.isFinishing }
        assertTrue(screen.isFinishing)
    }
}
