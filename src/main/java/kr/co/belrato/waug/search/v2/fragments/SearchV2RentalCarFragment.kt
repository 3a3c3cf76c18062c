/*
 * Hosts the Compose rental car main screen inside a fragment and turns each of its callbacks into
 * an activity launch or a URL route from the host activity. The area and date pickers start with
 * launchers the screen passes in, so their results go back to the screen rather than to this
 * fragment.
 */
package kr.co.belrato.waug.search.v2.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.navigation.UrlRouter
import app.typography.AppTheme
import dagger.hilt.android.AndroidEntryPoint
import kr.co.belrato.waug.bases.BaseFragment
import kr.co.belrato.waug.ota.rentalcar.RentalCarAreasActivity
import kr.co.belrato.waug.ota.rentalcar.RentalCarCalendarActivity
import kr.co.belrato.waug.ota.rentalcar.RentalCarFaqActivity
import kr.co.belrato.waug.ota.rentalcar.list.RentalCarListActivity
import rentalcar.main2.RentalCarMainScreen

/**
 * The rental car tab of the search screen. It shows the rental car main content (area, rental
 * dates, search), and each action opens the same screen the rental car main screen opens.
 */
@AndroidEntryPoint(BaseFragment::class)
class SearchV2RentalCarFragment : Hilt_SearchV2RentalCarFragment() {

    companion object {
        fun newInstance(): SearchV2RentalCarFragment {
            return SearchV2RentalCarFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(inflater.context).apply {
            // Disposes the composition when the fragment's view lifecycle ends, so a view created
            // again, for example after a return from the back stack, starts a fresh composition.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme {
                    // The host activity is read during composition and captured by every callback
                    // below.
                    val activity = requireActivity()
                    // The dates reach the calendar in their string form; search passes the area
                    // id, the title and the required data unchanged to the list screen.
                    RentalCarMainScreen(
                        // Leaving the rental car content leaves the search screen hosting it.
                        onFinish = activity::finish,
                        handleUrl = { url -> UrlRouter.instance.routeUrl(activity, url) },
                        onChooseArea = { launcher, areaId -> RentalCarAreasActivity.start(activity, launcher, areaId) },
                        onChooseDate = { launcher, startDate, endDate ->
                            RentalCarCalendarActivity.launch(activity, launcher, startDate.toString(), endDate.toString())
                        },
                        onClickFaq = { RentalCarFaqActivity.start(activity) },
                        onClickSearch = { areaId, areaTitle, requiredData ->
                            RentalCarListActivity.start(activity, areaId, areaTitle, requiredData)
                        },
                    )
                }
            }
        }
}
