/*
 * Connects the accommodations main screen's callbacks to navigation. MainContent keeps the service
 * code and the hosting activity and passes them into MinoZoScreen. Each callback forwards to a
 * stateless companion helper that either starts another activity, routes a URL or finishes the
 * host. The callbacks for destination, calendar and guests receive an ActivityResultLauncher from
 * the screen and start their pickers through it, so any result goes to whatever registered that
 * launcher. The search callback branches on the destination type and carries the dates and guest
 * counts into the next screen.
 */
package kr.co.belrato.waug.ota.accommodations.main

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.Composable
import app.navigation.UrlRouter
import java.time.LocalDate
import kr.co.belrato.core.model.filters.AccommodationDestinationData
import kr.co.belrato.waug.activity.detail.ActivityDetailActivity
import kr.co.belrato.waug.ota.accommodations.areas.AccommodationAreasActivity
import kr.co.belrato.waug.ota.accommodations.calendar.AccommodationCalendarActivity
import kr.co.belrato.waug.ota.accommodations.detail.AccommodationDetailActivity
import kr.co.belrato.waug.ota.accommodations.list.AccommodationsActivity
import kr.co.belrato.waug.ota.accommodations.search.AccommodationSearchActivity
import kr.co.belrato.waug.ota.accommodations.fendeLin.AccommodationFendeLinActivity
import accommodation.main.MinoZoScreen

/**
 * The activity serves as the Context for every screen started here and as the target of finish(),
 * so it must outlive the composition that uses it.
 */
internal class MainContent(
    private val serviceCode: String,
    private val activity: MinoZoActivity,
) {
    /**
     * Must run inside a composition. Each call builds fresh lambdas that capture serviceCode and
     * activity, so the screen always navigates with the values given to the constructor.
     */
    @Composable
    fun Content() {
        MinoZoScreen(
            serviceCode = serviceCode,
            onFinish = { closeScreen(activity) },
            handleUrl = { url -> openUrl(activity, url) },
            onClickDestination = { launcher -> openSearchOrAreas(serviceCode, activity, launcher) },
            onClickCalendar = { launcher, checkInDate, checkOutDate ->
                openCalendar(activity, launcher, checkInDate, checkOutDate)
            },
            onClickGuest = { launcher, adultCount, children ->
                openGuestInfo(activity, launcher, adultCount, children)
            },
            onClickSearch = { destination, checkInDate, checkOutDate, adultCount, children ->
                openDestination(activity, serviceCode, destination, checkInDate, checkOutDate, adultCount, children)
            },
            onClickAccommodation = { id -> openAccommodationDetail(activity, id) },
            onClickActivity = { id -> openActivityDetail(activity, id) },
        )
    }

    /**
     * Helpers take everything as parameters and keep no state of their own, so calls from any
     * recomposition behave the same.
     */
    private companion object {
        fun closeScreen(activity: MinoZoActivity) {
            activity.finish()
        }

        fun openAccommodationDetail(activity: MinoZoActivity, id: Long) {
            AccommodationDetailActivity.start(activity, id)
        }

        fun openActivityDetail(activity: MinoZoActivity, id: Long) {
            ActivityDetailActivity.start(activity, id)
        }

        fun openUrl(activity: MinoZoActivity, url: String) {
            UrlRouter.routeUrl(activity, url)
        }

        /**
         * The check is an exact, case-sensitive string match. For example, "Camping_Glamping", an
         * empty code or any other value opens the area picker instead. Both branches pass the same
         * launcher and service code.
         */
        fun openSearchOrAreas(
            serviceCode: String,
            activity: MinoZoActivity,
            launcher: ActivityResultLauncher<Intent>,
        ) {
            // Camping/glamping opens the search screen instead of the area picker.
            if (serviceCode == "camping_glamping") {
                AccommodationSearchActivity.launch(activity, launcher, serviceCode)
            } else {
                AccommodationAreasActivity.start(activity, launcher, serviceCode)
            }
        }

        fun openCalendar(
            activity: MinoZoActivity,
            launcher: ActivityResultLauncher<Intent>,
            checkInDate: LocalDate,
            checkOutDate: LocalDate,
        ) {
            AccommodationCalendarActivity.start(activity, launcher, checkInDate, checkOutDate)
        }

        /**
         * adultCount and children are passed on exactly as the screen supplied them, with no
         * checks here.
         */
        fun openGuestInfo(
            activity: MinoZoActivity,
            launcher: ActivityResultLauncher<Intent>,
            adultCount: Int,
            children: List<Int>,
        ) {
            AccommodationFendeLinActivity.launch(activity, launcher, adultCount, children)
        }

        fun openDestination(
            activity: MinoZoActivity,
            serviceCode: String,
            destination: AccommodationDestinationData,
            checkInDate: LocalDate,
            checkOutDate: LocalDate,
            adultCount: Int,
            children: List<Int>,
        ) {
            // An Areas destination opens the accommodation list filtered by its areaIds and tagged
            // with the service code. An Accommodation destination skips the list and opens its
            // detail page directly, and serviceCode is not forwarded on that path.
            when (destination) {
                is AccommodationDestinationData.Areas -> AccommodationsActivity.launch(
                    activity,
                    serviceCode,
                    destination.areaIds,
                    checkInDate,
                    checkOutDate,
                    adultCount,
                    children,
                )

                is AccommodationDestinationData.Accommodation -> AccommodationDetailActivity.start(
                    activity,
                    destination.accommodationId,
                    checkInDate,
                    checkOutDate,
                    adultCount,
                    children,
                )
            }
        }
    }
}
