/*
 * Builds the Jetpack Compose layout for an activity reservation card: an image, the activity name,
 * its options and a reservation info block underneath. The two ReserveInfoActivityCardView
 * overloads share the same top row. One makes that row clickable and padded and keeps the info
 * block close. The other has no click handling or padding and puts a larger gap before the info
 * block. Each option goes through OptionView, which lists its sub-options and, when given a
 * number, puts a NumberingView badge in front of it.
 */
package reserveinfo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.components.RemoteImage
import app.reserveinfo2.ReserveInfoCardInfoView as reserveInfoCardInfoView
import app.ui.edgetoedge.roundedRippleClickable as roundedClickable
import app.reserve.model.ReservationItem
import androidx.compose.runtime.remember as rememberWithKey
import app.typography.AppTheme

/**
 * Shows a number on a rounded badge background, widened after the first layout pass so the badge
 * is as wide as it is tall. On the first composition the width is unspecified, so the text takes
 * its natural size. onSizeChanged then stores the height in dp, and the next recomposition applies
 * that value as the width. For example, a measured height of 36 px at density 2 gives 18.dp, so
 * the badge becomes 18.dp wide.
 */
@Composable
fun NumberingView(
    modifier: Modifier = Modifier,
    number: Int,
) {
    // Density is needed to turn the pixel height from onSizeChanged into Dp.
    val density = LocalDensity.current
    // The state is remembered under a key derived from its type name.
    val dpState = rememberWithKey(MutableState::class.java.name.hashCode()) { mutableStateOf(Dp.Unspecified) }

    Text(
        text = "$number",
        modifier = modifier
            .background(
                color = AppTheme.colors.badgeBackground,
                shape = RoundedCornerShape(4.dp),
            )
            // Once the height is known, the badge is made as wide as it is tall.
            .onSizeChanged { size -> dpState.value = with(density) { size.height.toDp() } }
            .then(if (dpState.value == Dp.Unspecified) Modifier else Modifier.width(dpState.value)),
        color = AppTheme.colors.badgeText,
        textAlign = TextAlign.Center,
        style = AppTheme.typography.caption,
    )
}

/**
 * Lays out an option's text, with an optional badge, followed by its sub-options in secondary
 * colour. When number is null the badge and its 4.dp spacer are left out, so the text starts at
 * the row's edge.
 */
@Composable
fun OptionView(
    modifier: Modifier = Modifier,
    number: Int? = null,
    option: ReservationItem.Activity2.Option,
) {
    Row(
        modifier = modifier
            .fillMaxWidth(),
    ) {
        if (number != null) {
            NumberingView(number = number)
            Spacer(modifier = Modifier.width(4.dp))
        }
        Column(
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text(
                text = option.option,
                modifier = Modifier.fillMaxWidth(),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.body,
            )
            // The 6.dp gap above the sub-options is only added when at least one sub-option
            // exists.
            if (option.subOptions.isNotEmpty()) {
                Spacer(modifier = Modifier.height(6.dp))
                option.subOptions.forEachIndexed { i, subOption ->
                    val optionItem = subOption.optionItem
                    Text(
                        text = optionItem,
                        modifier = Modifier.fillMaxWidth(),
                        color = AppTheme.colors.textSecondary,
                        style = AppTheme.typography.body,
                    )
                    val timeSlot = subOption.timeSlot
                    // timeSlot is optional. When it is null, neither its text nor its 4.dp spacer
                    // is drawn.
                    if (timeSlot != null) {
                        Spacer(modifier = Modifier.height(4.dp))
                        Text(
                            text = timeSlot,
                            modifier = Modifier.fillMaxWidth(),
                            color = AppTheme.colors.textSecondary,
                            style = AppTheme.typography.body,
                        )
                    }
                    // Adds a spacer only between sub-options and not after the last one. With
                    // three sub-options, spacers follow indices 0 and 1.
                    if (i < option.subOptions.size - 1) {
                        Spacer(modifier = Modifier.height(6.dp))
                    }
                }
            }
        }
    }
}

/**
 * Clickable card variant. The 12.dp rounded ripple is applied before the 8.dp padding, so the tap
 * and ripple area includes that padding.
 */
@Composable
fun ReserveInfoActivityCardView(
    modifier: Modifier = Modifier,
    activity: ReservationItem.Activity2,
    onClickActivity: () -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .roundedClickable(12.dp, onClick = onClickActivity)
                .padding(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            RemoteImage(
                Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .background(color = AppTheme.colors.imagePlaceholder)
                    .size(84.dp),
                activity.image,
            )
            Spacer(
                modifier = Modifier.width(16.dp),
            )
            // weight(1f) gives the text column whatever width remains after the 84.dp image and
            // the 16.dp spacer, so long names wrap and then ellipsize within it.
            Column(
                modifier = Modifier.weight(1f),
            ) {
                Text(
                    text = activity.name,
                    color = AppTheme.colors.textPrimary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = AppTheme.typography.title,
                )
                // With no options, only the name is shown and no spacer is added below it.
                if (activity.options.isNotEmpty()) {
                    Spacer(
                        modifier = Modifier.height(4.dp),
                    )
                    // Options are numbered only when there are several. Three options get badges
                    // 1, 2 and 3 with 8.dp between them, while a single option is shown without a
                    // badge.
                    if (activity.options.size > 1) {
                        activity.options.forEachIndexed { i, option ->
                            OptionView(number = i + 1, option = option)
                            if (i < activity.options.size - 1) {
                                Spacer(
                                    modifier = Modifier.height(8.dp),
                                )
                            }
                        }
                    } else {
                        // first() cannot throw here, because the list was checked to be non-empty
                        // above.
                        activity.options.first().let { option ->
                            OptionView(option = option)
                        }
                    }
                }
            }
        }

        Spacer(
            modifier = Modifier.height(4.dp),
        )
        // The 8.dp padding matches the padding inside the clickable row, so the info block lines
        // up with the image above it.
        reserveInfoCardInfoView(
            reserveInfoCardInfo = activity.reserveInfoCardInfo,
            modifier = Modifier.padding(8.dp),
        )
    }
}

/**
 * Non-clickable overload. Its top row has no ripple and no padding, it leaves a 20.dp gap instead
 * of 4.dp before the info block, and it passes no modifier to that block.
 */
@Composable
fun ReserveInfoActivityCardView(
    modifier: Modifier = Modifier,
    activity: ReservationItem.Activity2,
) {
    Column(
        modifier = modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            verticalAlignment = Alignment.Top,
        ) {
            RemoteImage(
                Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .background(color = AppTheme.colors.imagePlaceholder)
                    .size(84.dp),
                activity.image,
            )
            Spacer(
                modifier = Modifier.width(16.dp),
            )
            Column(
                modifier = Modifier.weight(1f),
            ) {
                Text(
                    text = activity.name,
                    color = AppTheme.colors.textPrimary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = AppTheme.typography.title,
                )
                if (activity.options.isNotEmpty()) {
                    Spacer(
                        modifier = Modifier.height(4.dp),
                    )
                    // Uses the same numbering rule as the clickable variant: badges appear only
                    // for two or more options.
                    if (activity.options.size > 1) {
                        activity.options.forEachIndexed { i, option ->
                            OptionView(number = i + 1, option = option)
                            if (i < activity.options.size - 1) {
                                Spacer(
                                    modifier = Modifier.height(8.dp),
                                )
                            }
                        }
                    } else {
                        // The earlier non-empty check ensures that first() has an element to
                        // return.
                        activity.options.first().let { option ->
                            OptionView(option = option)
                        }
                    }
                }
            }
        }

        Spacer(
            modifier = Modifier.height(20.dp),
        )
        reserveInfoCardInfoView(reserveInfoCardInfo = activity.reserveInfoCardInfo)
    }
}
