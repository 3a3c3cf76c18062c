/*
 * Builds the initial search screen that is shown before a query is entered, as one vertically
 * scrolling column. Recent keywords appear first, then a nearby-activities chip, then a horizontal
 * strip of popular areas. Each section is a private composable that receives its slice of the
 * caller's lists and callbacks. The section composables hold no state of their own: every tap is
 * passed straight up through the lambdas given to InitSearchView.
 */
package app.search.compose

import androidx.compose.ui.graphics.Color
import app.search3.SearchState.InitScreen.Area as InitPopularArea
import app.typography.AppTheme
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import components.ChipButton
import components.ChipSize
import button.TextButtonView
import image.NetworkImage
import app.ui.edgetoedge.roundedRippleClickable
import resources.R
import tagsview.TagsView

/**
 * Entry point for the screen; the caller owns both lists and all click handling. The same modifier
 * is applied to the root column, so callers can add padding or insets around the whole screen.
 */
@Composable
fun InitSearchView(
    modifier: Modifier = Modifier,
    searchKeywords: List<String>,
    popularAreas: List<InitPopularArea>,
    onClickDeleteAll: () -> Unit,
    onClickKeyword: (String) -> Unit,
    onClickWelriVia: () -> Unit,
    onClickPopularArea: (Long, String) -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The recent-keywords section, including its header and delete-all button, is left out
        // entirely when there are no keywords, rather than shown with an empty body.
        if (searchKeywords.isNotEmpty()) {
            SearchKeywordsView(
                searchKeywords = searchKeywords,
                onClickDeleteAll = onClickDeleteAll,
                onClickKeyword = onClickKeyword
            )
        }
        // This chip is always shown, whether or not the lists are empty, so the screen never
        // renders with no content.
        ChipButton(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp, vertical = 10.dp),
            size = ChipSize.Medium,
            text = stringResource(id = R.string.search_near_activities),
            textColor = AppTheme.colors.secondaryText,
            backgroundColor = Color.White,
            borderColor = AppTheme.colors.primaryText,
            icon = {
                Icon(
                    painter = painterResource(id = R.drawable.ic_location),
                    contentDescription = null
                )
            },
            onClick = onClickWelriVia
        )

        // As with keywords, an empty list drops the section's title as well as its row.
        if (popularAreas.isNotEmpty()) {
            PopularAreasView(
                popularAreas = popularAreas,
                onClickPopularArea = onClickPopularArea
            )
        }
    }
}

/**
 * Lays out a header row above the keywords, which wrap across lines with 10dp gaps both ways;
 * tapping a keyword passes its own text to onClickKeyword.
 */
@Composable
private fun SearchKeywordsView(
    modifier: Modifier = Modifier,
    searchKeywords: List<String>,
    onClickDeleteAll: () -> Unit,
    onClickKeyword: (String) -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1F) lets the title take all the width the button leaves over, which pushes
            // the delete-all button to the row's end.
            Text(
                modifier = Modifier.weight(1F),
                text = stringResource(id = R.string.search_recent_keywords),
                color = AppTheme.colors.primaryText,
                style = AppTheme.typography.titleTypography
            )

            TextButtonView(
                text = stringResource(id = R.string.search_delete_all),
                labelColor = AppTheme.colors.buttonBgColor,
                onClick = onClickDeleteAll
            )
        }
        Spacer(modifier = Modifier.height(12.dp))

        TagsView(
            items = searchKeywords,
            horizontalSpacing = 10.dp,
            verticalSpacing = 10.dp
        ) { item ->
            val keyword = item as String
            // The modifier order matters here. The border and the ripple are applied before
            // padding, so both cover the full pill. The 12dp/10dp padding then sits inside that
            // outline, and the ripple radius matches the 12dp border corners.
            Text(
                modifier = Modifier
                    .border(
                        width = 1.dp,
                        color = AppTheme.colors.borderColor,
                        shape = RoundedCornerShape(12.dp)
                    )
                    .roundedRippleClickable(cornerRadius = 12.dp) { onClickKeyword(keyword) }
                    .padding(horizontal = 12.dp, vertical = 10.dp),
                text = keyword,
                color = AppTheme.colors.bodyText,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTheme.typography.bodyTypography
            )
        }
    }
}

/**
 * Shows a title above a horizontally scrolling row of area cards, and reports the tapped area's id
 * and title together.
 */
@Composable
private fun PopularAreasView(
    modifier: Modifier = Modifier,
    popularAreas: List<InitPopularArea>,
    onClickPopularArea: (Long, String) -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            modifier = Modifier.padding(horizontal = 16.dp),
            text = stringResource(id = R.string.search_popular_areas),
            color = AppTheme.colors.primaryText,
            style = AppTheme.typography.titleTypography
        )
        Spacer(modifier = Modifier.height(8.dp))

        // The 10dp content padding plus each card's own 6dp inner padding puts the first image
        // 16dp from the edge, which matches the 16dp inset on the title.
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(horizontal = 10.dp),
        ) {
            // LazyRow requires distinct keys. Appending the index keeps keys unique even when two
            // areas are equal or share a hash; for example, an area at index 2 with hash 12345
            // gets the key "12345-2".
            items(
                count = popularAreas.size,
                key = {
                    "${popularAreas[it].hashCode()}-$it"
                }
            ) { index ->
                PopularAreaCardView(
                    area = popularAreas[index],
                    onClick = { onClickPopularArea(popularAreas[index].areaId, popularAreas[index].title) }
                )
            }
        }
    }
}

/**
 * A fixed 108dp square card that shows an area image above its title.
 */
@Composable
private fun PopularAreaCardView(
    modifier: Modifier = Modifier,
    area: InitPopularArea,
    onClick: () -> Unit
) {
    // The click is placed before padding, so the ripple fills the whole 108dp square. After the
    // 6dp padding, 96dp is left on each side for the content.
    Column(
        modifier = modifier
            .size(108.dp)
            .roundedRippleClickable(cornerRadius = 12.dp) { onClick() }
            .padding(6.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // weight(1F) gives the image whatever height remains after the caption and the 8dp
        // spacing, so a longer caption makes the image shorter.
        NetworkImage(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1F)
                .clip(RoundedCornerShape(8.dp)),
            url = area.image
        )
        // The caption sets no maxLines or overflow, so a long title can wrap and take height away
        // from the image.
        Text(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp),
            text = area.title,
            color = AppTheme.colors.primaryText,
            style = AppTheme.typography.caption
        )
    }
}
