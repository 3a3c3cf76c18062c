/*
 * Builds a bottom panel for picking trip times. The public composable picks a one-way or round
 * layout from tripType, shows the chosen times, and enables a full-width action button only when
 * every time that trip type needs is present. Both layouts end in SelectBoxView, which shows just
 * the time-of-day part in a bordered row with an icon. These composables hold no state: the caller
 * gets clicks through the callbacks and passes the updated startTime and endTime back in on
 * recomposition.
 */
package selectdate2

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import button.ActionButton
import button.ButtonSize
import app.res2.StringResources as CommonStringResources
import java.time.LocalDateTime
import java.time.LocalTime
import app.booking.model.TripType
import app.ui.edgetoedge.roundedBackground
import app.ui.edgetoedge.roundedRippleClickable
import resources.DrawableResources
import resources.StringResources
import app.ui.collapse.BottomButtonScaffold
import app.typography.AppTheme
import app.booking.util.formatDateTimeFromRes
import util.formatTimeWithPattern

/**
 * startTime is the one-way time and also the outbound time for round trips. endTime is read only
 * for round trips, so a one-way trip ignores it in both the layout and the enabled check.
 * onBackClick is passed unchanged to the scaffold.
 */
@Composable
fun WeldaLorPTPSelectDateButton(
    modifier: Modifier = Modifier,
    tripType: TripType,
    startTime: LocalDateTime?,
    endTime: LocalDateTime?,
    onBackClick: (Int) -> Unit = {},
    onClickStartTime: () -> Unit,
    onClickEndTime: () -> Unit,
    onClickButton: () -> Unit,
) {
    BottomButtonScaffold(modifier = modifier, onPlaceholder = onBackClick) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(20.dp),
            horizontalAlignment = Alignment.Start
        ) {
            when (tripType) {
                TripType.OneWay -> {
                    SelectTimeByOneWayView(
                        time = startTime,
                        onClick = onClickStartTime
                    )
                }

                TripType.Round -> {
                    SelectTimeByRoundView(
                        startTime = startTime,
                        endTime = endTime,
                        onClickStartTime = onClickStartTime,
                        onClickEndTime = onClickEndTime
                    )
                }
            }

            // For example, a round trip with startTime set and endTime null gives false, so the
            // button stays disabled. A one-way trip with startTime set gives true whatever endTime
            // is. This when is an expression with no else, so it must cover every TripType value
            // to compile.
            val enabled = when (tripType) {
                TripType.OneWay ->  startTime != null
                TripType.Round -> startTime != null && endTime != null
            }

            ActionButton(
                modifier = Modifier.fillMaxWidth(),
                title = stringResource(id = StringResources.Booking4),
                enabled = enabled,
                size = ButtonSize.Large,
                onClick = onClickButton
            )
        }
    }
}

/**
 * Both layouts use this box. It gets only a LocalTime, so the date part of the caller's value
 * never appears here.
 */
@Composable
private fun SelectBoxView(
    modifier: Modifier = Modifier,
    time: LocalTime?,
    onClick: () -> Unit
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .roundedBackground(
                radius = 12.dp,
                backgroundColor = AppTheme.colors.background,
                borderColor = AppTheme.colors.border,
            )
            // The box only reacts to clicks once a time is set
            .then(
                if (time == null) Modifier else Modifier.roundedRippleClickable(
                    radius = 12.dp,
                    onClick = onClick
                )
            )
            .padding(horizontal = 20.dp)
            .padding(
                top = 15.dp,
                bottom = 16.dp
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The pattern gives hour and minute on a 24-hour clock, for example 09:05 for 9:05 AM. A
        // null time shows a dash in the placeholder color instead.
        val timeText = time?.let { formatTimeWithPattern(it, "HH:mm") } ?: "-"
        val color = if (time == null) {
            AppTheme.colors.placeholder
        } else {
            AppTheme.colors.primaryText
        }
        // weight(1f) gives the text all the width left after the spacer and icon, which keeps the
        // icon at the row's end.
        Text(
            modifier = Modifier.weight(1f),
            text = timeText,
            color = color,
            style = AppTheme.typography.title
        )

        Spacer(modifier = Modifier.width(8.dp))

        // contentDescription is null, so accessibility services skip the icon.
        Image(
            painter = painterResource(id = DrawableResources.ic_select),
            contentDescription = null
        )
    }
}

@Composable
private fun SelectTimeByOneWayView(
    modifier: Modifier = Modifier,
    time: LocalDateTime?,
    onClick: () -> Unit
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(id = StringResources.Booking2),
            color = AppTheme.colors.secondaryText,
            style = AppTheme.typography.caption
        )
        Spacer(Modifier.height(10.dp))
        // toLocalTime drops the date, so two values on different days with the same clock time
        // look identical in this box.
        SelectBoxView(time = time?.toLocalTime(), onClick = onClick)
    }
}

@Composable
private fun SelectTimeByRoundCellView(
    modifier: Modifier = Modifier,
    text: String,
    time: LocalDateTime?,
    onClick: () -> Unit
) {
    // The context is read during composition so the date formatter can resolve its pattern from
    // resources.
    val context = LocalContext.current
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = text,
            color = AppTheme.colors.secondaryText,
            style = AppTheme.typography.subtitle
        )
        Spacer(Modifier.height(10.dp))
        // When a time is set, the date and time go through formatDateTimeFromRes with the
        // DateMdkkmm pattern resource. When none is set, the SelectDate string is shown instead.
        Text(
            text = time?.let { formatDateTimeFromRes(it, context, CommonStringResources.DateMdkkmm) } ?: stringResource(id = StringResources.SelectDate),
            color = AppTheme.colors.primaryText,
            style = AppTheme.typography.body,
        )
        Spacer(Modifier.height(12.dp))
        // Like the one-way view, the box under the date text shows only the clock time of the same
        // value.
        SelectBoxView(time = time?.toLocalTime(), onClick = onClick)
    }
}

@Composable
private fun SelectTimeByRoundView(
    modifier: Modifier = Modifier,
    startTime: LocalDateTime?,
    endTime: LocalDateTime?,
    onClickStartTime: () -> Unit,
    onClickEndTime: () -> Unit
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Both cells get weight(1f), so they split the row width equally after the 10 dp spacer,
        // however long their text is.
        SelectTimeByRoundCellView(
            modifier = Modifier.weight(1f),
            text = stringResource(id = StringResources.GoDate),
            time = startTime,
            onClick = onClickStartTime
        )
        Spacer(modifier = Modifier.width(width = 10.dp))
        SelectTimeByRoundCellView(
            modifier = Modifier.weight(1f),
            text = stringResource(id = StringResources.RtnDate),
            time = endTime,
            onClick = onClickEndTime
        )
    }
}
