/*
 * Draws a tappable activity card for a magazine section, with a fixed-size image on the left and a
 * description column taking the rest of the width. SectionMagazineActivityCardView is the only
 * public entry point. It passes its view data to ActivityImage and DescriptionView, and
 * DescriptionView hands it on to PriceInfoView and SalePriceView. PriceInfoView measures the
 * price-line texts against the width it is given to choose whether the caption sits beside the
 * price or below it. Nothing is kept between calls except that remembered measurement, and a tap
 * reports the card's id through onClickItem.
 */
package valraTec

import activity.SectionMagazineActivityCardViewData
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.res2.DrawableResources
import app.res2.StringResources
import app.typography.AppTheme
import app.typography.ColorPaletteBColors as ColorPaletteB
import image.NetworkImage
import app.ui.edgetoedge.rippleClickable
import extensions.roundedBorder
import review.ReviewRatingView

/**
 * The caller's modifier sets the size, and the image fills that box with 8dp rounded corners. The
 * opening-soon overlay gets the coming-soon flag and open date and is centered over the image.
 */
@Composable
private fun ActivityImage(
  modifier: Modifier = Modifier,
  data: SectionMagazineActivityCardViewData.Image,
) {
  // Box draws later children on top, so the overlay is placed after the image to stay visible.
  Box(
    modifier = modifier,
  ) {
    NetworkImage(
      Modifier
        .fillMaxSize()
        .clip(RoundedCornerShape(8.dp)),
      data.imageUrl,
    )
    ActivityCardOpeningSoonView(
      modifier = Modifier.align(Alignment.Center),
      isComingSoon = data.isComingSoon,
      openingSoonSize = OpeningSoonSize.SmallRecently,
      time = data.openDate,
      openingDateSize = OpeningDateSize.Small,
    )
  }
}

/**
 * Stacks, with 4dp gaps: a title row, the rating, the price block and a row of labels. The opt-in
 * is needed only for FlowRow.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun DescriptionView(
  modifier: Modifier = Modifier,
  viewData: SectionMagazineActivityCardViewData,
) {
  Column(
    modifier = modifier.fillMaxWidth(),
    verticalArrangement = Arrangement.spacedBy(4.dp),
  ) {
    Row(
      modifier = Modifier.fillMaxWidth(),
      horizontalArrangement = Arrangement.spacedBy(2.dp),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      // Either icon, both or neither may appear before the title, primary first. The title comes
      // last in the row and fills the width left over, so a long title is cut to one ellipsized
      // line.
      if (viewData.description.showPrimaryIcon) {
        Icon(
          painter = painterResource(DrawableResources.ic_title_primary),
          contentDescription = null,
          tint = AppTheme.colors.primaryIcon,
        )
      }
      if (viewData.description.showSecondaryIcon) {
        Icon(
          painter = painterResource(DrawableResources.ic_title_secondary),
          contentDescription = null,
          tint = AppTheme.colors.highlight,
        )
      }
      Text(
        modifier = Modifier.fillMaxWidth(),
        text = viewData.description.title,
        style = AppTheme.typography.title,
        color = AppTheme.colors.textPrimary,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
      )
    }
    ReviewRatingView(
      reviewCount = viewData.description.reviewCount,
      rating = viewData.description.rating,
    )
    PriceInfoView(viewData = viewData)
    // FlowRow moves labels to a new line when they don't fit the width.
    FlowRow(
      modifier = Modifier.fillMaxWidth(),
      horizontalArrangement = Arrangement.spacedBy(6.dp),
      verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
      // The label flags come from the image part of the view data, not the description. Originals
      // is a filled tag, while experience and coming soon are outlined.
      if (viewData.image.isBrandOriginals) {
        Text(
          modifier = Modifier
            .background(ColorPaletteB.labelBackground, RoundedCornerShape(2.dp))
            .padding(horizontal = 4.dp, vertical = 2.dp),
          text = stringResource(StringResources.label_originals),
          style = AppTheme.typography.label,
          color = ColorPaletteB.labelText,
        )
      }
      if (viewData.image.isBrandExperience) {
        Text(
          modifier = Modifier
            .roundedBorder(color = AppTheme.colors.textPrimary, shape = RoundedCornerShape(2.dp))
            .padding(horizontal = 4.dp, vertical = 2.dp),
          text = stringResource(StringResources.label_experience),
          style = AppTheme.typography.labelOutlined,
          color = AppTheme.colors.textPrimary,
        )
      }
      if (viewData.image.isComingSoon) {
        Text(
          modifier = Modifier
            .roundedBorder(color = AppTheme.colors.textPrimary, shape = RoundedCornerShape(2.dp))
            .padding(horizontal = 4.dp, vertical = 2.dp),
          text = stringResource(StringResources.label_coming_soon),
          style = AppTheme.typography.labelOutlined,
          color = AppTheme.colors.textPrimary,
        )
      }
    }
  }
}

/**
 * Lays out the sale price and the optional subtitle caption in a row when they fit the available
 * width, or in a column when they don't.
 */
@Composable
private fun PriceInfoView(
  modifier: Modifier = Modifier,
  viewData: SectionMagazineActivityCardViewData,
) {
  BoxWithConstraints(
    modifier = modifier.fillMaxWidth(),
  ) {
    val density = LocalDensity.current
    val textMeasurer = rememberTextMeasurer()
    val priceStyle = AppTheme.typography.price
    val discountStyle = AppTheme.typography.discount
    val captionStyle = AppTheme.typography.caption
    // Puts the caption below the price when price, discount and caption don't fit in one line
    val isWrapped by remember(viewData, priceStyle, discountStyle, captionStyle, maxWidth) {
      // Widths are measured in pixels and turned into dp so they can be compared with maxWidth,
      // which is in dp.
      val priceWidth = with(density) {
        textMeasurer.measure(viewData.description.price, priceStyle).size.width.toDp()
      }
      // Mirrors SalePriceView. A discounted price shows a badge, counted here as 14dp. Otherwise
      // non-empty discount text is measured. Each case adds the 4dp row spacing. For example, a
      // 60dp price, 30dp discount text and 50dp caption give 60 + 34 + 56 = 150dp, so at a
      // maxWidth of 140dp the caption wraps.
      val discountWidth = if (viewData.description.isDiscounted) {
        4.dp + 14.dp
      } else if (viewData.description.discountText.isNotEmpty()) {
        4.dp + with(density) {
          textMeasurer.measure(viewData.description.discountText, discountStyle).size.width.toDp()
        }
      } else {
        0.dp
      }
      val caption = viewData.description.subtitle
      // The 6dp matches the spacing of the unwrapped Row. With no subtitle, nothing is added and
      // only the price and discount must fit.
      val captionWidth = if (caption != null) {
        6.dp + with(density) {
          textMeasurer.measure(caption, captionStyle).size.width.toDp()
        }
      } else {
        0.dp
      }
      // Held in state built inside remember, so measuring runs again only when the view data, one
      // of the three styles or the available width changes.
      mutableStateOf(maxWidth < priceWidth + discountWidth + captionWidth)
    }
    Column(
      modifier = Modifier.fillMaxWidth(),
    ) {
      // Both branches hold the same children, and only the container changes.
      if (isWrapped) {
        Column(
          modifier = Modifier.fillMaxWidth(),
        ) {
          SalePriceView(viewData = viewData)
          viewData.description.subtitle?.let {
            Text(
              text = it,
              modifier = Modifier.padding(start = 2.dp, end = 8.dp),
              style = AppTheme.typography.caption,
              color = AppTheme.colors.textSecondary,
            )
          }
        }
      } else {
        Row(
          horizontalArrangement = Arrangement.spacedBy(6.dp),
          verticalAlignment = Alignment.CenterVertically,
        ) {
          SalePriceView(viewData = viewData)
          viewData.description.subtitle?.let {
            Text(
              text = it,
              modifier = Modifier.padding(start = 2.dp, end = 8.dp),
              style = AppTheme.typography.caption,
              color = AppTheme.colors.textSecondary,
            )
          }
        }
      }
    }
  }
}

/**
 * The price turns to the highlight color when discounted. After it comes either the badge image or
 * the discount text, never both, and nothing follows when the price isn't discounted and the
 * discount text is empty.
 */
@Composable
private fun SalePriceView(modifier: Modifier = Modifier, viewData: SectionMagazineActivityCardViewData) {
  Row(
    modifier = modifier,
    horizontalArrangement = Arrangement.spacedBy(4.dp),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    Text(
      text = viewData.description.price,
      style = AppTheme.typography.price,
      color = if (viewData.description.isDiscounted) {
        AppTheme.colors.highlight
      } else {
        AppTheme.colors.textPrimary
      },
    )
    if (viewData.description.isDiscounted) {
      Image(
        painter = painterResource(DrawableResources.ic_price_badge),
        contentDescription = null,
      )
    } else if (viewData.description.discountText.isNotEmpty()) {
      Text(
        text = viewData.description.discountText,
        style = AppTheme.typography.discount,
        color = AppTheme.colors.highlight,
      )
    }
  }
}

/**
 * Modifier order matters here: the background and the click handler come before the padding, so
 * the 8dp padding is both colored and tappable. The click passes viewData.id.
 */
@Composable
fun SectionMagazineActivityCardView(
  modifier: Modifier = Modifier,
  viewData: SectionMagazineActivityCardViewData,
  onClickItem: (Long) -> Unit,
) {
  Row(
    modifier = modifier
      .background(AppTheme.colors.cardBackground, RoundedCornerShape(8.dp))
      .rippleClickable(8.dp) { onClickItem(viewData.id) }
      .padding(8.dp),
    horizontalArrangement = Arrangement.spacedBy(14.dp),
  ) {
    // The image is fixed at 88dp square.
    ActivityImage(
      Modifier.size(88.dp),
      data = viewData.image,
    )
    // The weight gives the description whatever the padding, the image and the 14dp gap leave
    // over. On a 360dp-wide card, for example, that is 360 - 16 - 88 - 14 = 242dp, which
    // PriceInfoView then sees as maxWidth.
    DescriptionView(
      modifier = Modifier.weight(1f),
      viewData = viewData,
    )
  }
}
