/*
 * Shows a youth traveler counter and, once at least one youth exists, an animated section with one
 * age picker per youth and two notice lines. The caller's youthList drives everything. Its size is
 * the count passed to travelerCountView, and each entry is a chosen age or null when none is
 * picked yet. Taps never change the list here. They go back through the callbacks, so the caller
 * must supply a new list for the view to change. InfoView and TravelerYouth are private pieces
 * used only by the public composable.
 */
package app.ui.traveler

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.edgetoedge.roundedBackground
import app.ui.edgetoedge.roundedRippleClickable
import resources.DrawableResources
import resources.StringResources
import app.res2.StringResources as SharedStringResources

/**
 * Draws a bullet followed by one notice message, both taken from string resources.
 */
@Composable
private fun InfoView(modifier: Modifier = Modifier, stringId: Int) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = stringResource(SharedStringResources.infoBullet),
            style = AppTheme.typography.captionMedium,
            color = AppTheme.colors.textSecondary
        )


        Spacer(Modifier.width(4.dp))
        // The message has weight(1f), so long text wraps within the width left after the bullet.
        // Alignment.Top keeps the bullet level with the message's first line.
        Text(
            text = stringResource(stringId),
            modifier = Modifier.weight(1f),
            style = AppTheme.typography.caption,
            color = AppTheme.colors.textCaption
        )
    }
}

@Composable
fun WeldaLorSelectTravelerCountByYouthView(
    modifier: Modifier = Modifier,
    title: String,
    subTitle: String,
    youthList: List<Int?>,
    onClickDecrease: () -> Unit,
    onClickIncrease: () -> Unit,
    onClickSelectYouthAge: (Int, Int?) -> Unit,
) {
    // Saved across recreation and seeded from the list only on first composition. Later list
    // changes reach it only through the LaunchedEffect below, which runs after composition. The
    // expand or shrink starts on the recomposition that follows.
    val hasYouths = rememberSaveable {
        mutableStateOf(youthList.isNotEmpty())
    }

    // Keep the age section visibility in sync with the current youth list
    LaunchedEffect(youthList) {
        hasYouths.value = youthList.isNotEmpty()
    }

    Column(
        modifier = modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The count is the number of entries, including ones whose age is still null. For example,
        // [7, null] shows 2.
        travelerCountView(
            title = title,
            subTitle = subTitle,
            travelerCount = youthList.size,
            onClickDecrease = onClickDecrease,
            onClickIncrease = onClickIncrease
        )
        // When the list empties, the content shrinks out instead of vanishing at once. While it
        // animates, it is built from the now-empty list, so no youth rows are drawn.
        AnimatedVisibility(
            visible = hasYouths.value,
            enter = expandVertically(),
            exit = shrinkVertically()
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(Modifier.height(20.dp))
                HorizontalDivider(color = AppTheme.colors.divider)
                Spacer(Modifier.height(10.dp))

                // index is zero-based and shown plus one, so the third entry gets the youth title
                // followed by " 3". The click passes the index and the current age, which may be
                // null, so the caller knows which entry was tapped and what it held.
                youthList.forEachIndexed { index, integer ->
                    TravelerYouth(
                        title = stringResource(StringResources.youthTitle) + " ${index + 1}",
                        age = integer,
                        onClickDecrease = { onClickSelectYouthAge(index, integer) }
                    )
                }
                Spacer(Modifier.height(10.dp))

                // Both notices always appear under the age pickers, 4dp apart.
                InfoView(stringId = StringResources.youthNoticePrimary)
                Spacer(Modifier.height(4.dp))
                InfoView(stringId = StringResources.youthNoticeSecondary)
            }
        }
    }
}

/**
 * One youth row: a title above a full-width rounded box showing the age or a placeholder. Tapping
 * anywhere on the box calls onClickDecrease.
 */
@Composable
private fun TravelerYouth(
    modifier: Modifier = Modifier,
    title: String,
    age: Int?,
    onClickDecrease: () -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title,
            style = AppTheme.typography.titleSmall,
            color = AppTheme.colors.textTitle
        )

        Spacer(Modifier.height(10.dp))

        // The click modifier is first in the chain, so the tap and ripple area covers the whole
        // box, including its border and inner padding.
        Row(
            modifier = Modifier
                .roundedRippleClickable(
                    radius = 12.dp,
                    onClick = onClickDecrease
                )
                .fillMaxWidth()
                .roundedBackground(
                    radius = 12.dp,
                    backgroundColor = AppTheme.colors.surface,
                    borderColor = AppTheme.colors.outline
                )
                .padding(horizontal = 20.dp, vertical = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null age shows the placeholder in the secondary color. Otherwise, ageFormat is
            // filled with the age (for example 7) and shown in the primary color.
            val text = if (age == null) {
                stringResource(StringResources.selectAgePlaceholder)
            } else {
                stringResource(StringResources.ageFormat, age)
            }
            Text(
                text = text,
                modifier = Modifier.weight(1f),
                color = if (age == null) AppTheme.colors.textSecondary else AppTheme.colors.textPrimary
            )


            Spacer(Modifier.width(8.dp))
            // With no content description, accessibility services read only the row's text, not
            // the icon.
            Image(
                painter = painterResource(DrawableResources.selectorIcon),
                contentDescription = null
            )
        }
    }
}
