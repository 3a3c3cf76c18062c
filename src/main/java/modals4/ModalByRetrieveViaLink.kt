/*
 * Shows a bottom sheet of numbered link rows, only while isVisible is true. ModalByRetrieveViaLink
 * creates one scroll state and passes it both to ModalBottomView and to RetrieveViaLinkView, whose
 * column scrolls with it. Tapping a row goes through clickLink, which hands the link string out
 * and then calls the dismiss callback that ModalBottomView supplies to its content.
 */
package modals4

import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.components.ModalBottomView
import app.ui.modifier.roundedClickable
import app.typography.AppTheme
import resources.StringResources
import resources.DrawableResources

@Composable
fun ModalByRetrieveViaLink(
    modifier: Modifier = Modifier,
    isVisible: Boolean,
    links: List<String>,
    onClickLink: (String) -> Unit,
    onDismiss: () -> Unit,
) {
  if(isVisible) {
    // This state is remembered inside the visibility check, so it leaves composition when the
    // sheet is hidden and starts over the next time the sheet is shown.
    val modalsheetState = rememberScrollState()
    ModalBottomView(
      modifier = modifier,
      sheetState = modalsheetState,
      title = stringResource(StringResources.retrieveViaLinkTitle),
      onDismiss = onDismiss
    ) { onDismissRequest ->
      RetrieveViaLinkView(
        sheetState =  modalsheetState,
        links = links,
        onClickLink = onClickLink,
        onDismiss = onDismissRequest
      )
    }
  }
}

@Composable
private fun RetrieveViaLinkView(
  modifier: Modifier = Modifier,
  sheetState: ScrollState,
  links: List<String>,
  onClickLink: (String) -> Unit,
  onDismiss: () -> Unit,
) {
  Column(
    modifier = modifier
        .fillMaxWidth()
        .verticalScroll(sheetState)
        .padding(horizontal = 16.dp),
    horizontalAlignment = Alignment.Start,
  ) {
    HorizontalDivider(modifier = Modifier.padding(vertical = 10.dp),color = AppTheme.semanticColors.border.divider)
    // An empty list leaves only the divider in the sheet.
    links.forEachIndexed { index, link ->
      Row(
        modifier = Modifier
          .fillMaxWidth()
          .background(
            color = AppTheme.colors.cardBackground,
            shape = RoundedCornerShape(12.dp)
          )
          .roundedClickable(12.dp) {
            clickLink(onClickLink, link, onDismiss)
          }
          .padding(16.dp),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.CenterVertically,
      ) {
        // Labels count from one, so the link at index 0 shows the label text followed by " 1".
        Text(
          text = stringResource(StringResources.linkLabel) + " " + (index +1),
          color = AppTheme.colors.linkContent,
          style = AppTheme.typography.label
        )
        Spacer(Modifier.width(8.dp))
        // The arrow is tinted with the same colour as the label text.
        Image(painter = painterResource(DrawableResources.linkArrow),
          contentDescription = null,
          colorFilter = ColorFilter.tint(AppTheme.colors.linkContent)
        )
      }

      // This adds a gap only between rows: with three links, spacers follow indexes 0 and 1 but
      // not index 2.
      if(index < links.size - 1) {
        Spacer(Modifier.height(10.dp))
      }
    }
  }
}

/**
 * Calls onClickLink with the link first and only then onDismiss, so the link is handed out before
 * the sheet's dismiss callback runs.
 */
fun clickLink(
    onClickLink: (String) -> Unit,
    link: String,
    onDismiss: () -> Unit,
) {
  onClickLink(link)
  onDismiss()
}
