/*
 * Builds a bottom panel for picking a rental start and end date-time. Two equal-width cells sit
 * side by side above a large action button. Each cell shows a title, the full formatted date-time
 * or a "no date" message, and a rounded box holding only the time. Both times arrive as nullable
 * LocalDateTime values, and taps are passed straight to the caller's callbacks.
 */
package ui.rentalcar

import app.booking.util.formatDateTimeFromRes
import util.formatTimeWithPattern
import resources.IconResources
import app.res2.StringResources
import app.ui.edgetoedge.borderedBackground
import app.ui.edgetoedge.roundedRippleClickable
import app.res2.StringResources as ResStringResources
import app.ui.button.ActionButton
import button.ButtonSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import java.time.LocalDateTime
import java.time.LocalTime
import app.ui.collapse.BottomButtonScaffold
import app.typography.AppTheme

/*
렌터카 날짜 선택 - 하단 2분할 날짜/시간 선택 + 하단 버튼 구조.
*/

@Composable
fun RentalCarSelectDateButtonView(
    modifier: Modifier = Modifier,
    startTime: LocalDateTime?,
    endTime: LocalDateTime?,
    onSizeItemChange: (Int) -> Unit = {},
    onClickStartTime: () -> Unit,
    onClickEndTime: () -> Unit,
    onClickButton: () -> Unit
) {
    // onSizeItemChange goes to the scaffold as onPlaceholder, and its default does nothing.
    BottomButtonScaffold(
        modifier = modifier,
        onPlaceholder = onSizeItemChange,
        content = {
            Column(
                verticalArrangement = Arrangement.spacedBy(20.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Both cells take weight(1f), so the row width minus the 10dp gap is split evenly:
                // a 330dp row gives each cell 160dp.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    SelectTimeByRoundCellView(
                        modifier = Modifier.weight(1f),
                        text = stringResource(StringResources.start_time_title),
                        time = startTime,
                        onClick = onClickStartTime
                    )
                    SelectTimeByRoundCellView(
                        modifier = Modifier.weight(1f),
                        text = stringResource(StringResources.end_time_title),
                        time = endTime,
                        onClick = onClickEndTime
                    )
                }

                // The button is enabled only when both ends are set. With a start but a null end
                // it stays disabled, so onClickButton cannot fire.
                ActionButton(
                    modifier = Modifier.fillMaxWidth(),
                    enabled = startTime != null && endTime != null,
                    text = stringResource(StringResources.select_button),
                    size = ButtonSize.Large,
                    onClick = onClickButton
                )
            }
        }
    )
}

/**
 * Draws a 12dp-rounded bordered box showing the time as 24-hour HH:mm with a down icon. A null
 * time shows "-" in the disabled text color, and 21:30 shows as "21:30".
 */
@Composable
private fun SelectBoxView(
    modifier: Modifier = Modifier,
    time: LocalTime?,
    onClick: () -> Unit
) {
    val colors = AppTheme.colors
    val appTypography = AppTheme.typography
    // The caller's modifier is applied first and the border comes before the clickable. The ripple
    // uses the same 12dp radius, so the pressed state stays inside the outline.
    val boxModifier = modifier
        .fillMaxWidth()
        .borderedBackground(
            shape = 12.dp,
            borderColor = colors.primary,
            backgroundColor = colors.surface
        )
        .then(
            // 시간이 있을 때만 클릭 가능
            if (time == null) Modifier else Modifier.roundedRippleClickable(12.dp, onClick = onClick)
        )

    // The padding is chained after boxModifier, so it sits inside the border and the clickable
    // area. The whole box, padding included, reacts to taps.
    Row(
        modifier = boxModifier.padding(horizontal = 20.dp)
            .padding(top = 15.dp, bottom = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text all the space left after the icon and the 8dp gap, which keeps
        // the icon at the right edge.
        Text(
            text = time?.formatTimeWithPattern("HH:mm") ?: "-",
            modifier = Modifier.weight(1f),
            color = if(time == null) colors.textDisabled else colors.textPrimary,
            style = appTypography.bodyMedium
        )
        Image(
            painter = painterResource(IconResources.ic_down),
            contentDescription = null
        )
    }
}

/**
 * Makes one column per endpoint: a title, the full date-time line, and the time-only box, which
 * uses the cell's onClick.
 */
@Composable
private fun SelectTimeByRoundCellView(
    modifier: Modifier = Modifier,
    text: String,
    time: LocalDateTime?,
    onClick: () -> Unit
) {
    // formatDateTimeFromRes takes a Context and a format resource id, so the Context is read here
    // during composition.
    val context = LocalContext.current
    val colors = AppTheme.colors
    val appTypography = AppTheme.typography
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = text,
                color = colors.title,
                style = appTypography.titleSmall
            )
            // A null time shows the no_date_selected string instead of a formatted date.
            Text(
                text = time?.formatDateTimeFromRes(context, ResStringResources.date_time_format) ?: stringResource(StringResources.no_date_selected),
                color = colors.textPrimary,
                style = appTypography.bodySmall
            )
        }

        // toLocalTime drops the date, so 14:00 on any day shows as "14:00". Without a modifier the
        // box fills the cell's width.
        SelectBoxView(
            time = time?.toLocalTime(),
            onClick = onClick
        )
    }
}
