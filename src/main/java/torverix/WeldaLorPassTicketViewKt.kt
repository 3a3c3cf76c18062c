/*
 * Draws one pass ticket as a rounded card. From top to bottom it shows a selected or unselected
 * badge with an optional remote logo, the title, an optional guide link, a dashed divider, the
 * subtitle beside the price block, and a full-width select button. The view holds no state of its
 * own. Everything shown comes from the ticket, and the guide and select taps go back through the
 * two callbacks, so the caller owns any change to the selection.
 */
package torverix

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import common.R as CommonR
import app.ui.line.DashedLine
import app.typography.AppTheme
import app.ui.edgetoedge.rippleClickable as roundedRippleClickable
import passlist.PassListItem
import mivevan.R

/**
 * The caller's modifier is applied before fillMaxWidth, background and padding, so any size or
 * offset it sets wraps the whole card, including its rounded background.
 */
@Composable
fun WeldaLorPassTicketView(
  modifier: Modifier = Modifier,
  ticket: PassListItem.PassTicket,
  onClickSwitzerlandCardGuide: () -> Unit,
  onSelectPass: () -> Unit
) {
  val colors = AppTheme.colors
  val typography = AppTheme.typography
  Column(
    modifier = modifier
      .fillMaxWidth()
      .background(color = colors.colorB21, shape = RoundedCornerShape(20.dp))
      .padding(20.dp),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    // Selection badge, with the pass logo on the other side when one is set
    Box(
      modifier = Modifier
        .fillMaxWidth()
        .height(IntrinsicSize.Min),
      contentAlignment = Alignment.TopStart
    ) {
      // The enclosing Box takes the minimum intrinsic height of its children, so this badge,
      // centred at the start, and the logo pinned to the bottom end share one row height, and the
      // taller of the two sets it.
      Text(
        modifier = Modifier
          .align(Alignment.CenterStart)
          .background(
            color = if (ticket.isSelected) colors.colorB51 else colors.colorB28,
            shape = RoundedCornerShape(12.dp)
          )
          .padding(horizontal = 10.dp, vertical = 6.dp),
        text = stringResource(if (ticket.isSelected) R.string.pass_badge_selected else R.string.pass_badge_unselected),
        color = if (ticket.isSelected) colors.colorB54 else colors.colorB24,
        style = typography.badgeStyle
      )
      // An empty URL means there is no logo, and nothing is loaded or drawn. Because the padding
      // comes before sizeIn, the logo box can reach 75+4+4 = 83 dp wide and 24+5+5 = 34 dp tall,
      // and Fit keeps the image's aspect ratio inside those caps.
      if (ticket.imageUrl.isNotEmpty()) {
        AsyncImage(
          modifier = Modifier
            .align(Alignment.BottomEnd)
            .background(color = colors.badgeBackground, shape = RoundedCornerShape(4.dp))
            .padding(horizontal = 4.dp, vertical = 5.dp)
            .sizeIn(maxWidth = 75.dp, maxHeight = 24.dp),
          model = ticket.imageUrl,
          contentScale = ContentScale.Fit,
          contentDescription = null
        )
      }
    }
    Spacer(modifier = Modifier.height(12.dp))
    Text(
      text = ticket.title,
      color = colors.colorB34,
      style = typography.titleStyle
    )
    // The -4 dp offset cancels the 4 dp inner padding, so the link text lines up with the title
    // above. The clickable sits before the padding, so the padded area also takes taps.
    if (ticket.hasCardGuide) {
      Spacer(modifier = Modifier.height(4.dp))
      Row(
        modifier = Modifier
          .offset(x = (-4).dp)
          .roundedRippleClickable(12.dp, onClick = onClickSwitzerlandCardGuide)
          .padding(all = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
      ) {
        Text(
          text = stringResource(R.string.switzerland_card_guide),
          color = colors.colorB03,
          style = typography.subtitleStyle
        )
        Spacer(modifier = Modifier.width(4.dp))
        Image(
          painter = painterResource(R.drawable.ic_card_guide),
          contentDescription = null
        )
      }
    }
    // The divider has 20 dp of space above and below it.
    Spacer(modifier = Modifier.height(20.dp))
    DashedLine(modifier = Modifier.fillMaxWidth())
    Spacer(modifier = Modifier.height(20.dp))
    Box(
      modifier = Modifier.fillMaxWidth(),
      contentAlignment = Alignment.TopStart
    ) {
      // The subtitle is pinned to the top start, and the price content is drawn in the same Box at
      // centre end.
      Text(
        modifier = Modifier
          .align(Alignment.TopStart),
        text = ticket.subtitle,
        color = colors.colorB03,
        style = typography.subtitleStyle
      )
      // With an empty detail, only the price is shown, in body style. Otherwise a labelled detail
      // row sits above the price, which then uses caption style and its own colour.
      if (ticket.detail.isEmpty()) {
        Text(
          modifier = Modifier
            .align(Alignment.CenterEnd),
          text = ticket.price,
          color = colors.colorB34,
          style = typography.bodyStyle
        )
      } else {
        Column(
            modifier = Modifier
              .align(Alignment.CenterEnd),
          verticalArrangement = Arrangement.Top,
          horizontalAlignment = Alignment.End
        ) {
          Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
          ) {
            Text(
              text = stringResource(R.string.pass_detail_label),
              color = colors.colorB54,
              style = typography.subtitleStyle
            )
            Spacer(modifier = Modifier.width(4.dp))
            Text(
              text = ticket.detail,
              color = colors.colorB34,
              style = typography.bodyStyle
            )
          }
          Spacer(modifier = Modifier.height(4.dp))
          Text(
            text = ticket.price,
            color = colors.colorB38,
            style = typography.captionStyle
          )
        }
      }
    }
    Spacer(modifier = Modifier.height(24.dp))
    // The background comes before the clickable and the clickable comes before the 16 dp padding,
    // so the whole rounded button, padding included, responds to a tap.
    Text(
      modifier = Modifier
        .fillMaxWidth()
        .background(color = colors.colorB41, shape = RoundedCornerShape(12.dp))
        .roundedRippleClickable(12.dp, onClick = onSelectPass)
        .padding(16.dp),
      text = stringResource(CommonR.string.select_pass),
      color = colors.colorB21,
      style = typography.linkStyle,
      textAlign = TextAlign.Center
    )
  }
}
