/*
 * Renders a how-to-use section inside ActivityContentScaffold: a title with its icon shown, then
 * the content string drawn by WebViewContentView. Image taps and link clicks in that content are
 * passed to the caller's onShowImage and handleLink callbacks.
 */
package activity.details.views2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import activity.details.header.GoodsDetailsTitleView
import app.activity.detail.ActivityDetailHowToUseViewData as ActivityDetailHowToUse
import app.activity.scaffold.ActivityContentScaffold
import app.typography.AppTheme
import app.ui.components.WebViewContentView

@Composable
fun HowToUseView(
    modifier: Modifier = Modifier,
    viewData: ActivityDetailHowToUse,
    onShowImage: (String) -> Unit,
    handleLink: (String) -> Unit,
) = ActivityContentScaffold(modifier) {
    // showIcon is set to true here, while ProductInformationView's title leaves it at its default.
    GoodsDetailsTitleView(
        title = viewData.title,
        style = AppTheme.typography.title,
        color = AppTheme.colors.text,
        showIcon = true,
    )
    WebViewContentView(
        content = viewData.content,
        onShowImage = onShowImage,
        onClickWebUrl = handleLink,
    )
}
