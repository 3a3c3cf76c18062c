/*
 * Shows the cancellation and refund policy section of an activity detail page: a section title
 * above rich content rendered by a web view, both inside the shared activity scaffold. Image taps
 * and link clicks in that content go to the caller's callbacks.
 */
package activity.details.views2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.material.Text
import app.activity.scaffold.ActivityContentScaffold
import app.ui.components.WebViewContentView
import app.typography.AppTheme
import app.activity.detail.ActivityDetailViewData.ActivityDetailContents

@Composable
fun CancellationAndRefundView(
    modifier: Modifier = Modifier,
    viewData: ActivityDetailContents.CancellationAndRefundPolicy,
    onShowImage: (String) -> Unit,
    handleLink: (String) -> Unit
) {
    ActivityContentScaffold(modifier) {
        Text(
            text = viewData.title,
            color = AppTheme.colors.titleText,
            style = AppTheme.typography.sectionTitle
        )
        WebViewContentView(
            content = viewData.content,
            onShowImage = onShowImage,
            onClickWebUrl = handleLink
        )
    }
}
