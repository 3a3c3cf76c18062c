/*
 * Renders the refund policy screen as a scaffold: the top bar shows the localized title and a back
 * arrow that calls onFinish, and the body passes the given view data to RefundPolicyContent.
 */
package refundpolicy

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import payment.R
import accommodation.refund.RefundPolicyViewData
import app.payment.refundpolicy.RefundPolicyContent
import app.res2.DrawableResources
import app.ui.collapse.WaugLayoutScaffold
import toolbar.ToolbarView

@Composable
fun AccommodationRefundPolicyScreen(
    modifier: Modifier = Modifier,
    refundPolicy: RefundPolicyViewData,
    onFinish: () -> Unit
) {
    // Only the scaffold receives the modifier, so a caller sizes or pads the whole screen rather
    // than the toolbar or the content alone.
    WaugLayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(title = stringResource(R.string.refundPolicyTitle),
                                               navigationIcon =  DrawableResources.icon_arrow_back,
                                               onBack = onFinish)
        },
        content = {
            RefundPolicyContent(refundPolicy = refundPolicy)
        }
    )
}
