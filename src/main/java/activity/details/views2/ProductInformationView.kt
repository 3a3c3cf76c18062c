/*
 * Renders a product information section: a title, followed by up to two rounded cards for the
 * include and exclude parts. A card is added only when its part is non-null. Both cards come from
 * the private RoundedCornerView, which pairs a subtitle with content drawn by WebViewContentView.
 * The image and link callbacks are passed unchanged into each card.
 */
package activity.details.views2

import activity.details.header.GoodsDetailsTitleView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.activity.detail.ProductInformationViewData as ProductInformation
import app.activity.scaffold.ActivityContentScaffold
import app.typography.AppTheme
import app.ui.components.WebViewContentView
import app.ui.edgetoedge.roundedBackground

@Composable
fun ProductInformationView(
    modifier: Modifier = Modifier,
    viewData: ProductInformation,
    onShowImage: (String) -> Unit,
    handleLink: (String) -> Unit,
) {
    ActivityContentScaffold(modifier) {
        GoodsDetailsTitleView(
            title = viewData.title,
            style = AppTheme.typography.title,
            color = AppTheme.colors.text
        )
        // include is nullable. When it is null, no card is added and the exclude card, if present,
        // follows the title directly.
        viewData.include?.let {
            RoundedCornerView(
                title = it.title,
                content = it.content,
                onShowImage = onShowImage,
                handleLink = handleLink
            )
        }
        // exclude is handled the same way, so when both parts are null only the title is drawn.
        viewData.exclude?.let {
            RoundedCornerView(
                title = it.title,
                content = it.content,
                onShowImage = onShowImage,
                handleLink = handleLink
            )
        }
    }
}


/**
 * This is a card with a 12.dp rounded background and border. The padding comes after
 * roundedBackground, so the background covers the padded area while the content is inset 20.dp on
 * each side, 20.dp on top and 10.dp at the bottom. The title and the content are 10.dp apart.
 */
@Composable
private fun RoundedCornerView(
    modifier: Modifier = Modifier,
    title: String,
    content: String,
    onShowImage: (String) -> Unit,
    handleLink: (String) -> Unit,
) = Column(
    modifier
        .fillMaxWidth()
        .roundedBackground(
            radius = 12.dp,
            backgroundColor = AppTheme.colors.background,
            borderColor = AppTheme.colors.border
        )
        .padding(horizontal = 20.dp)
        .padding(top = 20.dp, bottom = 10.dp),
    verticalArrangement = Arrangement.spacedBy(10.dp),
) {
    Text(
        text = title,
        style = AppTheme.typography.subtitle,
        color = AppTheme.colors.text
    )
    WebViewContentView(
        content = content,
        onShowImage = onShowImage,
        onClickWebUrl = handleLink,
    )
}
