/*
 * Renders a horizontally scrolling strip of destination tiles, one per entry of a list; each tile
 * is either a continent with a remote image and name, or a fixed popular-areas tile with a bundled
 * icon and string. DestinationContinentsView keeps no selection state of its own. It takes
 * selectedIndex from the caller, passes isSelected down to each tile, and reports taps back as
 * list indexes through onClickContinent. Both tile kinds share the same 108dp framed layout, whose
 * border animates between the theme's primary colour and transparent.
 */
package app.destinations.ui

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.destination.model.DestinationSection
import app.typography.AppTheme
import image.AsyncImage
import app.ui.edgetoedge.roundedRippleClickable
import resources.R

/**
 * Draws one continent tile and calls onClick on every tap; skipping taps on the already selected
 * tile happens in DestinationContinentsView, not here.
 */
@Composable
internal fun ContinentView(
    modifier: Modifier = Modifier,
    isSelected: Boolean,
    continent: DestinationSection.Continent,
    onClick: () -> Unit,
) {
    // When isSelected changes, the border colour animates from its current value to the new target
    // instead of switching at once.
    val borderColor by animateColorAsState(
        targetValue = if (isSelected) {
            AppTheme.colors.primary
        } else {
            Color.Transparent
        },
        label = "",
    )
    // The border and clickable come before the padding, so the frame and ripple cover the full
    // 108dp tile. The content width is then 108 − 2×8 = 92dp, which matches the image width.
    Column(
        modifier = modifier
            .width(width = 108.dp)
            .border(
                width = 1.dp,
                color = borderColor,
                shape = RoundedCornerShape(12.dp),
            )
            .roundedRippleClickable(
                cornerRadius = 12.dp,
                bounded = false,
                onClick = onClick,
            )
            .padding(horizontal = 8.dp)
            .padding(
                top = 8.dp,
                bottom = 12.dp,
            ),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The image has a fixed size, so the tile keeps its dimensions while the image loads;
        // until then the area stays transparent.
        AsyncImage(
            modifier = Modifier
                .size(
                    width = 92.dp,
                    height = 74.dp,
                )
                .clip(RoundedCornerShape(12.dp)),
            model = continent.imageUrl,
            placeholderColor = Color.Transparent,
        )
        Text(
            text = continent.name,
            modifier = Modifier.fillMaxWidth(),
            color = AppTheme.colors.primary,
            style = AppTheme.typography.body,
        )
    }
}

@Composable
internal fun DestinationContinentsView(
    modifier: Modifier = Modifier,
    continents: List<DestinationSection>,
    selectedIndex: Int,
    onClickContinent: (Int) -> Unit,
) {
    // The row's height is set to the largest intrinsic height of its tiles. The scroll state is
    // remembered, so the scroll position survives recomposition.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState())
            .height(IntrinsicSize.Max)
            .padding(16.dp),
    ) {
        // The index is the position in the whole list, not among sections of the same type. With
        // PopularAreas first, the first continent is index 1.
        continents.forEachIndexed { index, continent ->
            when (continent) {
                is DestinationSection.PopularAreas -> {
                    PopularAreasView(
                        isSelected = (selectedIndex == index),
                        onClick = {
                            if (selectedIndex != index) {
                                // The callback fires only when the selection would change, so
                                // tapping the selected tile does nothing.
                                onClickContinent(index)
                            }
                        },
                    )
                }
                is DestinationSection.Continent -> {
                    ContinentView(
                        isSelected = (selectedIndex == index),
                        continent = continent,
                        onClick = {
                            if (selectedIndex != index) {
                                onClickContinent(index)
                            }
                        },
                    )
                }
            }
        }
    }
}

/**
 * Shows the popular-areas tile in the same frame, border animation and padding as ContinentView,
 * but with a bundled icon and label instead of model data.
 */
@Composable
internal fun PopularAreasView(
    modifier: Modifier = Modifier,
    isSelected: Boolean,
    onClick: () -> Unit,
) {
    val borderColor by animateColorAsState(
        targetValue = if (isSelected) {
            AppTheme.colors.primary
        } else {
            Color.Transparent
        },
        label = "",
    )
    Column(
        modifier = modifier
            .width(width = 108.dp)
            .border(
                width = 1.dp,
                color = borderColor,
                shape = RoundedCornerShape(12.dp),
            )
            .roundedRippleClickable(
                cornerRadius = 12.dp,
                bounded = false,
                onClick = onClick,
            )
            .padding(horizontal = 8.dp)
            .padding(
                top = 8.dp,
                bottom = 12.dp,
            ),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The icon has no size modifier, so it draws at the drawable's intrinsic size. It is
        // decorative because the text below carries the meaning.
        Image(
            painter = painterResource(R.drawable.ic_popular_areas),
            contentDescription = null,
        )
        Text(
            text = stringResource(R.string.popular_areas),
            modifier = Modifier.fillMaxWidth(),
            color = AppTheme.colors.primary,
            style = AppTheme.typography.body,
        )
    }
}
