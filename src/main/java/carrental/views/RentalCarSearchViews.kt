/*
 * Builds the header of the agency car search screen: a title, a tappable date range box, the sort
 * bar and a divider, stacked top to bottom. The date box formats both times with the same
 * date-time format resource and joins them with " - ". It reports taps through onChooseDate
 * without changing the dates itself. Dates, sort index and callbacks all come from the caller, so
 * any new selection must flow back in as new parameters.
 */
package carrental.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.booking.util.formatDateTimeFromRes
import app.ui.edgetoedge.backgroundWithBorder
import app.ui.edgetoedge.roundedRippleClickable
import sortbar.AgencyCarCardsSortBarView
import app.res2.StringResources as FormatStrings
import resources.IconResources
import app.res2.StringResources
import app.typography.AppTheme
import java.time.LocalDateTime
import app.booking.model.Priority

/**
 * 日付選択ビュー
 */
@Composable
fun ChooseDateView(
    modifier: Modifier = Modifier,
    startDate: LocalDateTime,
    endDate: LocalDateTime,
    onChooseDate: () -> Unit
) {
    val context = LocalContext.current
    // Keyed on both dates, so the text is rebuilt whenever either one changes. Otherwise the
    // formatted string is reused, including after a saved-state restore, instead of being
    // formatted again on each recomposition.
    val startDateString = rememberSaveable(startDate, endDate) {
        mutableStateOf(
            startDate.formatDateTimeFromRes(context, FormatStrings.dateTime) + " - " + endDate.formatDateTimeFromRes(
                context,
                FormatStrings.dateTime
            )
        )
    }

    // The 16 dp padding comes before the border and clickable, so the rounded 12 dp box and its
    // ripple are inset from the screen edges, and the 20/14 dp padding applied after them lies
    // inside the box.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .backgroundWithBorder(
                cornerRadius = 12.dp,
                color = AppTheme.colors.surface,
                borderColor = AppTheme.colors.border
            )
            .roundedRippleClickable(12.dp, onClick = onChooseDate)
            .padding(horizontal = 20.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Image(
            painter = painterResource(IconResources.calendar),
            contentDescription = null
        )
        Spacer(modifier = Modifier.width(8.dp))
        // weight(1f) gives the text the width left after the icon and the 8 dp gap, so a long date
        // range wraps inside the box rather than pushing past it.
        Text(
            text = startDateString.value,
            modifier = Modifier.weight(1f),
            color = AppTheme.colors.text,
            style = AppTheme.typography.body
        )
    }
}

@Composable
fun RentalCarAgencyCarsSearchView(
    modifier: Modifier = Modifier,
    sortIndex: Int,
    startDate: LocalDateTime,
    endDate: LocalDateTime,
    onChooseDate: () -> Unit,
    onClickSort: (Priority) -> Unit
) {
    Column(
        modifier = modifier.padding(top = 30.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(id = StringResources.agencyCarsSearchTitle),
            modifier = Modifier.padding(horizontal = 16.dp),
            color = AppTheme.colors.text,
            style = AppTheme.typography.title
        )
        Spacer(modifier = Modifier.height(16.dp))
        // No modifier is passed, so the view's own full width and 16 dp side inset apply, which
        // matches the inset of the title and divider.
        ChooseDateView(startDate = startDate, endDate = endDate, onChooseDate = onChooseDate)
        // sortIndex and onClickSort are forwarded unchanged, so the sort bar's selection depends
        // entirely on what the caller passes back after a Priority is chosen.
        AgencyCarCardsSortBarView(
            Modifier.padding(vertical = 10.dp),
            sortIndex,
            onClickSort
        )
        Divider(
            modifier = Modifier.padding(horizontal = 16.dp),
            color = AppTheme.semanticColors.stroke.separator
        )
    }
}
