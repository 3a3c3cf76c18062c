/*
 * Makes a real order for member1 and then builds the screen's intent by hand. The intent carries
 * the order number, a JSON list with one English-name field, an empty repeated-fields list, and a
 * first and last name. The test looks for the joined name among the screen's texts and clicks the
 * button whose text is waug_confirm. It then waits for the screen to finish and reads the order
 * detail from the server to find the saved buyer name.
 */
package kr.co.belrato.waug.order.info

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Button
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.order.OrderSteps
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
 * The older booker-details screen (nothing launches it: started by its intent, as its
 * `startForResult` builds it): the member's name fills the name field and confirming saves it as the
 * order's buyer, closing the screen with RESULT_OK.
 */
@RunWith(RobolectricTestRunner::class)
class OrderDetailInfoActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    @Test
    fun confirmingSavesTheBookerDetailsOnTheOrder() {
        val token = server.state.signIn("member1")
        AuthManager.saveToken(context, token)
        val number = OrderSteps.order(server, token)
        val intent = Intent(context, OrderDetailInfoActivity::class.java).putExtra("orderNum", number)
            .putExtra("fieldsString", """[{"fieldId":1,"fieldName":"Name","fieldType":"engname"}]""").putExtra("repeatFieldsString", "[]")
            .putExtra("firstName", "Mina").putExtra("lastName", "Kim")
        val screen = Screens.idle(ActivityScenario.launch<Activity>(intent))
        // The first name Mina and the last name Kim must show joined as "Mina Kim", in that order.
        assertTrue(Screens.describe(screen).toString(), "Mina Kim" in Screens.describe(screen))
        // The button is found by its literal text, waug_confirm, rather than by an id. first()
        // throws if no such view exists, and the cast requires a Button.
        val buttons = ArrayList<android.view.View>().also { screen.window.decorView.findViewsWithText(it, "waug_confirm", android.view.View.FIND_VIEWS_WITH_TEXT) }
        (buttons.first() as Button).performClick()
        Screens.waitFor(screen) { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // Reads the detail through the server's API with member1's token, so the check is on what
        // the server stored.
        val order = OrderSteps.call(server, token, "GET", "v1/order/$number/detail", null)
        assertTrue(order, order.contains("\"buyerName\":\"Mina Kim\""))
    }
}
