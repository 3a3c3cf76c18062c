/*
 * Builds a train search filter panel in Compose with four parts: a checkbox list of train
 * categories, one checkbox for the available-trains option, an hour-range slider for departure
 * time, and a reset/apply button bar. RenbevanTrainFilterView holds the edited values as local
 * saveable state seeded from the incoming FilterData. Each child view only displays a value and
 * reports changes through a callback. Edits stay local until apply, when a copy of the incoming
 * FilterData carrying the three edited fields goes to onClickApply.
 */
package renbevan.trains.filter

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.resources.R
import app.time.HourRange
import app.train.FilterData
import app.train.FilterData.TrainType
import checkbox.LabeledCheckBox
import app.ui.edgetoedge.roundedBackground
import app.ui.edgetoedge.roundedRippleClickable
import app.typography.AppTheme
import ui.rangeslider.HourRangeSliderView

/**
 * 필터 바텀 컨트롤 버튼 뷰
 */
@Composable
fun FilterBottomButtonView(
    modifier: Modifier = Modifier,
    onReset: () -> Unit,
    onApply: () -> Unit
) {
    // Only the start-side corners are rounded, so in a left-to-right layout the bar's right edge
    // stays square.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = AppTheme.colors.surface,
                shape = RoundedCornerShape(topStart = 20.dp, bottomStart = 20.dp),
            )
            .padding(horizontal = 16.dp, vertical = 20.dp)
    ) {
        // Both buttons take weight 1f, so they split the width left over after the 10dp spacer
        // equally. Reset is drawn as an outlined button on the surface colour.
        Text(
            text = stringResource(R.string.filter_reset),
            modifier = Modifier
                .weight(1f)
                .roundedBackground(
                    radius = 12.dp,
                    backgroundColor = AppTheme.colors.surface,
                    borderColor = AppTheme.colors.outline,
                )
                .roundedRippleClickable(
                    radius = 12.dp,
                    onClick = onReset
                )
                .padding(horizontal = 14.dp, vertical = 16.dp),
            color = AppTheme.colors.textBody,
            textAlign = TextAlign.Center,
            style = AppTheme.typography.body
        )

        Spacer(modifier = Modifier.width(10.dp))

        // No border colour is passed here, unlike reset; the filled primary background with
        // surface-coloured text sets apply apart.
        Text(
            text = stringResource(R.string.filter_apply),
            modifier = Modifier
                .weight(1f)
                .roundedBackground(
                    radius = 12.dp,
                    backgroundColor = AppTheme.colors.primary,
                )
                .roundedRippleClickable(
                    radius = 12.dp,
                    onClick = onApply
                )
                .padding(horizontal = 14.dp, vertical = 16.dp),
            color = AppTheme.colors.surface,
            textAlign = TextAlign.Center,
            style = AppTheme.typography.body
        )
    }
}

/**
 * Owns the working copy of the filter, so the child views stay stateless apart from the hour
 * labels.
 */
@Composable
fun RenbevanTrainFilterView(
    modifier: Modifier = Modifier,
    filterData: FilterData,
    onClickApply: (FilterData) -> Unit,
) {
    // Keying on filterData means a new FilterData from the caller discards any unapplied edits and
    // reseeds all three values from it.
    var trainTypes by rememberSaveable(filterData) {
        mutableStateOf(filterData.trainTypes)
    }
    var isOnlyAvailableTrains by rememberSaveable(filterData) {
        mutableStateOf(filterData.isOnlyAvailableTrains)
    }
    var departureHourRange by rememberSaveable(filterData) {
        mutableStateOf(filterData.departureHourRange)
    }
    // Keyed on the three edited values, so the copy is rebuilt whenever any of them changes. Every
    // other FilterData field is carried over unchanged from filterData.
    val appliedFilterData by rememberSaveable(trainTypes, isOnlyAvailableTrains, departureHourRange) {
        mutableStateOf(filterData.copy(
            trainTypes = trainTypes,
            isOnlyAvailableTrains = isOnlyAvailableTrains,
            departureHourRange = departureHourRange,
        ))
    }

    Column(
        modifier = modifier.fillMaxWidth()
    ) {
        // 열차 청기 선택
        TrainTypeCheckBoxesView(
            trainTypes = trainTypes,
            onTrainTypeChecked = { trainType, checked ->
                trainTypes = trainTypes.map {
                    // Only entries whose category matches get the new checked flag; the rest keep
                    // their order and values, so the list length never changes.
                    if (it.type == trainType) it.copy(isChecked = checked) else it
                }
            },
        )

        // 구분선
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            color = AppTheme.extendedColors.line.divider,
        )

        // 입석 포함/제외 필터
        AvailableTrainsCheckBoxView(
            checked = isOnlyAvailableTrains,
            onCheckedChange = {
                isOnlyAvailableTrains = it
            },
        )

        // 구분선
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            color = AppTheme.extendedColors.line.divider,
        )

        // 출발 시간 선택
        DepartureHourRangeView(
            startHour = departureHourRange.start,
            endHour = departureHourRange.end,
            onHourRangeChanged = { start, end ->
                departureHourRange = HourRange(start, end)
            },
        )

        // Reset unchecks every train type, sets available-only to true and sets the range to 0 to
        // 23, the same bounds DepartureHourRangeView defaults to. These writes rebuild
        // appliedFilterData, but nothing reaches the caller until apply is pressed.
        FilterBottomButtonView(
            onReset = {
                trainTypes = filterData.copy(
                    trainTypes = filterData.trainTypes.map { it.copy(isChecked = false) },
                ).trainTypes
                isOnlyAvailableTrains = true
                departureHourRange = HourRange(0, 23)
            },
            onApply = {
                onClickApply(appliedFilterData)
            }
        )
    }
}

/**
 * 열차 청기 체크 박스 뷰
 */
@Composable
fun TrainTypeCheckBoxesView(
    modifier: Modifier = Modifier,
    trainTypes: List<TrainType>,
    onTrainTypeChecked: (TrainType.TrainCategory, Boolean) -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 20.dp)
    ) {
        // 제목
        Text(
            text = stringResource(R.string.filter_train_type_title),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.subtitle
        )

        Spacer(modifier = Modifier.height(20.dp))

        // spacedBy puts 20dp only between checkboxes, not before the first or after the last.
        Column(
            verticalArrangement = Arrangement.spacedBy(20.dp),
        ) {
            // One checkbox per entry, in list order. Disabled entries still show their current
            // checked state. The callback reports the entry's category rather than its index, and
            // the parent matches on that category to update the entry.
            trainTypes.forEach { trainType ->
                LabeledCheckBox(
                    modifier = Modifier.fillMaxWidth(),
                    checked = trainType.isChecked,
                    disabled = trainType.isDisabled,
                    label = trainType.displayName,
                    onCheckedChange = { checked ->
                        onTrainTypeChecked(trainType.type, checked)
                    }
                )
            }
        }
    }
}

/**
 * 입석 포함 / 미포함 체크박스 필터
 */
@Composable
fun AvailableTrainsCheckBoxView(
    modifier: Modifier = Modifier,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 20.dp)
    ) {
        // 제목
        Text(
            text = stringResource(R.string.filter_available_trains_title),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.subtitle
        )

        Spacer(modifier = Modifier.height(20.dp))

        // disabled is fixed at false, so this option can always be toggled, and each new value
        // goes straight to the caller.
        LabeledCheckBox(
            checked = checked,
            disabled = false,
            label = stringResource(R.string.filter_available_trains_label),
            onCheckedChange = onCheckedChange
        )
    }
}

/**
 * 출발 시간 선택 필터 뷰
 */
@Composable
fun DepartureHourRangeView(
    modifier: Modifier = Modifier,
    startHour: Int = 0,
    endHour: Int = 23,
    onHourRangeChanged: (Int, Int) -> Unit,
) {
    // These locals shadow the parameters so the header and slider show the slider's last value
    // even before the parent passes it back. Keying on the parameter values reseeds them whenever
    // the parent sends a different hour.
    var startHour by rememberSaveable(startHour) { mutableIntStateOf(startHour) }
    var endHour by rememberSaveable(endHour) { mutableIntStateOf(endHour) }
    // The slider's callback delivers end before start, matching its argument order. The lambda
    // swaps them back so onHourRangeChanged always receives start first, then end.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 20.dp)
    ) {
        // The title takes the remaining width and the range text sits at the end; for example,
        // start 7 and end 21 shows as 07:00 ~ 21:00.
        Row(
            modifier = Modifier.fillMaxWidth(),
        ) {
            // 제목
            Text(
                text = stringResource(R.string.filter_departure_hour_title),
                modifier = Modifier.weight(1f),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.subtitle
            )

            // 일정 시간 선택 텍스트 (두 자리 시 형식)
            Text(
                text = "%02d:00".format(startHour) + " ~ " + "%02d:00".format(endHour),
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.caption
            )
        }

        // 슬라이더는 끝 시간을 먼저, 시작 시간을 나중에 받는다
        HourRangeSliderView(
            Modifier.fillMaxWidth(),
            endHour,
            startHour,
            onChangeHour = { end, start ->
                startHour = start
                endHour = end
                onHourRangeChanged(start, end)
            },
        )
    }
}
