/*
 * Shows a bottom-sheet modal about host grades. ModalByHostGrade passes a title, a drag handle and
 * the dismiss callback to ModalBottomView, and takes the sheet body from
 * ModalSingletons.modalContent, which renders ModalByHostGradeView. The view reads all text and
 * artwork from resources and keeps no state.
 */
package app.modal

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.res.DrawableIds
import app.res.StringIds
import app.typography.AppTheme
import app.ui.components.ModalBottomView

/**
 * onDismissRequest goes to ModalBottomView unchanged; this composable tracks no visibility of its
 * own.
 */
@Composable
fun ModalByHostGrade(
  modifier: Modifier = Modifier,
  onDismissRequest: () -> Unit,
) {
  // The body is a lambda held in a singleton object, so every recomposition passes the same
  // instance.
  ModalBottomView(
    modifier = modifier,
    title = stringResource(StringIds.host_grade_modal_title),
    showDragHandle = true,
    onDismissRequest = onDismissRequest,
    content = ModalSingletons.modalContent,
  )
}

@Composable
fun ModalByHostGradeView() {
  // The 28 dp spacing falls between each of the four children; the side and bottom padding wraps
  // the whole stack.
  Column(
    modifier = Modifier.padding(
      start = 16.dp,
      end = 16.dp, bottom = 30.dp
    ),
    horizontalAlignment = Alignment.CenterHorizontally,
    verticalArrangement = Arrangement.spacedBy(28.dp)
  ) {
    HorizontalDivider(
      color = AppTheme.semanticColors.border.divider,
      modifier = Modifier,
    )

    // A null contentDescription makes accessibility services treat the image as decorative.
    Image(
      painter = painterResource(DrawableIds.img_host_grade),
      contentDescription = null,
      modifier = Modifier.width(100.dp).height(84.dp),
    )

    Text(
      style = AppTheme.typography.titleLarge,
      text = stringResource(StringIds.host_grade_modal_message),
      color = AppTheme.colors.textPrimary,
      modifier = Modifier,
      textAlign = TextAlign.Center,
    )


    // The background is applied before padding(20.dp), so the rounded tinted card includes that
    // padding and the text sits 20 dp inside it.
    Column(
      modifier = Modifier.fillMaxWidth().background(
        color = AppTheme.colors.backgroundSecondary,
        shape = RoundedCornerShape(12.dp)
      ).padding(20.dp),
      verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
      Text(
        style = AppTheme.typography.bodyBold,
        text = stringResource(StringIds.host_grade_modal_info_title),
        color = AppTheme.colors.textHighlight,
        modifier = Modifier,
      )

      Text(
        style = AppTheme.typography.bodySmall,
        text = stringResource(StringIds.host_grade_modal_info_description),
        color = AppTheme.colors.textSecondary,
        modifier = Modifier,
      )
    }
  }
}
