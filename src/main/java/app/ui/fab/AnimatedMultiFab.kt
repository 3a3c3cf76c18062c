package app.ui.fab

import activity.ActivityItem
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import coil3.compose.AsyncImage

/** At most this many recent activities are shown as buttons; the rest are behind "more". */
private const val MAX_VISIBLE_ACTIVITIES = 3

/**
 * Floating button of the recently viewed activities, at the bottom end of the space it is given. Nothing shows
 * while [activities] is empty. The main button opens a column of up to three activity thumbnails
 * (the most recent at the bottom); when [hasManyItems], a "more" button tops the column. Tapping an
 * activity reports its id; tapping "more" opens the full list. Either tap closes the column.
 */
@Composable
fun AnimatedMultiFab(
    modifier: Modifier = Modifier,
    bottomPadding: Dp = 0.dp,
    hasManyItems: Boolean,
    activities: List<Pair<Long, ActivityItem?>>,
    onClickActivity: (Long) -> Unit,
    onClickMore: () -> Unit,
) {
    if (activities.isEmpty()) return
    var expanded by rememberSaveable { mutableStateOf(false) }
    val shown = activities.take(MAX_VISIBLE_ACTIVITIES)

    // The box only places the buttons at its bottom end; it takes no touches itself.
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomEnd,
    ) {
        Column(
            modifier = Modifier.padding(end = 16.dp, bottom = bottomPadding),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            AnimatedVisibility(
                visible = expanded,
                enter = fadeIn() + expandVertically(expandFrom = Alignment.Bottom),
                exit = fadeOut() + shrinkVertically(shrinkTowards = Alignment.Bottom),
            ) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    if (hasManyItems) {
                        FabCircle(
                            onClick = {
                                expanded = false
                                onClickMore()
                            },
                        ) {
                            Icon(
                                imageVector = Icons.Filled.Add,
                                contentDescription = null,
                                tint = AppTheme.colors.textPrimary,
                            )
                        }
                    }
                    shown.asReversed().forEach { (activityId, item) ->
                        FabCircle(
                            onClick = {
                                expanded = false
                                onClickActivity(activityId)
                            },
                        ) {
                            ActivityThumbnail(item)
                        }
                    }
                }
            }
            // The main button shows the most recent activity and toggles the column.
            FabCircle(onClick = { expanded = !expanded }) {
                ActivityThumbnail(shown.first().second)
            }
        }
    }
}

@Composable
private fun FabCircle(
    onClick: () -> Unit,
    content: @Composable BoxScope.() -> Unit,
) {
    Box(
        modifier = Modifier
            .size(44.dp)
            .clip(CircleShape)
            .background(AppTheme.colors.surface)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
        content = content,
    )
}

@Composable
private fun ActivityThumbnail(item: ActivityItem?) {
    AsyncImage(
        model = item?.img,
        contentDescription = item?.title,
        modifier = Modifier
            .size(44.dp)
            .clip(CircleShape),
        contentScale = ContentScale.Crop,
    )
}
