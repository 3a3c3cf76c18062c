/*
 * Draws a magazine cover card: a network image fills a rounded card, a gradient darkens its lower
 * part, and a bookmark toggle and text sit on top. MagazineCardCover maps caller parameters onto
 * MagazineCardCoverView, which stacks these layers in a Box and picks wide or grid text from the
 * card size. Colors and styles come from AppTheme, imported again under the alias MagazineTheme.
 */
package cards

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.bookmark.BookmarkThumbView as bookmarkThumb
import app.ui.edgetoedge.clickableWithoutRipple
import image.NetworkImage
import magazine.MagazineCardViewData
import app.booking.model.ListLayout as CardSize
import app.booking.model.ThemeMode
import app.typography.AppTheme
import app.typography.AppTheme as MagazineTheme

/**
 * 144 / 100.toFloat() divides an Int by a Float, giving 1.44, so a 288dp-wide overlay is 200dp
 * tall. The gradient runs from a transparent overlay color at the top to half alpha at the bottom.
 */
@Composable
private fun GradientOverlay(modifier: Modifier = Modifier): Unit {
  val overlayStart = MagazineTheme.colors.overlay.copy(alpha = 0f)
  val overlayEnd = MagazineTheme.colors.overlay.copy(alpha = 0.5f)
  Box(
    modifier = modifier.fillMaxWidth().aspectRatio(144 / 100.toFloat()).clip(RoundedCornerShape(8.dp)).background(brush = Brush.verticalGradient(colors =
        listOf(overlayStart, overlayEnd),
        )),
  )
}

/**
 * Shows only the title, up to five lines before an ellipsis, with less vertical padding than the
 * wide layout.
 */
@Composable
private fun GridCardContent(modifier: Modifier = Modifier, viewData: MagazineCardViewData):
    Unit {
  Column(modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
      verticalArrangement = Arrangement.spacedBy(12.dp),
      horizontalAlignment = Alignment.Start,
  ) {
    Text(text = viewData.title, color = MagazineTheme.colors.textPrimary, overflow =
        TextOverflow.Ellipsis, maxLines = 5, style =
        MagazineTheme.typography.title,
    )
  }
}

/**
 * Clips to the same 8dp corners as the gradient so the two layers line up.
 */
@Composable
private fun MagazineBackgroundImage(imageUrl: String): Unit {
  NetworkImage(
      Modifier.fillMaxSize().clip(RoundedCornerShape(8.dp)), imageUrl, Color.Transparent,
  )
}

/**
 * Box children draw in order: image at the bottom, then gradient, then bookmark and text on top.
 */
@Composable
public fun MagazineCardCoverView(
  modifier: Modifier = Modifier,
  viewData: MagazineCardViewData,
  cardSize: CardSize = CardSize.Wide,
  isBookmarked: Boolean,
  onClickMagazine: (Long) -> Unit,
  onClickCollection: () -> Unit,
): Unit {
  // MagazineTheme reads inside this block resolve to the same AppTheme that receives
  // ThemeMode.LIGHT here.
  AppTheme(ThemeMode.LIGHT) {
    val onEdgeClick: () -> Unit = {
    onClickMagazine(viewData.id)
    }
    // 74 / 100f is 0.74, so a 296dp-wide card is 400dp tall. Padding follows the clickable
    // modifier, so the 8dp inset still takes taps.
    Box(modifier =
        modifier.fillMaxWidth().aspectRatio(74 / 100.toFloat()).clickableWithoutRipple(8.dp, onClick = onEdgeClick).padding(8.dp)
        ,) {
      MagazineBackgroundImage(imageUrl = viewData.cardImage)
      GradientOverlay(modifier = Modifier.align(Alignment.BottomStart))
      Box(modifier = Modifier.fillMaxSize()) {
        // Only CardSize.Wide gets WideCardContent, and every other value falls to the grid branch.
        // Both branches place the same bookmark 10dp in from the top end.
        when(cardSize) {
          CardSize.Wide -> {
            bookmarkThumb(modifier = Modifier.align(Alignment.TopEnd).padding(10.dp),
                isBookmarked = isBookmarked, onClick = onClickCollection,
            )
            WideCardContent(viewData = viewData,
                modifier = Modifier.align(Alignment.BottomStart),
            )
          }
          else -> {
            bookmarkThumb(modifier = Modifier.align(Alignment.TopEnd).padding(10.dp),
                isBookmarked = isBookmarked, onClick = onClickCollection,
            )
            GridCardContent(viewData = viewData, modifier =
                Modifier.align(Alignment.BottomStart),)
          }
        }
      }
    }
  }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun WideCardContent(modifier: Modifier = Modifier, viewData: MagazineCardViewData):
    Unit {
  Column(modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical =
      36.dp), verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment =
      Alignment.Start) {
    // Chips that overflow the width wrap onto further rows, with 4dp gaps both ways.
    FlowRow(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalArrangement =
        Arrangement.spacedBy(4.dp)) {
      viewData.category.forEach {
        // Colors are swapped against the title: textPrimary fills the pill and the overlay color
        // draws the name.
        Text(text = it.name, modifier =
            Modifier.clip(RoundedCornerShape(30.dp)).background(MagazineTheme.colors.textPrimary)
                .padding(horizontal = 8.dp, vertical = 4.dp),
            color = MagazineTheme.colors.overlay, style =
            MagazineTheme.typography.caption,
        )
      }
    }
    // Title and subtitle stop at three and two lines, each ending in an ellipsis.
    Column(verticalArrangement = Arrangement.spacedBy(6.dp), horizontalAlignment =
        Alignment.Start) {
      Text(text = viewData.title, color = MagazineTheme.colors.textPrimary, overflow =
          TextOverflow.Ellipsis, maxLines = 3, style =
          MagazineTheme.typography.headline,
      )
      Text(text = viewData.subTitle, color = MagazineTheme.colors.textPrimary, overflow =
          TextOverflow.Ellipsis, maxLines = 2, style =
          MagazineTheme.typography.body,
      )
    }
  }
}

/**
 * The magazine card of the paged magazine grids: [type] picks the wide or the grid layout, the
 * bookmark shows whether the magazine is in a collection, and a tap on the card hands back the
 * whole magazine.
 */
@Composable
public fun MagazineCardCover(
  modifier: Modifier = Modifier,
  magazine: MagazineCardViewData,
  type: CardSize,
  isCollection: Boolean,
  onClickCard: (MagazineCardViewData) -> Unit,
  onClickIndicator: () -> Unit,
): Unit {
  // isCollection becomes isBookmarked and onClickIndicator becomes the bookmark's click, while the
  // id handed back by the card click is replaced by the magazine captured here.
  MagazineCardCoverView(
    modifier = modifier,
    viewData = magazine,
    cardSize = type,
    isBookmarked = isCollection,
    onClickMagazine = { onClickCard(magazine) },
    onClickCollection = onClickIndicator,
  )
}
