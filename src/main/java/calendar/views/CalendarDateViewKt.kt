/*
 * Draws one day cell of a calendar from a date whose cell data arrives as observed state, so the
 * cell redraws whenever that data changes. A box stacks a two-half background row behind the
 * centred day number, so painted halves form a band running through the cell. A selected cell gets
 * a filled circle behind its number. A disabled cell is dimmed to half opacity and gets no click
 * handler. An optional caption appears under the number.
 */
package calendar.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import calendar.model.CalendarState.Date2
import calendar.model.CalendarState.Date2.CellData
import calendar.model.CalendarState.Date2.CellData.DateTextColor
import app.ui.squaretext.squareTextView
import app.typography.AppTheme as WaugTheme
import app.ui.edgetoedge.roundedRippleClickable

@Composable
fun CalendarDateView(
    modifier: Modifier = Modifier,
    date: Date2,
    onClick: () -> Unit,
) {
    // 데이터 상태 구독
    val cellDataState: State<CellData> = date.cellData.collectAsState()
    // Reading the collected value here makes the whole cell recompose on each new emission, so
    // every flag below always comes from the same snapshot.
    val cellData = cellDataState.value

    // 컬럼
    Column(
        modifier = modifier
            .fillMaxWidth()
            .withAlphaIfEnabled(cellData.status.isEnable)
            .height(IntrinsicSize.Min),
    ) {
        Spacer(modifier = Modifier.height(8.dp))
        // 박스
        Box(
            modifier = Modifier.fillMaxWidth()
                .height(IntrinsicSize.Min),
        ) {

            // 행: 왼쪽/오른쪽 절반 배경
            Row(
                modifier = Modifier.fillMaxSize(),
            ) {
                // Each half is painted on its own. With both flags set the band spans the full
                // cell width. With only the right flag set the band starts at the cell centre,
                // under the number.
                if (cellData.status.isShowLeftRange) {
                    Spacer(
                        modifier = Modifier.weight(1f)
                            .fillMaxHeight()
                            .background(WaugTheme.colors.background),
                    )
                } else {
                    // An unpainted spacer still takes weight 1, so the painted half on the other
                    // side stays exactly half the width.
                    Spacer(modifier = Modifier.weight(1f))
                }

                if (cellData.status.isShowRightRange) {
                    Spacer(
                        modifier = Modifier.weight(1f)
                            .fillMaxHeight()
                            .background(WaugTheme.colors.background),
                    )
                } else {
                    Spacer(modifier = Modifier.weight(1f))
                }
            }

            // 텍스트뷰
            squareTextView(
                modifier = Modifier.align(Alignment.Center).let {
                    // The circle is applied before the padding further down the chain, so it
                    // covers the 8dp padding too and is larger than the digits alone.
                    if (cellData.status.isSelectedCell) {
                        it.background(WaugTheme.colors.primary, CircleShape)
                    } else {
                        it
                    }
                }.let {
                    // The click modifier comes before the padding for the same reason, so the
                    // ripple and touch area cover the padded circle.
                    it.withClickEnabled(cellData.status.isEnable, onClick).padding(8.dp)
                },
                text = date.date.dayOfMonth.toString(),
                style = WaugTheme.typography.dayNumber,
                color = when (cellData.dateTextColorState) {
                    // This `when` is used as a value over an enum, so it must be exhaustive, and
                    // adding a text colour state fails to compile until it is mapped here.
                    DateTextColor.SELECTED -> WaugTheme.colors.selected
                    DateTextColor.IN_RANGE -> WaugTheme.colors.primary
                    DateTextColor.SATURDAY -> WaugTheme.colors.saturday
                    DateTextColor.SUNDAY -> WaugTheme.colors.sunday
                    DateTextColor.DEFAULT -> WaugTheme.colors.defaultText
                },
                textAlign = TextAlign.Center,
            )
        }
        // 부가 정보 텍스트
        cellData.option?.let {
            // The 5dp gap is added only when a caption exists, so cells without one end right
            // below the number.
            Spacer(modifier = Modifier.height(5.dp))

            Text(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                text = it.text,
                color = if (it.isImportant) WaugTheme.colors.sunday
                else WaugTheme.colors.secondaryText,
                style = WaugTheme.typography.option,
            )
        }
    }
}

/**
 * When disabled, this returns the receiver unchanged, so the cell has no click handler and no
 * ripple at all.
 */
@Composable
private fun Modifier.withClickEnabled(
    isEnabled: Boolean,
    onClick: () -> Unit,
): Modifier {
    return then(
        if (isEnabled) {
            Modifier.roundedRippleClickable(shape = CircleShape, onClick = onClick)
        } else {
            Modifier
        },
    )
}

/**
 * When enabled, this leaves the receiver unchanged. When disabled, it multiplies the opacity of
 * everything inside by 0.5.
 */
@Composable
private fun Modifier.withAlphaIfEnabled(isEnabled: Boolean): Modifier {
    return then(
        if (isEnabled) {
            Modifier
        } else {
            Modifier.alpha(0.5f)
        },
    )
}
