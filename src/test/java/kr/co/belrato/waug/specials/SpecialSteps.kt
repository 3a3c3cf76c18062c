package kr.co.belrato.waug.specials

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer
import stubs.server.StandInState

/** Steps the special pages' tests share: one page published in Remote Config, its goods on the server. */
object SpecialSteps {
    val app: Application get() = ApplicationProvider.getApplicationContext()

    /**
     * Puts a special page [code] on the server, holding the catalog's goods [goodsIds] (in that
     * order), and publishes the page's settings under "special_page_list" as the console would,
     * with its filter unless [filtered] is false.
     */
    fun publish(server: StandInServer, code: String, goodsIds: List<Long>, filtered: Boolean = true): StandInState.Special {
        val special = StandInState.Special(code, "Deals of $code", "$code-sections", "$code-filter", goodsIds)
        server.state.specials += special
        val filter = """{"filterCode":"${special.filterCode}","filterTitle":{"en":"Kinds","ko":"Kinds","ja":"Kinds"}}"""
        FirebaseRemoteConfig.getInstance().activate(mapOf("special_page_list" to """[{"specialCode":"$code",
            "specialPageTitle":{"ko":"$code page","en":"$code page","ja":"$code page"},
            "filters":[${if (filtered) filter else ""}],
            "goodSectionCode":"${special.sectionCode}","bannerCode":"$code-banner"}]"""))
        return special
    }

    fun unpublish() = FirebaseRemoteConfig.getInstance().activate(emptyMap())

    /** Runs the app's own start code and launches the activity it starts. */
    fun opened(start: () -> Unit): Activity {
        start()
        return Screens.idle(ActivityScenario.launch(shadowOf(app).nextStartedActivity!!))
    }

    fun launch(intent: Intent): Activity = Screens.idle(ActivityScenario.launch(intent))

    /** Whether the screen [intent] starts closes at once, before showing anything. */
    fun closesAtOnce(intent: Intent): Boolean {
        val scenario = ActivityScenario.launch<Activity>(intent)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        return scenario.state == androidx.lifecycle.Lifecycle.State.DESTROYED
    }

    /** The intent the app's own start code [start] starts. */
    fun started(start: () -> Unit): Intent { start(); return shadowOf(app).nextStartedActivity!! }

    fun names(server: StandInServer, ids: List<Long>) = ids.map { id -> server.state.goods.first { it.id == id }.name }

    /** Types [text] into the screen's text field and presses the keyboard's action key, as a person searches; false when no field shows. */
    fun Activity.typeAndSearch(text: String): Boolean {
        val nodes = mutableListOf<SemanticsNode>()
        fun collect(view: View) {
            if (view is ViewRootForTest) {
                view.measureAndLayoutForTest()
                fun walk(node: SemanticsNode) { nodes += node; node.children.forEach(::walk) }
                walk(view.semanticsOwner.unmergedRootSemanticsNode)
            }
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        collect(window.decorView)
        val field = nodes.firstOrNull { it.config.getOrNull(SemanticsActions.SetText) != null } ?: return false
        field.config[SemanticsActions.SetText].action!!(AnnotatedString(text))
        android.os.Looper.getMainLooper().let { shadowOf(it).idle() }
        return field.config.getOrNull(SemanticsActions.OnImeAction)?.action?.invoke() ?: false
    }
}
