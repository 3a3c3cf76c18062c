/*
 * Renders a reservation summary card for an order. It shows a header with the order id and a copy
 * icon, then label/value rows for title, options, extra options, use date and change log, and
 * finally action buttons. ReserveInfoView builds the card from HeaderView, OptionView and
 * ActivityOptionsView, and ActivityOptionsView draws each option with ActivityOptionView. Every
 * user action goes out through a callback parameter. The only local state is whether the
 * add-calendar dialog is open and each option badge's measured width.
 */
package app.reserveinfo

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
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.retain.retain
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.res.DrawableIds
import app.res.StringIds
import app.res2.StringResources
import app.orderhistory.OrderHistoryDetailByActivityViewData.ReservationInfo
import app.orderhistory.OrderHistoryDetailByActivityViewData.ReservationNumber
import app.typography.AppTheme
import ui.dialog.addcalendar.showAddCalendarDialog
import app.ui.edgetoedge.clickableWithoutRipple
import app.ui.button.ActionButton
import app.ui.button.OutlinedButton as ActionTextButton
import button.ButtonSize

/**
 * Optional rows are skipped entirely when their data is empty or null. Each optional block brings
 * its own spacer, so no stray gap is left behind.
 */
@Composable
fun ReserveInfoView(
    modifier: Modifier = Modifier,
    reservationNumber: ReservationNumber,
    reserveInfo: ReservationInfo,
    onClickCopy: (String) -> Unit,
    showRaldeNix: (ReservationInfo.RaldeNix) -> Unit,
    showPDFVoucher: (ReservationInfo.PdfVoucher) -> Unit,
    onClickShowActivity: (Long) -> Unit,
    onClickAddCalendar: () -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 30.dp)
    ) {
        HeaderView(reservationNumber = reservationNumber, onClickCopy = onClickCopy)
        // The divider's vertical padding gives 20dp of space above and below the line separating
        // the header from the rows.
        Divider(modifier = Modifier.padding(vertical = 20.dp), color = AppTheme.semanticColors.border.subtle)

        OptionView(title = stringResource(StringIds.titleLabel), value = reserveInfo.title)
        Spacer(modifier = Modifier.height(12.dp))

        // The options block and its trailing 12dp spacer are emitted together, so an empty option
        // list leaves no extra gap.
        if (reserveInfo.options.isNotEmpty()) {
            ActivityOptionsView(options = reserveInfo.options)
            Spacer(modifier = Modifier.height(12.dp))
        }

        // 추가 옵션
        reserveInfo.additionalTimeOption?.let {
            OptionView(title = stringResource(StringIds.additionalTimeOptionLabel), value = it)
            Spacer(modifier = Modifier.height(12.dp))
        }

        reserveInfo.additionalInputOption?.let {
            OptionView(title = stringResource(StringIds.additionalInputOptionLabel), value = it)
            Spacer(modifier = Modifier.height(12.dp))
        }

        // 이용일시
        OptionView(title = stringResource(StringIds.useDateLabel), value = reserveInfo.useDate)

        // The use-date row has no trailing spacer, so the change-log row adds its 12dp gap before
        // itself. When there is no change log, only the 30dp spacer below follows the date.
        if (reserveInfo.changeLog.isNotEmpty()) {
            Spacer(modifier = Modifier.height(12.dp))
            OptionView(title = stringResource(StringIds.changeLogLabel), value = reserveInfo.changeLog, color = AppTheme.colors.textHighlight)
        }

        Spacer(modifier = Modifier.height(30.dp))

        // Only the activity id is handed to the caller, which decides where to navigate.
        ActionTextButton(text = stringResource(StringIds.showActivity), size = ButtonSize.Medium, modifier = Modifier.fillMaxWidth(), enabled = true, onClick = { onClickShowActivity(reserveInfo.activityId) })

        // One shared button covers both voucher kinds. It appears when at least one is present.
        if (reserveInfo.raldeNix != null || reserveInfo.pdfVoucher != null) {
            Spacer(modifier = Modifier.height(20.dp))

            // 모바일 이용권 또는 PDF 이용권
            ActionButton(
                text = stringResource(StringResources.showVoucher),
                size = ButtonSize.Medium,
                modifier = Modifier.fillMaxWidth(),
                enabled = true,
                icon = {},
                onClick = {
                    if (reserveInfo.raldeNix != null) {
                        // When both a mobile voucher and a PDF voucher exist, the mobile one wins
                        // and the PDF callback is not called.
                        showRaldeNix(reserveInfo.raldeNix)
                    } else if (reserveInfo.pdfVoucher != null) {
                        showPDFVoucher(reserveInfo.pdfVoucher)
                    }
                }
            )
        }

        if (reserveInfo.isShowAddCalenderButton) {
            // The flag starts false. The button below sets it, and dismissing the dialog clears it
            // again.
            var isShowingAddCalenderButtons by retain { mutableStateOf(false) }

            Spacer(modifier = Modifier.height(8.dp))

            // 일정 추가하기
            ActionButton(
                text = stringResource(StringResources.addCalendar),
                size = ButtonSize.Medium,
                modifier = Modifier.fillMaxWidth(),
                enabled = true,
                icon = {},
                onClick = { isShowingAddCalenderButtons = true }
            )
            if (isShowingAddCalenderButtons) {
                // Confirming forwards straight to onClickAddCalendar. Only onDismiss resets the
                // flag, which removes the dialog from composition.
                showAddCalendarDialog(
                    onConfirm = onClickAddCalendar,
                    onDismiss = { isShowingAddCalenderButtons = false }
                )
            }
        }
    }
}

/**
 * Uses the same 90:228 label/value weight split as OptionView, so the options label lines up with
 * the other rows.
 */
@Composable
fun ActivityOptionsView(
    modifier: Modifier = Modifier,
    options: List<ReservationInfo.Option>,
) {
    Row(modifier = modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        // 예약옵션 색션 타이틀
        Text(
            text = stringResource(StringIds.optionsLabel),
            style = AppTheme.typography.body,
            modifier = Modifier.weight(90f),
            color = AppTheme.colors.textSecondary
        )

        //예약옵션 색션 내용
        Column(modifier = Modifier.weight(228f), verticalArrangement = Arrangement.spacedBy(space = 6.dp)) {
            // Numbers are shown only for multiple options. For example, three options get badges
            // 1, 2 and 3, while a single option gets null and is drawn without a badge.
            options.forEachIndexed { index, option ->
                ActivityOptionView (
                    option = option,
                    count = if (options.size > 1) index + 1 else null
                )
            }
        }
    }
}

@Composable
fun ActivityOptionView(
    modifier: Modifier = Modifier,
    option: ReservationInfo.Option,
    count: Int?
) {
    val density = LocalDensity.current
    // Starts as Dp.Unspecified, which leaves the badge width unconstrained on the first pass.
    // After measuring, it holds the badge's height.
    var spacing by retain { mutableStateOf(Dp.Unspecified) }

    Column(
        modifier = modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 옵션 번호: 측정된 높이만큼 너비를 맞춤
        count?.let {
            // onSizeChanged sits after the padding, so it reports the badge's inner size without
            // the 5dp/6dp padding. That height is then reused as the width, so the rounded
            // background becomes square.
            Text(
                text = count.toString(),
                style = AppTheme.typography.caption,
                color = AppTheme.colors.textInverse,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .padding(top = 5.dp, bottom = 6.dp)
                    .onSizeChanged { size ->
                        spacing = with(density) {
                            // Converts the measured pixel height to dp with the current density.
                            // For example, 48px at density 3 becomes 16dp, which then becomes the
                            // badge width. Changing spacing triggers recomposition with the new
                            // width.
                            size.height.toDp()
                        }
                    }
                    .width(spacing)
                    .background(AppTheme.colors.textPrimary, RoundedCornerShape(4.dp))
            )
        }

        // 본품 내용
        Text(
            text = option.option,
            style = AppTheme.typography.body,
            color = AppTheme.colors.textPrimary
        )

        // 종속품 아이템
        if (option.subOptions.isNotEmpty()) {
            // Sub-options sit 12dp below the main option text and 8dp apart from each other. They
            // are omitted entirely when the list is empty.
            Spacer(modifier = Modifier.height(12.dp))
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                option.subOptions.forEach {
                    Text(
                        text = it,
                        style = AppTheme.typography.body,
                        color = AppTheme.colors.textPrimary
                    )
                }
            }
        }
    }
}

@Composable
fun HeaderView(
    modifier: Modifier = Modifier,
    reservationNumber: ReservationNumber,
    onClickCopy: (String) -> Unit
) {
    Row(modifier = modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = stringResource(StringIds.headerTitle),
            style = AppTheme.typography.title,
            color = AppTheme.semanticColors.text.primary,
        )
        // The 1f weight makes this text take all remaining space, and End alignment pushes the
        // reservation number against the copy icon.
        Text(
            modifier = Modifier.weight(1f),
            text = stringResource(StringIds.reservationNumberLabel) + " : " + reservationNumber.orderId,
            style = AppTheme.typography.subtitle,
            color = AppTheme.semanticColors.text.primary,
            textAlign = TextAlign.End
        )
        // Copying passes only the raw order id, without the label prefix shown in the text.
        Icon(
            modifier = Modifier.clickableWithoutRipple { onClickCopy(reservationNumber.orderId) },
            painter = painterResource(id = DrawableIds.icCopy),
            contentDescription = null,
            tint = AppTheme.semanticColors.icon.subtle
        )
    }
}

/**
 * color only tints the value text; the title always uses the secondary text color. The default is
 * read from AppTheme at the call site.
 */
@Composable
fun OptionView(
    modifier: Modifier = Modifier,
    title: String,
    value: String,
    color: Color = AppTheme.colors.textPrimary
) {
    // The 90:228 weights split the row width after the 10dp gap. For example, a 338dp row leaves
    // 328dp, giving about 90dp to the title and 238dp to the value.
    Row(modifier = modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        Text(
            text = title,
            style = AppTheme.typography.body,
            modifier = Modifier.weight(90f),
            color = AppTheme.colors.textSecondary
        )
        Text(
            text = value,
            style = AppTheme.typography.body,
            modifier = Modifier.weight(228f),
            color = color
        )
    }
}
