/*
 * Renders accommodation listing cards in Jetpack Compose from a single AccommodationCardViewData,
 * in several layouts: agenda rows, grid tiles, swipe tiles, wide banners, and magazine and
 * recent-item rows. The agenda, grid, swipe, wide and SyneLin cards share AccommodationImage. All
 * of them except the wide card also use AccommodationDescription. AccommodationDescription and the
 * wide card both hand price drawing to PriceInfoView, passing a CardSize that sets line limits,
 * price ordering and extra lines. The magazine and recent cards lay out their text and price
 * inline. No state is kept: every card redraws purely from its arguments and reports taps through
 * its onClickItem callback.
 */
package app.ui.accommodation2

import accommodation.AccommodationCardViewData
import tagsview.TagsView
import tagsview.TagsViewType
import app.ui.reviewcard.renderCardReview
import app.ui.edgetoedge.clickableWithoutRipple
import app.ui.edgetoedge.roundedBackground as roundedBorder
import app.ui.edgetoedge.backgroundWithBorder as shapedBackground
import image.NetworkImage
import app.booking.model.ListLayout as CardSize
import app.res2.R
import app.typography.AppTheme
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/**
 * Draws the listing image clipped to 8dp corners, with an optional tag badge over its top-left
 * corner. The Box sizes itself only from the caller's modifier, so each card supplies the size: a
 * fixed 128 by 160dp in the agenda and SyneLin cards, or full width with aspectRatio(1F) or 1.6F
 * in the grid, swipe and wide cards.
 */
@Composable
fun AccommodationImage(
    modifier: Modifier = Modifier,
    viewData: AccommodationCardViewData,
) {
    Box(
        modifier = modifier,
    ) {
        // Drawn first so that the badge Text, placed later in the same Box, is layered on top of
        // the image.
        NetworkImage(
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(8.dp)),
            url = viewData.imageUrl,
        )
        // The badge appears only when isVisibleTag is true, and its text is always the fixed
        // R.string.tag resource, not a value taken from viewData.
        if (viewData.isVisibleTag) {
            // Modifier order matters here. The first padding(8.dp) insets the badge from the image
            // corner, then the background is painted, and the second padding spaces the label
            // inside that background. Moving the background after the second padding would shrink
            // it to the bare text.
            Text(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(8.dp)
                    .shapedBackground(AppTheme.shapes.tag, AppTheme.semanticColors.fill.dim)
                    .padding(
                        horizontal = AppTheme.spacing.tagHorizontal,
                        vertical = AppTheme.spacing.tagVertical,
                    ),
                text = stringResource(R.string.tag),
                style = AppTheme.typography.caption,
                color = AppTheme.semanticColors.label.inverse,
            )
        }
    }
}

/**
 * Stacks the address, title, optional review row, then either the price block or a no-price label.
 * Tags may follow the price. cardSize controls the title line limit, whether tags appear, the
 * trailing spacer and which PriceInfoView branch runs.
 */
@Composable
fun AccommodationDescription(
    modifier: Modifier = Modifier,
    viewData: AccommodationCardViewData,
    cardSize: CardSize,
) {
    Column(modifier = modifier) {
        // The address is always held to one line with an ellipsis, whatever the card size.
        Text(
            modifier = Modifier.fillMaxWidth(),
            style = AppTheme.typography.p2,
            text = viewData.address,
            color = AppTheme.colors.labelSecondary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        Spacer(modifier = Modifier.height(4.dp))
        // Swipe cards are fixed at 194dp wide, so their title is cut to one line. Every other size
        // allows two lines before the ellipsis.
        Text(
            modifier = Modifier.fillMaxWidth(),
            style = AppTheme.typography.p1,
            text = viewData.title,
            color = AppTheme.colors.labelPrimary,
            overflow = TextOverflow.Ellipsis,
            maxLines = if (cardSize == CardSize.Swipe) 1 else 2,
        )
        // The review row and its spacer are skipped when rateCnt is 0 or below, so listings
        // without ratings show nothing here.
        if (viewData.rateCnt > 0) {
            Spacer(modifier = Modifier.height(4.dp))
            renderCardReview(
                rateScore = viewData.rateAvg,
                rateCnt = viewData.rateCnt,
            )
        }
        // The block runs only when price is non-null. The later null check covers the absent case,
        // so exactly one of the price block or the no-price label is drawn.
        viewData.price?.also { price ->
            Spacer(modifier = Modifier.height(4.dp))
            PriceInfoView(
                cardSize = cardSize,
                price = price,
            )
            // Tags appear only under a price and never on Grid cards. A listing with no price
            // shows no tags even if properties is non-empty.
            if (cardSize != CardSize.Grid && viewData.properties.isNotEmpty()) {
                Spacer(modifier = Modifier.height(8.dp))
                TagsView(
                    properties = viewData.properties,
                    type = TagsViewType.Default,
                )
                // The trailing spacer is 10dp only for Swipe cards with fewer than 200 ratings,
                // and 0dp otherwise. For example, a Swipe card with rateCnt 150 gets 10dp, while
                // one with rateCnt 250, or any Agenda card, gets 0dp.
                Spacer(
                    modifier = Modifier.height(
                        if (cardSize == CardSize.Swipe && viewData.rateCnt < 200) 10.dp else 0.dp,
                    ),
                )
            }
        }
        // Shows the fixed no-price string in place of the whole price section, with the same 4dp
        // gap used above the price block.
        if (viewData.price == null) {
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = stringResource(R.string.no_price),
                style = AppTheme.typography.p2Medium,
                color = AppTheme.colors.labelAlternative,
            )
        }
    }
}

/**
 * Draws one Price in a layout chosen by cardSize, then an optional per-night line.
 * horizontalAlignment applies to the outer Column, which lets AccommodationWideCard right-align
 * every row, the per-night text included.
 */
@Composable
fun PriceInfoView(
    modifier: Modifier = Modifier,
    cardSize: CardSize,
    price: AccommodationCardViewData.Price,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = horizontalAlignment,
    ) {
        // Grid and Swipe stack the original price above a row of sale price and promotion text,
        // with 3dp gaps. Wide puts everything on one row. Any other value, Agenda included, stacks
        // like Grid but with no extra gap.
        when (cardSize) {
            CardSize.Grid,
            CardSize.Swipe,
            -> {
                // 그리드형, 스와이프형
                Column(
                    verticalArrangement = Arrangement.spacedBy(3.dp),
                ) {
                    // The struck-through original price is shown only for discounts, so a
                    // non-discounted price shows the sale price alone.
                    if (price.isDiscount) {
                        Text(
                            text = price.originalPrice,
                            style = AppTheme.typography.p3LineThrough,
                            color = AppTheme.colors.labelTertiary,
                        )
                    }
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = price.salePrice,
                            style = AppTheme.typography.s2,
                            color = AppTheme.colors.labelPrimary,
                        )
                        // This branch also requires promotionText to be non-empty. The Wide and
                        // fallback branches show it whenever isDiscount is true, even when it is
                        // an empty string.
                        if (price.isDiscount && price.promotionText.length > 0) {
                            Text(
                                text = price.promotionText,
                                style = AppTheme.typography.s3,
                                color = AppTheme.colors.labelBrand,
                            )
                        }
                    }
                }
            }

            // 가로확장형
            CardSize.Wide,
            -> {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The Wide row runs promotion text, sale price, then the struck-through
                    // original price, which is the reverse of the order in the stacked layouts.
                    if (price.isDiscount) {
                        Text(
                            text = price.promotionText,
                            style = AppTheme.typography.s3,
                            color = AppTheme.colors.labelBrand,
                        )
                    }
                    Text(
                        text = price.salePrice,
                        style = AppTheme.typography.s2,
                        color = AppTheme.colors.labelPrimary,
                    )
                    if (price.isDiscount) {
                        Text(
                            text = price.originalPrice,
                            style = AppTheme.typography.p3LineThrough,
                            color = AppTheme.colors.labelTertiary,
                        )
                    }
                }
            }

            else -> {
                // 아젠다형 (기타 타입)
                Column {
                    if (price.isDiscount) {
                        Text(
                            text = price.originalPrice,
                            style = AppTheme.typography.p3LineThrough,
                            color = AppTheme.colors.labelTertiary,
                        )
                    }
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = price.salePrice,
                            style = AppTheme.typography.s2,
                            color = AppTheme.colors.labelPrimary,
                        )
                        if (price.isDiscount) {
                            Text(
                                text = price.promotionText,
                                style = AppTheme.typography.s3,
                                color = AppTheme.colors.labelBrand,
                            )
                        }
                    }
                }
            }
        }
        // The per-night line is drawn only when pricePerNightText is non-null and cardSize is Wide
        // or Grid. Swipe and Agenda cards never show it, even when the text is present.
        if (price.pricePerNightText != null) {
            when (cardSize) {
                CardSize.Wide,
                CardSize.Grid,
                -> {
                    Spacer(modifier = Modifier.height(2.dp))
                    Text(
                        text = price.pricePerNightText,
                        style = AppTheme.typography.p3,
                        color = AppTheme.colors.labelTertiary,
                    )
                }

                else -> Unit
            }
        }
    }
}

/**
 * A row card with a fixed 128 by 160dp image on the left and the description filling the remaining
 * width, followed by a divider. Only the inner row is the click target, and it reports
 * accommodationId.
 */
@Composable
fun AccommodationAgendaCard(
    modifier: Modifier = Modifier,
    viewData: AccommodationCardViewData,
    onClickItem: (String) -> Unit,
) {
    // This padding sits on the outer Column, outside the clickable Row. Taps in the 8dp by 6dp
    // margin, or on the divider, never reach onClickItem.
    Column(
        modifier = modifier
            .padding(horizontal = 8.dp, vertical = 6.dp),
    ) {
        Row(
            modifier = Modifier
                .clickableWithoutRipple(8.dp) {
                    onClickItem(viewData.accommodationId)
                }
                .padding(vertical = 8.dp),
        ) {
            AccommodationImage(
                modifier = Modifier
                    .width(128.dp)
                    .height(160.dp),
                viewData = viewData,
            )
            Spacer(modifier = Modifier.width(16.dp))
            // weight(1F) gives the description the width left after the image and the 16dp spacer.
            // Passing Agenda lets the title wrap to two lines and sends the price through
            // PriceInfoView's fallback stacked branch.
            AccommodationDescription(
                modifier = Modifier.weight(1F),
                viewData = viewData,
                cardSize = CardSize.Agenda,
            )
        }
        Spacer(modifier = Modifier.height(10.dp))
        Divider(color = AppTheme.semanticColors.line.normal)
    }
}

/**
 * A 300dp row card with an 88dp square image and an inline text column. Unlike
 * AccommodationDescription, it always shows the review row, draws only the sale price and
 * promotion text, and shows tags whether or not a price exists.
 */
@Composable
fun SectionMagazineAccommodationCardView(
    modifier: Modifier = Modifier,
    viewData: AccommodationCardViewData,
    onClickItem: (String) -> Unit,
) {
    // The width comes first, then clickable, then padding(8.dp), so the padding lies inside the
    // tappable area.
    Row(
        modifier = modifier
            .width(300.dp)
            .clickableWithoutRipple(8.dp) {
                onClickItem(viewData.accommodationId)
            }
            .padding(8.dp),
        horizontalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        Box(
            modifier = Modifier.size(88.dp),
        ) {
            NetworkImage(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(8.dp)),
                url = viewData.imageUrl,
            )
        }
        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Text(
                modifier = Modifier.fillMaxWidth(),
                style = AppTheme.typography.p2,
                text = viewData.address,
                color = AppTheme.colors.labelSecondary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            Text(
                modifier = Modifier.fillMaxWidth(),
                style = AppTheme.typography.p1,
                text = viewData.title,
                color = AppTheme.colors.labelPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // Rendered even when rateCnt is 0, unlike the recent, wide and description layouts,
            // which check for a positive count first.
            renderCardReview(
                rateScore = viewData.rateAvg,
                rateCnt = viewData.rateCnt,
            )
            // Only the sale price and, for discounts, the promotion text appear here. The original
            // price and the per-night text are not shown in this layout.
            if (viewData.price != null) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    Row(
                        modifier = Modifier.padding(bottom = 2.dp),
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            style = AppTheme.typography.s2,
                            text = viewData.price.salePrice,
                            color = AppTheme.colors.labelPrimary,
                        )
                        if (viewData.price.isDiscount) {
                            Text(
                                style = AppTheme.typography.s3,
                                text = viewData.price.promotionText,
                                color = AppTheme.colors.labelBrand,
                            )
                        }
                    }
                }
            }
            if (viewData.price == null) {
                Text(
                    style = AppTheme.typography.p2Medium,
                    text = stringResource(R.string.no_price),
                    color = AppTheme.colors.labelAlternative,
                )
            }
            // take(3) caps the tags at three. With five properties, the first three are shown;
            // with an empty list, TagsView receives an empty list.
            TagsView(
                properties = viewData.properties.take(3),
                type = TagsViewType.Magazine,
            )
        }
    }
}

/**
 * A full-width square image above a Grid description. Width comes from the caller's modifier. The
 * Grid size hides tags and allows the per-night line in PriceInfoView.
 */
@Composable
fun AccommodationGridCard(
    modifier: Modifier = Modifier,
    viewData: AccommodationCardViewData,
    onClickItem: (String) -> Unit,
) {
    Column(
        modifier = modifier
            .clickableWithoutRipple(8.dp) {
                onClickItem(viewData.accommodationId)
            }
            .padding(8.dp),
    ) {
        // aspectRatio(1F) sets the height equal to the available width, so a 160dp-wide cell gives
        // a 160 by 160dp image.
        AccommodationImage(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1F),
            viewData = viewData,
        )
        Spacer(modifier = Modifier.height(14.dp))
        AccommodationDescription(
            viewData = viewData,
            cardSize = CardSize.Grid,
        )
    }
}

/**
 * A fixed-width 194dp tile. It is the only card whose callback receives three values instead of
 * just the id.
 */
@Composable
fun AccommodationSwipeCard(
    modifier: Modifier = Modifier,
    viewData: AccommodationCardViewData,
    onClickItem: (String, String, String) -> Unit,
) {
    Column(
        modifier = modifier
            .width(194.dp)
            .clickableWithoutRipple(8.dp) {
                // The arguments go in the order serviceCode, accommodationId, title. All three are
                // Strings, so a caller's lambda that swaps them still compiles.
                onClickItem(viewData.serviceCode, viewData.accommodationId, viewData.title)
            }
            .padding(8.dp),
    ) {
        AccommodationImage(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1F),
            viewData = viewData,
        )
        Spacer(modifier = Modifier.height(14.dp))
        // The Swipe size gives a one-line title and hides the per-night line. It may also add the
        // 10dp trailing spacer when there are fewer than 200 ratings.
        AccommodationDescription(
            viewData = viewData,
            cardSize = CardSize.Swipe,
        )
    }
}

/**
 * A 300dp row card like the magazine card, but with a border, no tags, and a review row only when
 * rateCnt is positive.
 */
@Composable
fun AccommodationRecentCard(
    modifier: Modifier = Modifier,
    viewData: AccommodationCardViewData,
    onClickItem: (String) -> Unit,
) {
    // The 8dp by 6dp padding comes before clickable, so it lies outside both the tap area and the
    // roundedBorder region. The later padding(10.dp) spaces the content inside that region.
    Row(
        modifier = modifier
            .width(300.dp)
            .padding(horizontal = 8.dp, vertical = 6.dp)
            .clickableWithoutRipple(8.dp) {
                onClickItem(viewData.accommodationId)
            }
            .roundedBorder(8.dp, Color.Gray, borderColor = AppTheme.colors.lineAlternative)
            .padding(10.dp),
        horizontalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        Box(
            modifier = Modifier.size(88.dp),
        ) {
            NetworkImage(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(8.dp)),
                url = viewData.imageUrl,
            )
        }
        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Text(
                modifier = Modifier.fillMaxWidth(),
                style = AppTheme.typography.p2,
                text = viewData.address,
                color = AppTheme.colors.labelSecondary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            Text(
                modifier = Modifier.fillMaxWidth(),
                style = AppTheme.typography.p1,
                text = viewData.title,
                color = AppTheme.colors.labelPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // Skipped when there are no ratings. This differs from the magazine card, which always
            // draws the review row.
            if (viewData.rateCnt > 0) {
                renderCardReview(
                    rateScore = viewData.rateAvg,
                    rateCnt = viewData.rateCnt,
                )
            }
            if (viewData.price != null) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    Row(
                        modifier = Modifier.padding(bottom = 2.dp),
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            style = AppTheme.typography.s2,
                            text = viewData.price.salePrice,
                            color = AppTheme.colors.labelPrimary,
                        )
                        if (viewData.price.isDiscount) {
                            Text(
                                style = AppTheme.typography.s3,
                                text = viewData.price.promotionText,
                                color = AppTheme.colors.labelBrand,
                            )
                        }
                    }
                }
            }
            // The no-price label replaces the whole price row when price is null. There is no
            // spacer, since the Column's 4dp spacing already separates the items.
            if (viewData.price == null) {
                Text(
                    style = AppTheme.typography.p2Medium,
                    text = stringResource(R.string.no_price),
                    color = AppTheme.colors.labelAlternative,
                )
            }
        }
    }
}

/**
 * A full-width banner image above an inline description. It does not use AccommodationDescription,
 * so the tags sit above a right-aligned price.
 */
@Composable
fun AccommodationWideCard(
    modifier: Modifier = Modifier,
    viewData: AccommodationCardViewData,
    onClickItem: (String) -> Unit,
) {
    Column(
        modifier = modifier
            .clickableWithoutRipple(8.dp) {
                onClickItem(viewData.accommodationId)
            }
            .padding(8.dp),
    ) {
        // aspectRatio(1.6F) makes the height the width divided by 1.6, so a 320dp-wide card gets a
        // 200dp-tall image.
        AccommodationImage(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1.6F),
            viewData = viewData,
        )
        Spacer(modifier = Modifier.height(14.dp))
        Column(
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text(
                modifier = Modifier.fillMaxWidth(),
                style = AppTheme.typography.p2,
                text = viewData.address,
                color = AppTheme.colors.labelSecondary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                modifier = Modifier.fillMaxWidth(),
                style = AppTheme.typography.p1,
                text = viewData.title,
                color = AppTheme.colors.labelPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
            if (viewData.rateCnt > 0) {
                Spacer(modifier = Modifier.height(4.dp))
                renderCardReview(
                    rateScore = viewData.rateAvg,
                    rateCnt = viewData.rateCnt,
                )
            }
            // When price is null, nothing is drawn after the review row: no tags and no no-price
            // label.
            if (viewData.price != null) {
                // Tags come before the price here, whereas AccommodationDescription puts them
                // after the price.
                if (viewData.properties.isNotEmpty()) {
                    Spacer(modifier = Modifier.height(8.dp))
                    TagsView(
                        properties = viewData.properties,
                        type = TagsViewType.Wide,
                    )
                }
                // The gap before the price is 2dp after tags, or 8dp when there are none, so the
                // price keeps some separation either way.
                if (viewData.properties.isNotEmpty()) {
                    Spacer(modifier = Modifier.height(2.dp))
                } else {
                    Spacer(modifier = Modifier.height(8.dp))
                }
                // align(Alignment.End) right-aligns the price block within the full-width Column.
                // horizontalAlignment End right-aligns its rows, including the per-night line that
                // the Wide size enables.
                PriceInfoView(
                    modifier = Modifier.align(Alignment.End),
                    cardSize = CardSize.Wide,
                    price = viewData.price,
                    horizontalAlignment = Alignment.End,
                )
            }
        }
    }
}

/**
 * Uses the same image-plus-description layout as the agenda card, but on a rounded
 * backgroundSecondary fill with no divider and no outer margin.
 */
@Composable
fun SyneLinCard(
    modifier: Modifier = Modifier,
    viewData: AccommodationCardViewData,
    onClickItem: (String) -> Unit,
) {
    // The background is applied before clickable and padding, so the rounded fill covers the whole
    // card and the 8dp padding falls inside the tappable area.
    Row(
        modifier = modifier
            .background(AppTheme.colors.backgroundSecondary, RoundedCornerShape(8.dp))
            .clickableWithoutRipple(8.dp) {
                onClickItem(viewData.accommodationId)
            }
            .padding(8.dp),
    ) {
        AccommodationImage(
            modifier = Modifier
                .width(128.dp)
                .height(160.dp),
            viewData = viewData,
        )
        Spacer(modifier = Modifier.width(16.dp))
        // The Agenda size gives this card the same two-line title and fallback price layout as
        // AccommodationAgendaCard.
        AccommodationDescription(
            modifier = Modifier.weight(1F),
            viewData = viewData,
            cardSize = CardSize.Agenda,
        )
    }
}
