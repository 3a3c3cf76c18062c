/*
 * Renders the home screen's popular-areas section: a title row with an optional "more" link, a
 * horizontally scrolling strip of area cards, and a ScrollIndicator below it. PopularAreasView
 * owns one scroll state and hands it to both the strip and the indicator. It builds one
 * HomePopularAreaView per entry in popularAreaList. A tap on a card's image goes back through
 * onClickArea with that area's id and title.
 */
package ui.views.popular

import app.home.sections.HomeSection.PopularAreasSection
import app.home.sections.HomeSection.PopularAreasSection.PopularArea
import image.NetworkImage
import res.R
import ripple.roundedRippleClickable
import theme.AppTheme
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

@Composable
fun PopularAreasView(
    modifier: Modifier = Modifier,
    viewData: PopularAreasSection,
    onMoreClick: (() -> Unit)? = null,
    onClickArea: (areaId: String, areaName: String) -> Unit
) {
    val localDensity = LocalDensity.current
    // The strip's horizontalScroll and the ScrollIndicator share this state, so the indicator sees
    // the strip's current offset; rememberScrollState keeps it across recompositions.
    val scrollState = rememberScrollState()

    var width by remember { mutableStateOf(0.dp) }

    // spacedBy(12.dp) puts 12.dp between the header row, the card strip and the indicator.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = 30.dp, bottom = 10.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the title all width not used by the link, which pushes the link to
            // the row's end.
            Text(
                text = stringResource(R.string.popular_areas_title),
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 8.dp),
                color = AppTheme.semanticColors.text,
                style = AppTheme.typography.sectionTitle
            )
            // When onMoreClick is null the link is not composed at all, and the title takes the
            // whole row.
            if (onMoreClick != null) {
                // totalCount is a format argument of the string resource, so the number shown can
                // differ from the number of cards in popularAreaList.
                Text(
                    text = stringResource(R.string.popular_areas_more, viewData.totalCount),
                    modifier = Modifier
                        .roundedRippleClickable(radius = 8.dp, onClick = { onMoreClick() })
                        .padding(6.dp),
                    color = AppTheme.semanticColors.text,
                    style = AppTheme.typography.link.copy(textDecoration = TextDecoration.Underline)
                )
            }
        }
        // The outer Row scrolls and the inner Row carries the 8.dp padding, so that padding
        // scrolls away with the cards instead of staying fixed at the edges.
        Row(modifier = Modifier.horizontalScroll(scrollState)) {
            Row(modifier = Modifier.padding(horizontal = 8.dp)) {
                viewData.popularAreaList.forEach { area ->
                    HomePopularAreaView(
                        modifier = Modifier.onSizeChanged { size ->
                            width = with(localDensity) { size.width.toDp() }
                        },
                        area = area,
                        onClickArea = onClickArea
                    )
                }
            }
        }
        // Content width: one 156.dp item per area plus the row's horizontal padding
        ScrollIndicator(
            modifier = Modifier.padding(horizontal = 72.dp),
            scrollState = scrollState,
            contentWidth = 8.dp + 156.dp * viewData.popularAreaList.size + 8.dp
        )
    }
}

@Composable
private fun HomePopularAreaView(
    modifier: Modifier = Modifier,
    area: PopularArea,
    onClickArea: (area: String, areaName: String) -> Unit
) {
    // This 156.dp must match the 156.dp per area used for contentWidth; with 5 areas the indicator
    // gets 8 + 780 + 8 = 796.dp. The 8.dp padding lies inside that width, so neighbouring images
    // are 16.dp apart.
    Column(modifier = modifier.width(156.dp).padding(8.dp)) {
        // Keyed on onClickArea and area, the same lambda is reused until either changes, so the
        // clickable modifier receives a stable onClick across recompositions.
        val onClick = remember(onClickArea, area) { {
            onClickArea(area.id, area.title)
        }}

        // Clipping before the clickable keeps the ripple inside the rounded corners.
        // aspectRatio(0.7f) makes height = width / 0.7, so the 140.dp inner width gives a 200.dp
        // tall image.
        NetworkImage(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .aspectRatio(0.7f)
                .roundedRippleClickable(
                    radius = 8.dp,
                    onClick = onClick
                ),
            source = area.imageUrl
        )
        Spacer(Modifier.height(8.dp))

        // The title is limited to one ellipsized line and is not clickable; only the image reacts
        // to taps.
        Text(
            text = area.title,
            color = AppTheme.semanticColors.text,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = AppTheme.typography.body
        )
    }
}
