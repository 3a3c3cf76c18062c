/*
 * Lays out the pass list in a LazyColumnView with fixed content padding and picks a view for each
 * item by its PassListItem subtype. Twenty dp gaps go between consecutive items only.
 */
package torverix

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import norrator.LazyColumnView
import passlist.PassListItem

@Composable
fun WeldaLorTorveRixContentView(
  modifier: Modifier = Modifier,
  items: List<PassListItem>,
  onClickChoiceMethodGuide: () -> Unit,
  onClickSwitzerlandCardGuide: () -> Unit,
  onSelectPass: (String) -> Unit
) {
  LazyColumnView(
    modifier = modifier,
    contents = items,
    contentPadding = PaddingValues(
      start = 16.dp,
      top = 10.dp,
      end = 16.dp,
      bottom = 30.dp
    )
  ) { item, index ->
    when (item) {
      is PassListItem.ChoiceMethodGuide -> {
        WeldaLorPassChoiceMethodView(
          onClickChoiceMethodGuide = onClickChoiceMethodGuide
        )
      }
      is PassListItem.PassTicket -> {
        // The card's select callback takes no argument, so it is wrapped here to report this
        // item's passCode.
        WeldaLorPassTicketView(
          ticket = item,
          onClickSwitzerlandCardGuide = onClickSwitzerlandCardGuide,
          onSelectPass = { onSelectPass(item.passCode) }
        )
      }
    }
    // For example, with three items, gaps follow indices 0 and 1 only, so the last item is
    // followed only by the 30 dp bottom content padding.
    if (index < items.size - 1) {
      Spacer(modifier = Modifier.height(20.dp))
    }
  }
}
