/*
 * Shows one cart item as a card with a selection check, a live payment-deadline countdown, a
 * delete icon and the item's info, promotion and area buttons. rememberRemainDeadlineTimeMills
 * parses the item's deadline and ticks a remaining-millisecond state once a second.
 * rememberDeadlineMessage turns that number into text. CartTorsaBexView derives orderability from
 * the same number and reports a change through onUpdateOrderable. RenbevanInfoView receives that
 * orderability and dims the header and hides the promotion and areas when it is false.
 */
package torsabex

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import button.Box2DButton
import button.ButtonSize
import cart.R
import datetime.toEpochMillisLocal
import design.R as DesignR
import korailinfo.RenbevanInfoHeader
import kotlinx.coroutines.delay
import app.order4.OrderItem.RenbevanItem
import ripple.roundedRippleClickable
import selection.SelectionCheck
import selection.SelectionState
import theme.AppTheme
import java.time.LocalDateTime

@Composable
fun CartTorsaBexView(
    modifier: Modifier = Modifier,
    renbevan: RenbevanItem,
    isSelected: Boolean,
    onClickCheck: () -> Unit,
    onClickDelete: () -> Unit,
    onClickArea: (String) -> Unit,
    onUpdateOrderable: (Long, Boolean) -> Unit
) {
    // Remaining milliseconds until the payment deadline; it changes every second, so everything
    // keyed on it below recomputes on each tick.
    val remainTimeMills by rememberRemainDeadlineTimeMills(
        renbevan,
    )

    // Rebuilt only when the remaining time changes, so the label follows the countdown.
    val deadlineMessage by rememberDeadlineMessage(remainTimeMills)

    // Orderable only while the item allows it and the payment deadline has not passed
    val isOrderable by remember(
        renbevan,
        remainTimeMills,
    ) {
        // Keyed on remainTimeMills, so this is re-evaluated every tick and flips to false on the
        // first tick at or below zero.
        mutableStateOf(
            renbevan.isOrderable && remainTimeMills > 0
        )
    }

    // Runs on first composition and whenever the derived orderability changes, so the callback
    // fires once per flip rather than every second.
    LaunchedEffect(
        renbevan,
        isOrderable,
    ) {
        // Reports only a mismatch; for example, an item flagged orderable whose deadline just
        // passed gives isOrderable false and sends (cartId, false).
        if (renbevan.isOrderable != isOrderable) {
            onUpdateOrderable.invoke(renbevan.cartId, isOrderable)
        }
    }

    // The whole card is clickable and toggles selection through the same callback as the check
    // box.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(color = AppTheme.colors.surface)
            .roundedRippleClickable(
                cornerRadius = 4.dp,
                bounded = false,
                onClick = onClickCheck,
            )
            .padding(
                horizontal = 16.dp,
                vertical = 30.dp,
            ),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = 8.dp,
                ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The check reflects isSelected as passed in, not the derived orderability.
                SelectionCheck(
                    Modifier
                        .roundedRippleClickable(
                            cornerRadius = 4.dp,
                            bounded = false,
                            onClick = onClickCheck,
                        ),
                    if (isSelected) SelectionState.Selected else SelectionState.Unselected,
                )
                Text(
                    text = deadlineMessage,
                    modifier = Modifier
                        .padding(
                            horizontal = 8.dp,
                        ),
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.textStyle,
                )
            }
            // Takes the leftover row width so the delete icon sits at the far end.
            Spacer(modifier = Modifier.weight(1f))
            Icon(
                painterResource(DesignR.drawable.ic_delete),
                contentDescription = null,
                modifier = Modifier
                    .roundedRippleClickable(cornerRadius = 4.dp, onClick = onClickDelete)
                    .padding(all = 6.dp),
                tint = AppTheme.colors.iconTint,
            )
        }
        Divider(
            modifier = Modifier
                .padding(vertical = 20.dp),
            color = AppTheme.semanticColors.line.divider,
        )
        // Passes orderability, not selection, so an expired item is dimmed even while it is
        // checked.
        RenbevanInfoView(
            renbevan = renbevan,
            isSelected = isOrderable,
            onClickArea = onClickArea,
        )
    }
}

/**
 * Formats remaining milliseconds as a localized countdown or an expired message; a failure
 * anywhere in the formatting yields an empty string.
 */
@Composable
private fun rememberDeadlineMessage(
    remainTimeMills: Long,
): MutableState<String> {

    val context = LocalContext.current
    return remember(
        remainTimeMills,
    ) {
        mutableStateOf(
            runCatching {
                // Integer division splits the value, for example 125000 ms gives remainMin 2 and
                // remainSec 5.
                val remainMin = remainTimeMills / (1000 * 60)
                val remainSec = (remainTimeMills % (1000 * 60)) / 1000

                // Zero or negative remaining time always shows the expired text.
                if (remainTimeMills > 0) {
                    val content =
                        buildString {
                            // Minutes are omitted below one minute, so 45000 ms shows only the
                            // seconds part.
                            if (remainMin > 0) {
                                append(
                                    context.getString(
                                        R.string.remain_minutes,
                                        remainMin,
                                    )
                                )
                                // Separates the minutes part from the seconds part.
                                append(" ")
                            }

                            append(
                                context.getString(
                                    R.string.remain_seconds,
                                    remainSec,
                                )
                            )
                        }

                    // Wraps the minute and second text in the deadline sentence.
                    context.getString(
                        R.string.payment_deadline_remain,
                        content,
                    )
                } else {
                    context.getString(
                        R.string.payment_deadline_expired
                    )
                }
            }.getOrDefault(
                ""
            )
        )
    }
}

/**
 * Returns a per-item state holding milliseconds until the payment deadline, kept current by a
 * one-second ticker.
 */
@Composable
private fun rememberRemainDeadlineTimeMills(
    renbevan: RenbevanItem,
): MutableState<Long> {
    // Parsed once per item; an unparseable deadline falls back to the current time, which makes
    // the remaining time about zero and shows the item as expired.
    val paymentDeadlineDateTime =
        remember(
            renbevan,
        ) {
            mutableStateOf(
                runCatching {
                    LocalDateTime
                        .parse(
                            renbevan.paymentDeadline,
                        )
                }.getOrElse {
                    // The fallback value is taken when parsing fails.
                    LocalDateTime.now()
                }
            )
        }

    // This is seeded once per item from the deadline; all later values come only from the ticking
    // effect below.
    val remainTimeMills = remember(
        renbevan,
    ) {
        // Both times go through the same conversion, so their difference is the remaining time in
        // milliseconds and is negative once the deadline is past.
        mutableLongStateOf(
            paymentDeadlineDateTime.value.toEpochMillisLocal() -
                    LocalDateTime.now().toEpochMillisLocal()
        )
    }

    // Recalculates the remaining time once per second until the deadline passes
    LaunchedEffect(
        remainTimeMills,
        remainTimeMills.longValue,
    ) {
        // An already expired item starts no ticker.
        if (remainTimeMills.longValue <= 0) {
            return@LaunchedEffect
        }
        // The effect's keys include the current value, so a change can restart this effect; each
        // run still waits a full second before recomputing.
        while (true) {
            // Waiting before the first update leaves the seeded value on screen for the first
            // second.
            delay(1000)
            // Recomputed from the clock rather than decremented, so delays in the loop do not add
            // up as drift.
            remainTimeMills.longValue =
                paymentDeadlineDateTime.value.toEpochMillisLocal() -
                        LocalDateTime.now().toEpochMillisLocal()
            // Stops once the deadline passes, leaving a value at or below zero that keeps the item
            // expired.
            if (remainTimeMills.longValue <= 0) {
                break
            }
        }
    }
    // Returned as state so callers reading it recompose on each tick.
    return remainTimeMills
}

/**
 * Lays out the item's info header and, only when the item is orderable, its promotion banner and
 * one button per area.
 */
@Composable
private fun RenbevanInfoView(
    modifier: Modifier = Modifier,
    renbevan: RenbevanItem,
    isSelected: Boolean,
    onClickArea: (String) -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxWidth(),
    ) {
        // Intrinsic max height lets the overlay below fill exactly the header's height.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Max),
        ) {
            // The header always shows, whether or not the item is orderable.
            RenbevanInfoHeader(
                renbevanInfo = renbevan.renbevanInfo,
            )
            if (!isSelected) {
                // Dims the header while the item can't be ordered
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            color = AppTheme.colors.surface.copy(alpha = .7F),
                        ),
                )
            }
        }
        // Promotion and area buttons are left out entirely for an item that can't be ordered.
        if (isSelected) {
            Spacer(modifier = Modifier.height(20.dp))
            // An empty promotion text skips the banner and its trailing spacer.
            if (renbevan.promotionText.isNotEmpty()) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            color = AppTheme.colors.surfaceSubtle,
                            shape = RoundedCornerShape(
                                12.dp,
                            ),
                        )
                        .border(
                            width = 1.dp,
                            color = AppTheme.colors.border,
                            shape = RoundedCornerShape(
                                12.dp,
                            ),
                        )
                        .padding(start = 14.dp, end = 18.dp)
                        .padding(
                            vertical = 12.dp,
                        ),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        painterResource(R.drawable.ic_promotion),
                        contentDescription = null,
                        tint = AppTheme.colors.iconSecondary,
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = renbevan.promotionText,
                        color = AppTheme.colors.textSecondary,
                        style = AppTheme.typography.captionStyle,
                    )
                }
                // Keeps the gap to the area list only when the banner is shown.
                Spacer(modifier = Modifier.height(10.dp))
            }
            // Areas are spaced 10 dp apart; an empty list leaves this column with no buttons.
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement
                    .spacedBy(10.dp),
            ) {
                // Each button reports its own area id, so the caller gets the id of the area that
                // was tapped.
                renbevan.areas.forEach { item ->
                    Box2DButton(
                        modifier = Modifier
                            .fillMaxWidth(),
                        size = ButtonSize.Medium,
                        title = stringResource(
                            R.string.renbevan_area_title,
                            item.name,
                        ),
                        textColor = AppTheme.colors.textTertiary,
                        borderColor = Color.Transparent,
                        containerColor = AppTheme.colors.surfaceContainer,
                    ) { onClickArea(item.id) }
                }
            }
        }
    }
}
