/*
 * Renders the vouchers page for one navigation destination, handing it five view models, a close
 * callback and twelve action callbacks. Data flows both ways. The scroll value is read from
 * floatState and a nullable string is derived from counter, while the page reports scrollability
 * changes back through onScrollableChange into the boolean flag.
 */
package app.main

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableIntState
import androidx.navigation.NavBackStackEntry
import androidx.compose.animation.AnimatedContentScope
import app.vouchers.navi.VouchersNaviPage
import app.calendar.OrderGoodsCalendarViewModel
import app.calendar.CalendarViewModel
import app.calendar.RenbevanCalendarViewModel
import app.calendar.RentalCarCalendarIntentViewModel
import accommodation.viewmodel.AccommodationViewModel

/**
 * Two separate states are held: flag only receives values reported by the page, and floatState
 * only supplies the value sent to it.
 */
internal class PanelRoute(
    private val onClose: () -> Unit,
    private val orderGoodsViewModel: OrderGoodsCalendarViewModel,
    private val calendarViewModel: CalendarViewModel,
    private val renbevanViewModel: RenbevanCalendarViewModel,
    private val rentalViewModel: RentalCarCalendarIntentViewModel,
    private val accommodationViewModel: AccommodationViewModel,
    private val flag: MutableState<Boolean>,
    private val onAction1: (FlightReservationRecord) -> Unit,
    private val onAction2: (AttendanceTabItem) -> Unit,
    private val onAction3: (Any, Any) -> Unit,
    private val onAction4: (VoucherFileItem) -> Unit,
    private val onAction5: () -> Unit,
    private val onAction6: (ItemsItem, Any, Any) -> Unit,
    private val onAction7: (ItemsItem) -> Unit,
    private val onAction8: (Any, Any, Any) -> Unit,
    private val onAction9: (ItemsItem, Any) -> Unit,
    private val onAction10: () -> Unit,
    private val onAction11: (Item, Any, Any) -> Unit,
    private val onAction12: () -> Unit,
    private val floatState: MutableState<Float>,
    private val counter: MutableIntState
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val itemsScrollable = readFloatState(floatState)

        // onAction1 through onAction12 map in order to onFirst through onTwelfth, so renumbering
        // either side changes which page event reaches which handler.
        VouchersNaviPage(
            itemsScrollable = itemsScrollable,
            onClose = onClose,
            orderGoodsViewModel = orderGoodsViewModel,
            calendarViewModel = calendarViewModel,
            renbevanViewModel = renbevanViewModel,
            rentalViewModel = rentalViewModel,
            accommodationViewModel = accommodationViewModel,
            onScrollableChange = { value ->
                flag.setFlagValue(value)
            },
            onFirst = onAction1,
            onSecond = onAction2,
            onThird = onAction3,
            onFourth = onAction4,
            onFifth = onAction5,
            onSixth = onAction6,
            onSeventh = onAction7,
            onEighth = onAction8,
            onNinth = onAction9,
            onTenth = onAction10,
            onEleventh = onAction11,
            onTwelfth = onAction12,
            itemsNullableString = getSecondCounterValue(counter)
        )
    }
}
