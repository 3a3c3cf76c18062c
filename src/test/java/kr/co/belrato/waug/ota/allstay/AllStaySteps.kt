package kr.co.belrato.waug.ota.allstay

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import app.start.Screens
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import filter.ASFilterManager
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kr.co.belrato.waug.search.v2.SearchV2Activity
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf

/**
 * The older all-stays flow as a person reaches it: the search screen's all-stays tab (the console's
 * search tabs name it), a popular city picked there, a hotel of its list, and taps on what they show.
 */
object AllStaySteps {
    /** The stay the searches are for: the 10th to the 11th of next month, in the filter's "yyyy - MM - dd" form. */
    val checkIn: LocalDate get() = LocalDate.now().plusMonths(1).withDayOfMonth(10)
    val spaced: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy - MM - dd")

    /** The search screen opened on its only tab, all stays, which loads the codes (resetting the filter) and the popular cities. */
    fun openSearchTab(app: Application): Activity {
        FirebaseRemoteConfig.getInstance().activate(mapOf("search_tab_list" to """[{"name":"All stays","type":"allstay","code":""}]"""))
        SearchV2Activity.startActivity(app)
        return Screens.follow(shadowOf(app).nextStartedActivity!!)
    }

    /** The hotel list the tab opens for the popular city [city], for a night from [from]. */
    fun openCityList(app: Application, city: String = "Area 1", from: LocalDate = checkIn): Activity {
        val search = openSearchTab(app)
        val texts = Screens.waitFor(search, 15_000) { city in it }
        check(city in texts) { texts.toString() }
        // the stay, as the tab's date row hands it over
        ASFilterManager.getInstance().setCheckInOutDate(from.format(spaced), from.plusDays(1).format(spaced))
        tap(search, city)
        val started = shadowOf(search).nextStartedActivityForResult.intent
        assertEquals(ASHotelListActivity::class.java.name, started.component?.className)
        return Screens.idle(ActivityScenario.launch(started))
    }

    /** The detail of [hotel] as its row on the city's list opens it. */
    fun openHotel(app: Application, hotel: String): Activity {
        val list = openCityList(app)
        val texts = Screens.waitFor(list, 15_000) { hotel in it }
        check(hotel in texts) { texts.toString() }
        tap(list, hotel)
        return Screens.idle(ActivityScenario.launch(shadowOf(list).nextStartedActivity))
    }

    fun View.withText(text: String): TextView? = when {
        visibility != View.VISIBLE -> null
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    /** Taps the view showing [text] (or the nearest one around it that takes taps). */
    fun tap(activity: Activity, text: String) = tap(checkNotNull(activity.window.decorView.withText(text)) { Screens.describe(activity).toString() })

    fun tap(view: View) {
        var v: View? = view
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        checkNotNull(v) { "nothing takes a tap around $view" }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
