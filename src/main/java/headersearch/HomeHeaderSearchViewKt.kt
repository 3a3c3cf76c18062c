/*
 * Draws a rounded, shadowed search bar whose whole row opens search on tap, with a map icon at the
 * end that has its own tap target. The text between the icons comes from SearchPlaceHolder, which
 * cycles through the given placeholder strings on a timer and animates each change, or shows a
 * fixed string resource when the list is empty. The current index is remembered state keyed on the
 * placeholder list, so passing a different list resets the index and restarts the timer loop.
 */
package headersearch

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape

import androidx.compose.material3.Icon
import androidx.compose.material3.Text

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import app.search.SearchPlaceHolderViewData

import app.ui.edgetoedge.dropShadow
import app.ui.edgetoedge.roundedRippleClickable as roundedClickable
import app.ui.edgetoedge.shapedClickable

import designsystem.R

import kotlinx.coroutines.delay

import app.typography.AppTheme

@Composable
fun HomeHeaderSearchView(
    modifier: Modifier = Modifier,
    searchPlaceHolder: SearchPlaceHolderViewData,
    onClickSearch: () -> Unit,
    onClickWelriViaMap: () -> Unit
) {
    // Shadow and background use the same 25dp rounded shape, and the ripple is also given 25dp.
    // The padding comes after the clickable, so taps on the padded edge still reach onClickSearch.
    Row(
        modifier = modifier
            .dropShadow(
                RoundedCornerShape(25.dp),
                AppTheme.colors.shadow,
                12.dp,
                0.dp,
                0.dp,
                0.dp
            )
            .background(AppTheme.colors.surface, RoundedCornerShape(25.dp))
            .roundedClickable(25.dp, onClick = onClickSearch)
            .padding(start = 14.dp, end = 10.dp)
            .padding(vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_search),
            contentDescription = null,
            tint = AppTheme.colors.icon
        )
        // With weight(1f), the placeholder takes the width left over by the two icons, so long
        // text ends in an ellipsis instead of pushing the map icon out of the row.
        SearchPlaceHolder(
            modifier = Modifier.weight(1f),
            searchPlaceHolder = searchPlaceHolder
        )
        // This inner clickable takes taps on the map icon, so they reach onClickWelriViaMap
        // instead of onClickSearch; padding after it widens the tap area by 4dp on each side.
        Icon(
            modifier = Modifier
                .shapedClickable(CircleShape, onClick = onClickWelriViaMap)
                .padding(4.dp),
            painter = painterResource(R.drawable.ic_near_map),
            contentDescription = null,
            tint = AppTheme.colors.icon
        )
    }
}

@Composable
fun SearchPlaceHolder(
    modifier: Modifier = Modifier,
    searchPlaceHolder: SearchPlaceHolderViewData
) {
    Row(modifier = modifier) {
        if (searchPlaceHolder.placeHolders.isNotEmpty()) {
            // Because the list is the remember key, a new list starts again at index 0, so the
            // index stays inside the bounds of the list now shown.
            var page by remember(searchPlaceHolder.placeHolders) { mutableIntStateOf(0) }
            // Moves to the next placeholder after each delay, wrapping back to the first one at the end.
            LaunchedEffect(searchPlaceHolder.placeHolders) {
                // The loop has no exit of its own and stops only when the effect is cancelled,
                // either because the list key changes or because this branch leaves composition.
                while (true) {
                    delay(searchPlaceHolder.delay)
                    // With three placeholders the index goes 0, 1, 2, then the increment gives 3
                    // and the check below resets it to 0. There is no suspension point between the
                    // increment and the reset.
                    page++
                    if (page >= searchPlaceHolder.placeHolders.size) {
                        page = 0
                    }
                }
            }
            // The animation is keyed on the string itself, so two equal neighbouring entries
            // produce no visible transition when the index moves between them.
            AnimatedContent(
                targetState = searchPlaceHolder.placeHolders[page],
                modifier = Modifier,
                transitionSpec = { placeholderEnterExit() },
                label = "Animate search placeholders"
            ) { placeHolder ->
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = placeHolder,
                    style = AppTheme.typography.body,
                    color = AppTheme.colors.placeholder,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        } else {
            // With no placeholders, no timer is started and this fixed text stays in place.
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.search_placeholder),
                style = AppTheme.typography.body,
                color = AppTheme.colors.placeholder,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

// The new placeholder slides in from below while the old one slides out upwards, both fading.
private fun AnimatedContentTransitionScope<String>.placeholderEnterExit(): ContentTransform {
    // The infix togetherWith binds more loosely than the plus signs, so each side pairs a slide
    // with a fade. The lambdas receive the full content height: for 20px of text, the new text
    // starts 20px below and the old text ends 20px above.
    return slideInVertically { it } + fadeIn() togetherWith slideOutVertically { -it } + fadeOut()
}
