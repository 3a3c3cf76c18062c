/*
 * Renders a popular-areas screen: an optional strip of recently viewed areas, then a titled grid
 * of image cards. PopularAreasView picks a column count from the size class and splits the area
 * list into rows of that size. Each row gives every card an equal weight, so all cards share the
 * row width. Taps on grid cards and on recent areas both reach the same onClickArea callback with
 * the area id.
 */
package app.search3

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.destination.model.DestinationSection
import app.destination.model.RecentlyViewedArea
import app.destinations.ui.RecentlyAreaView
import resources.IconResources
import app.typography.AppTheme
import app.typography.ColorPaletteBColors as ColorPaletteB
import app.ui.edgetoedge.SizeClass
import app.ui.edgetoedge.rippleClickable as roundedClickable
import image.NetworkImage
import kotlin.collections.chunked

/**
 * Card height comes from its width through aspectRatio(0.7f), which is width divided by height, so
 * a 140dp-wide card is 200dp tall; a click passes area.areaId to onClick.
 */
@Composable
fun PopularAreaCard(
    modifier: Modifier = Modifier,
    area: DestinationSection.PopularAreas.Area,
    onClick: (Long) -> Unit
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(0.7f)
            .roundedClickable(8.dp) { onClick(area.areaId) },
        contentAlignment = Alignment.TopStart
    ) {
        // Box draws its children in order, so the image is at the bottom and the gradient and
        // texts declared after it are drawn over it.
        NetworkImage(
            Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(8.dp)),
            area.image
        )
        // Darkening gradient behind the texts at the bottom of the card
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .height(150.dp)
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            ColorPaletteB.colorB29.copy(alpha = 0f),
                            ColorPaletteB.colorB29.copy(alpha = 0.6f)
                        )
                    )
                )
        )

        // The text column is drawn after the gradient and aligned to the same bottom edge, so the
        // white-on-dark texts sit inside the 150dp darkened band.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = area.title,
                color = ColorPaletteB.colorB41,
                style = AppTheme.typography.titleSmall
            )
            Spacer(Modifier.height(4.dp))
            // The subtitle is a formatted string resource with activityCount passed as its format
            // argument.
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(IconResources.popularAreaSubtitle, area.activityCount),
                color = ColorPaletteB.colorB41,
                style = AppTheme.typography.bodySmall
            )
        }
    }
}

@Composable
fun PopularAreasView(
    modifier: Modifier = Modifier,
    devicePosture: SizeClass,
    recentlyAreas: List<RecentlyViewedArea>,
    popularAreas: List<DestinationSection.PopularAreas.Area>,
    onClickBtnDeleteAll: () -> Unit,
    onClickArea: (Long) -> Unit
) {
    // The when has no else branch, so it compiles only while Compact and Medium are the only
    // SizeClass values; any new value needs its own column count here.
    val columns = when (devicePosture) {
        SizeClass.Compact -> 2
        SizeClass.Medium -> 4
    }
    // chunked splits the list into full rows plus one shorter row for any remainder, so 5 areas
    // with 2 columns give [[a, b], [c, d], [e]]; an empty list gives no rows, and only the title
    // is shown.
    val rows = popularAreas.chunked(columns)

    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The recent strip and its divider appear only when there is at least one recently viewed
        // area.
        if (recentlyAreas.isNotEmpty()) {
            RecentlyAreaView(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(AppTheme.colors.background),
                items = recentlyAreas,
                onClickBtnDeleteAll = onClickBtnDeleteAll,
                onClickArea = onClickArea
            )
            Divider(
                color = AppTheme.semanticColors.border.divider
            )
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp, vertical = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(6.dp),
                text = stringResource(IconResources.popularAreasTitle),
                color = AppTheme.colors.text,
                style = AppTheme.typography.titleMedium

            )

            Spacer(Modifier.height(12.dp))

            // Each chunk becomes its own Row, and weight(1f) on every cell divides that row's
            // width equally among the columns.
            rows.forEach { row ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    row.forEach { area ->
                        PopularAreaCard(
                            modifier = Modifier
                                .padding(6.dp)
                                .weight(1f),
                            area = area,
                            onClick = onClickArea
                        )
                    }
                    // Fill the remaining cells of an incomplete row
                    repeat(columns - row.size) {
                        // Weighted spacers take the empty cells, so a last row [e] with 2 columns
                        // gets 1 spacer and e keeps half the width instead of stretching across
                        // the row.
                        Spacer(modifier = Modifier.weight(1f))
                    }
                }
            }
        }
    }
}
