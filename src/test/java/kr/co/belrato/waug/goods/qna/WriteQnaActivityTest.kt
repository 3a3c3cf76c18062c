package kr.co.belrato.waug.goods.qna

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** The older question writer: nothing launches it, so the test starts it by its intent. */
@RunWith(RobolectricTestRunner::class)
class WriteQnaActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    @Test
    fun submitsAQuestionOnTheGoods() {
        AuthManager.saveToken(context, server.state.signIn("member1"))
        val goods = server.state.goods.first()
        // The goodsIdx extra is put as an Int, converted from the goods' Long id, and the name
        // goes in as "title".
        val intent = Intent(context, WriteQnaActivity::class.java).putExtra("goodsIdx", goods.id.toInt()).putExtra("title", goods.name)
        val screen = Screens.idle(ActivityScenario.launch(intent))
        screen.findViewById<EditText>(R.id.edit_contents).setText("Is there a pickup?")
        screen.findViewById<android.view.View>(R.id.button_submit).performClick()
        // Polls for up to 5 seconds, sleeping 50 ms and draining the main looper each round so
        // callbacks posted by the request run. If nothing arrives, single() below throws.
        val end = System.currentTimeMillis() + 5_000
        while (server.state.goodsQnas.isEmpty() && System.currentTimeMillis() < end) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        val q = server.state.goodsQnas.single()
        // Comparing pairs checks the goods id and the text in a single assertion.
        assertEquals(goods.id to "Is there a pickup?", q.goodsId to q.contents)
        assertEquals(server.state.members.first { it.id == "member1" }.idx, q.memberIdx)
    }
}
