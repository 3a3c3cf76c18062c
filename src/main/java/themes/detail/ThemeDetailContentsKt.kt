/*
 * Renders the theme detail screen in Compose. The screen has a toolbar with back, share and cart
 * actions, an optional floating area button, a loading slot and a scrolling column built from a
 * list of theme items. ThemeDetailContents remembers one scroll state and hands it to both the
 * column and the floating button. Each item variant is routed to its own view. Accommodation and
 * goods items show as a vertical list on compact postures and as four-per-row grids on medium
 * ones. Taps are passed to caller-supplied callbacks, narrowed to the id or link they need.
 */
package themes.detail

import valraTec.ActivityGridCardView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.res2.DrawableResources
import app.typography.AppTheme
import app.ui.accommodation2.AccommodationAgendaCard as accommodationAgendaCard
import app.ui.accommodation2.AccommodationGridCard as accommodationGridCard
import app.ui.collapse.AppLayoutScaffold
import app.ui.components.PostureAdaptiveContent
import app.ui.edgetoedge.roundedRippleClickable
import Sj.CartIconView as CartIcon
import app.theme.detail.item.ThemeItem as ThemeDetailItem
import toolbar.ToolbarView
import ui.loading.SpinnerLoading
import ui.sections.SectionView
import ui.themes.ThemeTitleView
import ui.themes.ThemesFloatingButtonView

/**
 * Toolbar row with back navigation plus share and cart actions. It holds no state: the cart badge
 * value comes from cartCount, and each action calls the matching lambda.
 */
@Composable
fun ThemeDetailToolbarView(
    modifier: Modifier = Modifier,
    cartCount: Int,
    onBack: () -> Unit,
    onClickShare: () -> Unit,
    onClickCart: () -> Unit,
) {
    ToolbarView(
        modifier = modifier,
        onBack = onBack,
    ) {
        // The clickable modifier comes before padding, so the circular ripple and touch area
        // include the 6dp around the icon. The icon has no content description, so accessibility
        // services announce nothing for it.
        Icon(
            painter = painterResource(DrawableResources.ic_share_filled),
            contentDescription = null,
            modifier = Modifier
                .roundedRippleClickable(shape = CircleShape, onClick = onClickShare)
                .padding(6.dp),
            tint = AppTheme.colors.icon
        )
        // Fixed 10dp gap between the share icon and the cart icon.
        Spacer(modifier = Modifier.width(10.dp))
        // cartCount is passed through unchanged; any formatting or hiding of the badge is left to
        // CartIcon.
        CartIcon(
            count = cartCount,
            color = AppTheme.colors.icon,
            onClickCart = onClickCart
        )
    }
}

/**
 * Screen body: the toolbar, the optional floating button, the loading slot and the item list. Item
 * order on screen matches the order of items, and one list entry can yield several composables (a
 * divider plus its content).
 */
@Composable
fun ThemeDetailContents(
    modifier: Modifier = Modifier,
    cartCount: Int,
    themeId: Long?,
    loading: Boolean,
    items: List<ThemeDetailItem>,
    onFinish: () -> Unit,
    onClickShare: () -> Unit,
    onClickCart: () -> Unit,
    onClickArea: () -> Unit,
    handleLink: (String) -> Unit,
    onClickAccommodation: (Long) -> Unit,
    onClickActivity: (Long) -> Unit,
) {
    // Remembered once for this screen, so the column's scroll position survives recomposition, and
    // ThemesFloatingButtonView reads the same state the column scrolls with.
    val scrollState = rememberScrollState()

    AppLayoutScaffold(
        modifier = modifier,
        topBar = {
            ThemeDetailToolbarView(
                cartCount = cartCount,
                onBack = onFinish,
                onClickShare = onClickShare,
                onClickCart = onClickCart
            )
        },
        bottomBar = {
            if (themeId != null) {
                // Shown only when themeId is not null. With a null id the bottom bar slot stays
                // empty.
                ThemesFloatingButtonView(
                    modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 10.dp),
                    scrollState = scrollState,
                    onClickArea = onClickArea,
                )
            }
        },
        loading = { if (loading) SpinnerLoading() },
    ) {
        // The 100dp bottom padding adds empty space after the last item inside the scrollable
        // area. The loading flag does not stop this column from being composed, so items render
        // alongside the spinner.
        Column(
            modifier = Modifier
                .verticalScroll(scrollState)
                .fillMaxWidth()
                .padding(bottom = 100.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The when covers Header, Accommodations, Goods and Section. Every branch except
            // Header draws a 10dp full-width divider before its content.
            items.forEach { item ->
                when (item) {
                    is ThemeDetailItem.Header -> {
                        ThemeTitleView(
                            title = item.title,
                            subTitle = item.subTitle
                        )
                    }

                    is ThemeDetailItem.Accommodations -> {
                        HorizontalDivider(
                            modifier = Modifier.fillMaxWidth(),
                            thickness = 10.dp,
                            color = AppTheme.palette.line.divider
                        )
                        // Picks compactContent or mediumContent based on the device posture, and
                        // both receive the same vertical spacing. Accommodation card callbacks
                        // give a value that is converted with toLong before reaching
                        // onClickAccommodation.
                        PostureAdaptiveContent(
                            modifier = Modifier
                                .padding(vertical = AppTheme.spacing.medium),
                            compactContent = {
                                item.accommodations.forEach { viewData ->
                                    accommodationAgendaCard(
                                        modifier = Modifier.padding(horizontal = 8.dp),
                                        viewData = viewData,
                                        onClickItem = { onClickAccommodation(it.toLong()) },
                                    )
                                }
                            },
                            mediumContent = {
                                Column(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(horizontal = 8.dp)
                                ) {
                                    // Splits the list into rows of at most four. For example, ten
                                    // accommodations become rows of 4, 4 and 2. An empty list
                                    // produces no rows, yet the divider above is still drawn.
                                    item.accommodations
                                        .chunked(4)
                                        .forEach { rowItems ->
                                            Row(
                                                modifier = Modifier.fillMaxWidth(),
                                                horizontalArrangement = Arrangement.Start,
                                                verticalAlignment = Alignment.Top,
                                            ) {
                                                // Each card gets weight 1f, so the cards in a row
                                                // share the width equally.
                                                rowItems.forEach { viewData ->
                                                    accommodationGridCard(
                                                        modifier = Modifier.weight(1f),
                                                        viewData = viewData,
                                                        onClickItem = { onClickAccommodation(it.toLong()) },
                                                    )
                                                }

                                                // Fill the rest of a short row so every card keeps the same width
                                                repeat(4 - rowItems.size) {
                                                    // In the 2-card row from the example, two spacers of
                                                    // weight 1f are added, so each card takes a quarter
                                                    // of the width and stays as wide as the cards in
                                                    // full rows.
                                                    Spacer(modifier = Modifier.weight(1f))
                                                }
                                            }
                                        }
                                }
                            }
                        )
                    }

                    is ThemeDetailItem.Goods -> {
                        HorizontalDivider(
                            modifier = Modifier.fillMaxWidth(),
                            thickness = 10.dp,
                            color = AppTheme.palette.line.divider
                        )
                        // Goods use large vertical spacing, while accommodations use medium. Here
                        // onClickActivity is passed directly, because the goods cards already
                        // supply the id in the form the callback takes.
                        PostureAdaptiveContent(
                            modifier = Modifier
                                .padding(vertical = AppTheme.spacing.large)
                            ,
                            compactContent = {
                                item.goods.forEachIndexed { i, viewData ->
                                    valraTec.ActivityWideCardView(
                                        viewData = viewData,
                                        modifier = Modifier.padding(horizontal = 8.dp),
                                        onClickItem = onClickActivity,
                                    )
                                    // A thin divider goes between consecutive goods but not after
                                    // the last. With three goods, dividers follow indices 0 and 1
                                    // only.
                                    if (i != item.goods.lastIndex) {
                                        // It is inset 16dp horizontally, unlike the full-width
                                        // 10dp section dividers, and has 10dp of space above and
                                        // below.
                                        HorizontalDivider(
                                            modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
                                            color = AppTheme.palette.line.divider
                                        )
                                    }
                                }
                            },
                            mediumContent = {
                                Column(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(horizontal = 8.dp)
                                ) {
                                    // Uses the same four-column chunking as accommodations, so a
                                    // goods grid row and an accommodation grid row line up in
                                    // width.
                                    item.goods
                                        .chunked(4)
                                        .forEach { rowItems ->
                                            Row(
                                                modifier = Modifier.fillMaxWidth(),
                                                horizontalArrangement = Arrangement.Start,
                                                verticalAlignment = Alignment.Top,
                                            ) {
                                                // ActivityGridCardView is the grid counterpart of
                                                // the wide card used in the compact layout, and it
                                                // uses the same click callback.
                                                rowItems.forEach { viewData ->
                                                    ActivityGridCardView(
                                                        viewData = viewData,
                                                        modifier = Modifier.weight(1f),
                                                        onClickItem = onClickActivity
                                                    )
                                                }

                                                // Fill the rest of a short row so every card keeps the same width
                                                repeat(4 - rowItems.size) {
                                                    // Pads short goods rows the same way as
                                                    // accommodation rows. With 5 goods, the second row
                                                    // gets three spacers.
                                                    Spacer(modifier = Modifier.weight(1f))
                                                }
                                            }
                                        }
                                }
                            }
                        )
                    }

                    is ThemeDetailItem.Section -> {
                        HorizontalDivider(
                            modifier = Modifier.fillMaxWidth(),
                            thickness = 10.dp,
                            color = AppTheme.palette.line.divider
                        )
                        // The section's extra callback arguments are dropped. A "more" tap
                        // forwards only the link, and goods or accommodation taps forward only
                        // their id, so the callers cannot tell which section or position the tap
                        // came from.
                        SectionView(
                            viewData = item.section,
                            onClickMoreInSection = { _, link -> handleLink(link) },
                            onClickGoodsInSection = { _, id, _ -> onClickActivity(id) },
                            onClickAccommodationInSection = { _, id, _ -> onClickAccommodation(id) },
                        )
                    }
                }
            }
        }
    }
}
