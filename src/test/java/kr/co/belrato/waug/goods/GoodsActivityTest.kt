package kr.co.belrato.waug.goods

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.Parcel
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.auth.SignInActivity
import kr.co.belrato.waug.model.GoodsModel
import kr.co.belrato.waug.order.OrderActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/**
 * The oldest goods page: nothing built launches it (the older push service and map do), so it is
 * started by its intent with the goods index, as its `start` does.
 */
@RunWith(RobolectricTestRunner::class)
class GoodsActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()
    /**
     * A getter, so each read takes the first goods from the current server state.
     */
    private val goods get() = server.state.goods.first()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    /** Opens the page of [goods] and waits until its title (spaces kept together) shows. */
    private fun open(): Activity {
        // goodsIdx is passed as an Int, so the goods id is converted with toInt.
        val intent = Intent(context, GoodsActivity::class.java).putExtra("goodsIdx", goods.id.toInt())
        val screen = Screens.idle(ActivityScenario.launch(intent))
        // The page shows the title with no-break spaces, so spaces are replaced before the search.
        val title = goods.name.replace(" ", "\u00A0")
        val texts = Screens.waitFor(screen) { title in it }
        assertTrue(texts.toString() + server.state.log, title in texts)
        return screen
    }

    private fun until(done: () -> Boolean) {
        // Polls for up to 5 seconds every 50 ms, idling the main looper so replies posted back can
        // run. It never fails by itself; the caller's assert does.
        val end = System.currentTimeMillis() + 5_000
        while (!done() && System.currentTimeMillis() < end) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
    }

    @Test
    fun showsTheGoodsAndItsSubmitOpensItsOrder() {
        // When signed in, submit starts the order screen with the same Int goodsIdx.
        AuthManager.saveToken(context, server.state.signIn("member1"))
        val screen = open()
        screen.findViewById<android.view.View>(R.id.button_submit).performClick()
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(OrderActivity::class.java.name, next.component?.className)
        assertEquals(goods.id.toInt(), next.getIntExtra("goodsIdx", 0))
    }

    @Test
    fun signedOutSubmitAsksForSignIn() {
        val screen = open()
        screen.findViewById<android.view.View>(R.id.button_submit).performClick()
        // With no saved token, submit starts the sign-in screen instead.
        assertEquals(SignInActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
    }

    @Test
    fun wishlistButtonAddsAndRemovesTheGoods() {
        AuthManager.saveToken(context, server.state.signIn("member1"))
        val member = server.state.members.first { it.id == "member1" }
        val screen = open()
        val button = screen.findViewById<android.view.View>(R.id.button_wishlist)
        // The first click adds the goods and the second removes it. Waiting between them ensures
        // the add has reached the server before the removal.
        button.performClick()
        until { goods.id in server.state.wishes[member.idx].orEmpty() }
        assertTrue(server.state.log.toString(), goods.id in server.state.wishes[member.idx].orEmpty())
        button.performClick()
        until { goods.id !in server.state.wishes[member.idx].orEmpty() }
        assertTrue(goods.id !in server.state.wishes[member.idx].orEmpty())
    }

    @Test
    fun theGoodsHandedBackKeepsItsReservableStatusThroughAParcel() {
        val screen = open()
        // Finishing makes the page hand its goods back in the result intent under "model".
        screen.finish()
        // Writing the intent to a parcel and reading it back checks that the goods model, and its
        // reservable status, survive parcelling.
        val parcel = Parcel.obtain()
        shadowOf(screen).resultIntent.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        // The class loader is set so the GoodsModel extra can be read back from the parcel.
        val result = Intent.CREATOR.createFromParcel(parcel).apply { setExtrasClassLoader(GoodsModel::class.java.classLoader) }
        // Goods with any option on the server are expected to be reservable, and all others not.
        val bookable = server.state.goodsOptions.any { it.goodsId == goods.id }
        assertEquals(if (bookable) "reservable" else "not reservable", result.getParcelableExtra<GoodsModel>("model")?.reservableDateStatus?.message)
    }

    @Test
    fun aShopLinkWithoutAGoodsIndexStillOpensThePage() {
        // A view intent for the shop's goods page URL carries no goodsIdx, yet the page must still
        // reach RESUMED rather than close.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shop.example/good_info.html"), context, GoodsActivity::class.java)
        assertEquals(Lifecycle.State.RESUMED, ActivityScenario.launch<Activity>(link).state)
    }
}
