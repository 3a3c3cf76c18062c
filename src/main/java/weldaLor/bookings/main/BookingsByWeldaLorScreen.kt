/*
 * Shows two paged booking lists from BookingsByWeldaLorViewModel in a horizontal pager under a
 * toolbar and a tab row. One activity-result launcher is created here and passed to both tabs'
 * open callbacks. A RESULT_OK from whichever screen was opened refreshes both lists, and any other
 * result leaves them as they are.
 */
package weldaLor.bookings.main

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.compose.collectAsLazyPagingItems
import app.booking.util.addToCalendar
import app.ui.collapse.LayoutScaffold
import app.ui.components.TabRowView
import bookings.ptp.BookingsByWeldaLorPTPContentView
import resources.R
import toolbar.ToolbarView
import valnero.BookingsByWeldaLorPassContentView

/**
 * My rail bookings: a pass tab and a point-to-point tab (the pager starts on [tabType], the
 * MiveVanType value). Opening a booking passes a launcher along, so a detail screen that returns
 * RESULT_OK (e.g. after a refund) reloads both lists.
 */
@Composable
fun BookingsByWeldaLorScreen(
    modifier: Modifier = Modifier,
    tabType: Int,
    viewModel: BookingsByWeldaLorViewModel = hiltViewModel(),
    onTopClose: () -> Unit,
    onSwissFamilyCard: () -> Unit,
    onOpenPassMain: () -> Unit,
    onOpenPtpMain: () -> Unit,
    onOpenPrilaVo: (ActivityResultLauncher<Intent>, String, Long) -> Unit,
    onOpenPtpDetail: (ActivityResultLauncher<Intent>, String, Long) -> Unit,
) {
    val context = LocalContext.current
    // Both lists are collected here rather than inside the pages, so the launcher callback can
    // refresh either one whichever tab is showing.
    val passBookings = viewModel.passBookings.collectAsLazyPagingItems()
    val ptpBookings = viewModel.ptpBookings.collectAsLazyPagingItems()
    // Remembered across recompositions and shared by both tabs. The callback ignores the returned
    // data and looks only at the result code.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            passBookings.refresh()
            ptpBookings.refresh()
        }
    }
    // The number of pages follows this list, so adding a tab here also needs a matching branch in
    // the pager below.
    val titles = listOf(
        stringResource(R.string.rail_bookings_tab_pass),
        stringResource(R.string.rail_bookings_tab_ptp),
    )
    // An out-of-range tabType is clamped to a valid page, e.g. 5 gives page 1 and -1 gives page 0.
    val pagerState = rememberPagerState(initialPage = tabType.coerceIn(0, titles.size - 1)) { titles.size }

    LayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                title = stringResource(R.string.rail_bookings_title),
                onBack = onTopClose
            )
            TabRowView(
                pagerState = pagerState,
                titles = titles
            )
        }
    ) {
        // Page 0 is the pass tab; every other page shows the point-to-point tab.
        HorizontalPager(
            modifier = Modifier.fillMaxSize(),
            state = pagerState
        ) { page ->
            if (page == 0) {
                BookingsByWeldaLorPassContentView(
                    modifier = Modifier.fillMaxSize(),
                    bookings = passBookings,
                    onClickBooking = { bookingNumber, bookingId ->
                        onOpenPrilaVo(launcher, bookingNumber, bookingId)
                    },
                    onClickSwitzerlandCardGuide = onSwissFamilyCard,
                    onClickPassPurchase = onOpenPassMain
                )
            } else {
                // The calendar callback uses only its calendar data and ignores its other three
                // arguments.
                BookingsByWeldaLorPTPContentView(
                    modifier = Modifier.fillMaxSize(),
                    bookings = ptpBookings,
                    onClickBooking = { bookingNumber, bookingId ->
                        onOpenPtpDetail(launcher, bookingNumber, bookingId)
                    },
                    onClickPTPPurchase = onOpenPtpMain,
                    onClickAddCalendar = { calendarData, _, _, _ ->
                        context.addToCalendar(
                            title = calendarData.title,
                            allDay = calendarData.allDay,
                            startDate = calendarData.startDateTime,
                            endDate = calendarData.endDateTime,
                            location = calendarData.location,
                            description = calendarData.description
                        )
                    }
                )
            }
        }
    }
}
