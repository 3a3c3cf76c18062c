/*
 * Robolectric test of CombinationActivityDetailActivity fed with a goods detail fetched from a
 * StandInServer and mapped the way the app maps it. The test reads v1/goods/<id> over HTTP and
 * takes the data member of the JSON envelope. It parses that with the app's Moshi into
 * GoodsDetailDTO and maps it without comments. The screen is launched for a result and must show
 * the goods name and the bottom button text. Tapping that button must start
 * CombinationReserveActivity with a matching CombinationReserveParameter.
 */
package kr.co.belrato.waug.activity.reserve.combination.activityDetail

import android.app.Activity
import android.content.Context
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import activity.mapper.mapWithoutComments
import app.res.StringIds
import app.start.Screens
import com.google.gson.JsonParser
import java.net.URL
import kr.co.belrato.core.model.dto.activities.GoodsDetailDTO
import kr.co.belrato.core.network.di.NetworkModule
import kr.co.belrato.waug.activity.reserve.combination.reserve.CombinationReserveActivity
import kr.co.belrato.waug.order.OrderSteps
import kr.co.belrato.waug.reviews.ReviewSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import parameter.ActivityDetailParameter
import reserve.CombinationReserveParameter
import stubs.server.StandInServer

/**
 * An activity of a combination product, opened with its detail as the server gives it: its name
 * shows, and its reserve button opens the combination's reserve screen for that activity.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class CombinationActivityDetailActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    @Test
    fun showsTheActivityAndOpensItsReserve() {
        val goods = server.state.goods.first()
        // the detail as the app maps the server's goods detail
        val data = JsonParser.parseString(URL(server.baseUrl + "v1/goods/${goods.id}").readText()).asJsonObject["data"].toString()
        // If data is missing or JSON null, toString yields "null", which Moshi reads as null, so
        // the !! fails the test.
        val detail = NetworkModule.provideMoshi().adapter(GoodsDetailDTO::class.java).fromJson(data)!!.mapWithoutComments(context)
        val intent = OrderSteps.launched(context) { CombinationActivityDetailActivity.launch(context, it, ActivityDetailParameter(detail)) }
        val screen = Screens.idle(ActivityScenario.launchActivityForResult<Activity>(intent))
        // StringIds.bottomButtonText is a string resource id resolved through the context, so the
        // expected text follows the current locale.
        val button = context.getString(StringIds.bottomButtonText)
        val texts = Screens.waitFor(screen) { goods.name in it && button in it }
        assertTrue(texts.toString(), goods.name in texts && button in texts)

        ReviewSteps.tap(screen, button)
        // Reading nextStartedActivityForResult gives the reserve intent and its extras without
        // running the reserve screen.
        val reserve = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(CombinationReserveActivity::class.java.name, reserve.component?.className)
        // The cast fails the test if the parameter extra is absent or of another type.
        val parameter = reserve.getSerializableExtra("parameter") as CombinationReserveParameter
        // Comparing pairs checks the goods id and name in one assertion and prints both on
        // failure.
        assertEquals(goods.id to goods.name, parameter.goodsId to parameter.name)
    }
}
