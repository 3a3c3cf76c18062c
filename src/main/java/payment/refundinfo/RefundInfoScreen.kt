/*
 * Shows the given refund text beneath a toolbar with a back arrow. The toolbar's back action calls
 * onFinish, so leaving the screen is up to the caller.
 */
package payment.refundinfo

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.refund.view.ActivityRefundInfoContentView as RefundInfoContent
import app.res2.DrawableResources
import resources.StringKeys
import app.ui.collapse.WaugLayoutScaffold
import toolbar.ToolbarView

@Composable
fun RefundInfoScreen(
  modifier: Modifier = Modifier,
  refundInfo: String,
  onFinish: () -> Unit
) {
  WaugLayoutScaffold(
    modifier = modifier,
    topBar = {
      ToolbarView(
        title = stringResource(StringKeys.refundInfoTitle),
        navigationIcon = DrawableResources.backArrow,
        onBack = onFinish
      )
    }
  ) {

    RefundInfoContent(
      refundInfo = refundInfo
    )
  }
}
