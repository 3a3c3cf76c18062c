/*
 * Renders a product introduction as one full-width column: an optional attractive-point section,
 * then a second section holding an optional program block followed by a notice. Each
 * title-and-content block uses the same title style and colour. Image taps and link clicks inside
 * any web content go straight to the caller's onShowImage and handleLink callbacks.
 */
package activity.details.views2

import activity.details.header.GoodsDetailsTitleView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.activity.detail.ProductIntroductionViewData
import app.activity.scaffold.ActivityContentScaffold
import app.res.StringIds
import app.typography.AppTheme
import app.ui.components.TextStyleType
import app.ui.components.WebViewContentView
import app.ui.components.bulletText
import app.ui.edgetoedge.backgroundWithBrush

@Composable
fun ProductIntroductionView(
    modifier: Modifier = Modifier,
    viewData: ProductIntroductionViewData,
    onShowImage: (String) -> Unit,
    handleLink: (String) -> Unit,
) {
    // The caller's modifier applies only to this outer column; the inner scaffolds each get a
    // fresh Modifier, so outside sizing or padding does not reach them directly.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // When attractivePoint is null this whole scaffold is skipped and nothing takes its place.
        viewData.attractivePoint?.let {
            ActivityContentScaffold(modifier = Modifier) {
                GoodsDetailsTitleView(
                    title = it.title,
                    style = AppTheme.typography.sectionTitle(),
                    color = AppTheme.colors.titleText()
                )
                WebViewContentView(
                    content = it.content,
                    onShowImage = onShowImage,
                    onClickWebUrl = handleLink
                )
            }
        }
        // This scaffold is not conditional, so it renders even when program is null, leaving only
        // the notice below.
        ActivityContentScaffold(modifier = Modifier) {
            viewData.program?.let {
                GoodsDetailsTitleView(
                    title = it.title,
                    style = AppTheme.typography.sectionTitle(),
                    color = AppTheme.colors.titleText()
                )
                WebViewContentView(
                    content = it.content,
                    onShowImage = onShowImage,
                    onClickWebUrl = handleLink
                )
            }
            // The notice text comes from a fixed string resource, so it is the same for every
            // viewData; it fills the width on a rounded background with 16dp inner padding.
            bulletText(
                modifier = Modifier
                    .fillMaxWidth()
                    .backgroundWithBrush(shape = 12.dp, colorBrush = AppTheme.colors.noticeBackground())
                    .padding(16.dp),
                style = TextStyleType.Body3R22,
                text = stringResource(StringIds.t1),
            )
        }
    }
}
