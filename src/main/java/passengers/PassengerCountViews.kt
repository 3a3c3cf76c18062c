/*
 * Draws a passenger picker with two counter rows, one for adults and one for children, each
 * showing a count between a decrease and an increase button. passengersContentsView holds both
 * counts as saveable state, seeded from the initial values. increaseDecreaseView holds no state:
 * it only shows the count it is given and forwards taps to its lambdas. Each tap changes the local
 * count first and then reports the new value through setAdultCount or setChildCount, so callers
 * get the number after the change. An increase is refused through onFailToAdd once the combined
 * total has reached maxCount.
 */
package passengers

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import modifiers.roundedBackground
import modifiers.roundedRippleClickable
import resources.BookingStringRes
import resources.TrainIconResIds
import theme.AppTheme

@Composable
fun increaseDecreaseView(
    modifier: Modifier = Modifier,
    title: String,
    count: Int,
    subtitle: String,
    onDecrease: () -> Unit,
    onIncrease: () -> Unit,
) {
    // The row puts the title and subtitle on the left and the counter on the right, with a
    // weighted spacer between them.
    Row(
        modifier = modifier
            .roundedBackground(20.dp, AppTheme.colors.containerBackground())
            .padding(20.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(
            modifier = Modifier,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = title,
                color = AppTheme.colors.titleText(),
                style = AppTheme.typography.title(),
            )

            Spacer(
                modifier = Modifier.padding(4.dp),
            )

            Text(
                text = subtitle,
                color = AppTheme.colors.subtitleText(),
                style = AppTheme.typography.subtitle(),
            )
        }

        // weight(1f) takes all the width the other children leave, which pushes the counter to the
        // right edge whatever the title length.
        Spacer(
            modifier = Modifier.weight(1f),
        )

        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(TrainIconResIds.decrease),
                contentDescription = null,
                modifier = Modifier
                    .roundedBackground(6.dp, AppTheme.colors.buttonBackground())
                    .roundedRippleClickable(6.dp, bounded = false) { onDecrease.invoke() }
                    .padding(6.dp),
            )

            // The fixed 50.dp width keeps both buttons in place when the count gains a digit, for
            // example going from 9 to 10.
            Text(
                text = count.toString(),
                modifier = Modifier.width(50.dp),
                color = AppTheme.colors.counterText(),
                textAlign = TextAlign.Center,
                style = AppTheme.typography.counter(),
            )

            Image(
                painter = painterResource(TrainIconResIds.increase),
                contentDescription = null,
                modifier = Modifier
                    .roundedBackground(6.dp, AppTheme.colors.buttonBackground())
                    .roundedRippleClickable(6.dp, bounded = false) { onIncrease.invoke() }
                    .padding(6.dp),
            )
        }
    }
}

@Composable
fun passengersContentsView(
    modifier: Modifier = Modifier,
    maxCount: Int,
    initialAdultCount: Int,
    initialChildCount: Int,
    setAdultCount: (Int) -> Unit,
    setChildCount: (Int) -> Unit,
    onFailToAdd: () -> Unit,
) {
    // The initial values are read only when this state is first created, and rememberSaveable
    // keeps the counts across configuration changes. Later changes to initialAdultCount or
    // initialChildCount from the caller do not reset them.
    var adultCount by rememberSaveable { mutableIntStateOf(initialAdultCount) }
    var childCount by rememberSaveable { mutableIntStateOf(initialChildCount) }

    // Adults and children together must stay below maxCount.
    val canAdd by remember { derivedStateOf { adultCount + childCount < maxCount } }

    Column(
        modifier = modifier.padding(horizontal = 16.dp),
    ) {
        Text(
            text = stringResource(BookingStringRes.passengerLimitTitle, maxCount),
            modifier = Modifier.padding(vertical = 8.dp),
            color = AppTheme.colors.headerText(),
            style = AppTheme.typography.header(),
        )

        increaseDecreaseView(
            modifier = Modifier.padding(vertical = 10.dp),
            title = stringResource(BookingStringRes.adultTitle),
            count = adultCount,
            subtitle = stringResource(BookingStringRes.adultDescription),
            onDecrease = {
                // At least one adult is always kept.
                if (adultCount != 1) {
                    // The count is changed before the callback, so the caller gets the new value:
                    // 3 adults becomes 2, and 2 is passed.
                    adultCount--
                    setAdultCount.invoke(adultCount)
                }
            },
            onIncrease = {
                if (canAdd) {
                    // canAdd compares the total before the increment. With maxCount 4 and 2 adults
                    // plus 1 child, 3 < 4 allows this tap and the total becomes 4. Any further
                    // increase then fails.
                    adultCount++
                    setAdultCount.invoke(adultCount)
                } else {
                    // On a refused increase the count and the caller's value stay as they are;
                    // only onFailToAdd is told.
                    onFailToAdd.invoke()
                }
            },
        )

        increaseDecreaseView(
            modifier = Modifier.padding(vertical = 10.dp),
            title = stringResource(BookingStringRes.childTitle),
            count = childCount,
            subtitle = stringResource(BookingStringRes.childDescription),
            onDecrease = {
                if (childCount != 0) {
                    // Starting from zero or more, this check stops the child count from going
                    // below zero.
                    childCount--
                    setChildCount.invoke(childCount)
                }
            },
            onIncrease = {
                if (canAdd) {
                    // Children use the same canAdd as adults, so the limit applies to the combined
                    // total and not to each row separately.
                    childCount++
                    setChildCount.invoke(childCount)
                } else {
                    onFailToAdd.invoke()
                }
            },
        )
    }
}
