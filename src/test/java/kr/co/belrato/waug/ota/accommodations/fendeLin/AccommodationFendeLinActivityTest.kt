/*
 * Robolectric tests of the guest-count screen that AccommodationFendeLinActivity.launch opens.
 * opened() catches the Intent that launch hands to its launcher and starts that Intent in an
 * ActivityScenario, so the screen runs with a caller's adult count and children list. plusAfter
 * gathers every Compose semantics node in the window and returns the click action of the node
 * drawn right after a given count, which the tests treat as the counter's plus. One test adds an
 * adult and checks the result Intent on confirm; the other checks that the plus at 10 adults
 * offers no click.
 */
package kr.co.belrato.waug.ota.accommodations.fendeLin

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.app.ActivityOptionsCompat
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Setting a stay's guests as the stays home opens it (AccommodationFendeLinActivity.launch). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class AccommodationFendeLinActivityTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /**
     * launch does not start the screen itself here: it passes an Intent to the launcher, which
     * only records it. launched!! fails the test if launch never called the launcher.
     */
    private fun opened(adults: Int, children: List<Int>): Activity {
        var launched: Intent? = null
        AccommodationFendeLinActivity.launch(app, object : ActivityResultLauncher<Intent>() {
            override fun launch(input: Intent, options: ActivityOptionsCompat?) { launched = input }
            override fun unregister() {}
            override val contract: ActivityResultContract<Intent, *> get() = ActivityResultContracts.StartActivityForResult()
        }, adults, children)
        return Screens.idle(ActivityScenario.launch(launched!!))
    }

    /** The tap of the button drawn right after the count showing [count] (the counter's plus), or null when it takes none. */
    private fun Activity.plusAfter(count: String): (() -> Boolean)? {
        Screens.describe(this)
        val nodes = mutableListOf<SemanticsNode>()
        // Walks the views depth first. Every Compose host among them adds its whole unmerged
        // semantics tree, so a counter's text and its buttons stay separate sibling nodes instead
        // of being merged into one.
        fun collect(view: View) {
            if (view is ViewRootForTest) {
                fun walk(n: SemanticsNode) { nodes += n; n.children.forEach(::walk) }
                walk(view.semanticsOwner.unmergedRootSemanticsNode)
            }
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        collect(window.decorView)
        // Matches a text entry exactly, so "3" does not pick up "13"; first throws if no node
        // shows the count.
        val text = nodes.first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == count } }
        val siblings = text.parent!!.children
        // The sibling at the count's index plus one is taken as the plus. The result is null when
        // that node has no OnClick action, and the action returns whether the click was handled.
        return siblings[siblings.indexOfFirst { it.id == text.id } + 1].config.getOrNull(SemanticsActions.OnClick)?.action
    }

    @Test
    fun anAddedAdultIsReturnedWithTheChildren() {
        val screen = opened(3, listOf(5, 8))
        // 3 adults plus one tap must read 4 once the main looper has run the update.
        assertTrue(screen.plusAfter("3")!!())
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(Screens.describe(screen).toString(), "4" in Screens.describe(screen))
        assertTrue(Screens.tap(screen.window.decorView, "guest_info_confirm"))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.isFinishing)
        val result = shadowOf(screen).resultIntent
        assertEquals(4, result.getIntExtra("adultCount", 0))
        // The children list [5, 8] comes back as it went in.
        assertEquals(listOf(5, 8), result.getIntegerArrayListExtra("children"))
    }

    @Test
    fun tenAdultsIsTheMost() {
        // At 10 adults the node after "10" carries no click action.
        assertNull(opened(10, emptyList()).plusAfter("10"))
    }
}
