/*
 * Draws the content of a modal with report and block actions. BlockReportModalView stacks a
 * divider above two ItemView rows. Each row shows a string resource as text. A tap on a row first
 * runs that row's own callback, then the shared onDismissRequest, so either action closes the
 * modal.
 */
package app.reviewreport

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.res2.R

import app.typography.AppTheme

import app.ui.edgetoedge.roundedRippleClickable

/**
 * Puts the report row above the block row. Both rows share the same dismiss callback.
 */
@Composable
fun BlockReportModalView(
  modifier: Modifier = Modifier,
  onClickBlock: () -> Unit,
  onClickReport: () -> Unit,
  onDismissRequest: () -> Unit,
) {
  Column(
    modifier = modifier.padding(horizontal = 6.dp),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    // The divider sits at the top of the column, inset 16dp sideways plus the column's own 6dp.
    Divider(
      modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
      color = AppTheme.semanticColors.border.secondary,
    )
    ItemView(
      titleRes = R.string.app_reviewreport_report_modal_btn_report,
      onClick = onClickReport,
      onDismissRequest = onDismissRequest,
    )
    ItemView(
      titleRes = R.string.app_reviewreport_report_modal_btn_block,
      onClick = onClickBlock,
      onDismissRequest = onDismissRequest,
    )
  }
}

/**
 * The row fills the available width. Its text style and color come from AppTheme.
 */
@Composable
fun ItemView(
  modifier: Modifier = Modifier,
  titleRes: Int,
  onClick: () -> Unit,
  onDismissRequest: () -> Unit,
) {
  // The padding comes after the clickable modifier, so the rounded ripple and the touch area
  // include the 12dp and 15dp insets around the text.
  Text(
    text = stringResource(titleRes),
    modifier = modifier
      .fillMaxWidth()
      .roundedRippleClickable(
        cornerRadius = 18.dp,
        // Runs the item's action, then closes the modal.
        onClick = {
          onClick()
          onDismissRequest()
        },
      )
      .padding(horizontal = 12.dp, vertical = 15.dp),
    color = AppTheme.colors.textPrimary,
    style = AppTheme.typography.bodyMedium,
  )
}
