package kr.co.belrato.waug.faq.fragments

import android.os.Bundle
import android.widget.FrameLayout
import kr.co.belrato.waug.R
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.ota.allstay.AllStaySteps
import kr.co.belrato.waug.reviews.ReviewSteps
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.StandInServer

/**
 * The older FAQ type list, which nothing in the app adds: hosted in this test's own screen, which
 * holds the fragment container the list opens its pages in. Picking a type opens the FAQ page on
 * that type's questions.
 */
@RunWith(RobolectricTestRunner::class)
class FaqTypeFragmentTest {
    private lateinit var server: StandInServer

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    class Host : BaseActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = R.id.fragment_container })
            supportFragmentManager.beginTransaction().add(R.id.fragment_container, FaqTypeFragment.newInstance()).commitNow()
        }
    }

    @Test
    fun pickingATypeShowsItsQuestions() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val types = ReviewSteps.textsWhen(host) { "FAQ type 3" in it }
        assertTrue(types.toString(), listOf("FAQ type 1", "FAQ type 2", "FAQ type 3").all { it in types })

        AllStaySteps.tap(host, "FAQ type 2")
        val page = ReviewSteps.textsWhen(host) { "Question 2-2" in it }
        assertTrue(page.toString(), "Question 2-1" in page && "Question 2-2" in page && "Question 1-1" !in page)
    }
}
