/*
 * Renders an accommodation search panel: three tappable rows for destination, stay dates and
 * guests, then a search button. The caller owns every value and callback. This composable only
 * turns the dates and guest numbers into display strings. Those strings are held in remembered
 * state that is rebuilt whenever its inputs change, and the helpers at the bottom build and read
 * them.
 */
package app.ui.accommodation

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kr.co.belrato.core.model.filters.AccommodationDestinationData
import app.res3.DrawableRes
import app.res3.StringRes
import app.ui.button.ActionButton
import button.ButtonSize
import java.time.LocalDate
import java.time.format.DateTimeFormatter

@Composable
fun AccommodationSearchView(
    modifier: Modifier = Modifier,
    data: AccommodationDestinationData?,
    checkInDate: LocalDate,
    checkOutDate: LocalDate,
    guestCount: Int,
    children: List<Int>,
    onClickDestination: () -> Unit,
    onClickCalendar: () -> Unit,
    onClickGuest: () -> Unit,
    onClickSearch: () -> Unit,
) {

    val context = LocalContext.current

    // Keyed on both dates, so picking either date drops the stored string and formats a new range.
    // While both keys stay equal, the saved value survives recomposition.
    val dataRefreshCounter = rememberSaveable(checkInDate, checkOutDate) {
        formatDateRangeState(
            context = context,
            checkInDate = checkInDate,
            checkOutDate = checkOutDate
        )
    }
    // Keyed on the adult count and the children list, so a change in either one rebuilds the
    // summary text.
    val guestSummary = rememberSaveable(guestCount, children) {
        guestSummaryState(
            context = context,
            adults = guestCount,
            children = children
        )
    }

    Column(
        modifier = modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        Column(
            modifier = Modifier.padding(
                vertical = 10.dp,
                horizontal = 16.dp,
            ),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {

            // With no destination chosen, the title falls back to an empty string and the hint
            // subtitle is left to prompt the user.
            SearchItemContent(
                icon = painterResource(id = DrawableRes.destinationIcon),
                title = data?.getDestinationName().orEmpty(),
                subtitle = stringResource(id = StringRes.destinationHint),
                onClick = onClickDestination,
            )

            SearchItemContent(
                icon = painterResource(id = DrawableRes.calendarIcon),
                title = getDateRangeText(dataRefreshCounter),
                onClick = onClickCalendar,
            )

            SearchItemContent(
                icon = painterResource(id = DrawableRes.guestIcon),
                title = getGuestSummaryText(guestSummary),
                onClick = onClickGuest,
            )

        }

        // Search stays disabled until a destination exists, so onClickSearch can only fire while
        // data is non-null.
        ActionButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 20.dp),
            enabled = data != null,
            text = stringResource(StringRes.search),
            size = ButtonSize.Large,
            onClick = onClickSearch,
        )
    }


}

fun getDateRangeText(state: MutableState<String>): String {
    return state.value
}

/**
 * Builds the formatter from a localized pattern resource and formats both dates with it. The
 * result is check-in, then a space, hyphen and space, then check-out.
 */
fun formatDateRangeState(context: Context, checkInDate: LocalDate, checkOutDate: LocalDate): MutableState<String>{
    val formatter = DateTimeFormatter.ofPattern(context.getString(app.res2.StringResources.dateRangePattern))
    return mutableStateOf("${formatter.format(checkInDate)} - ${formatter.format(checkOutDate)}")
}

fun getGuestSummaryText(state: MutableState<String>): String {
    return state.value
}

/**
 * Only the number of children reaches the text. For 2 adults and a children list of three entries,
 * the format arguments are 2 and 3, whatever the entries hold.
 */
fun guestSummaryState(context: Context, adults: Int, children: List<Int>): MutableState<String> {
    return mutableStateOf(context.getString(StringRes.guestSummary, adults, children.size))
}
