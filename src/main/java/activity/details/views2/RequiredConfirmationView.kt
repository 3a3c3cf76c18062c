/*
 * Renders a required-confirmation card: a title with an icon, then the description text with its
 * own link and bullet colours, all inside one scaffold.
 */
package activity.details.views2

import activity.details.header.DescriptionView
import activity.details.header.GoodsDetailsTitleView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.activity.detail.RequiredConfirmationViewData
import app.activity.scaffold.ActivityContentScaffold
import app.typography.AppTheme

@Composable
fun RequiredConfirmationView(
    modifier: Modifier = Modifier,
    viewData: RequiredConfirmationViewData
) {
    // The caller's modifier goes to the scaffold, so any outside sizing or padding wraps both the
    // title and the description.
    ActivityContentScaffold(
        modifier = modifier,
    ) {
        // Uses cardTitle style with showIcon set, unlike the section titles in the introduction
        // view.
        GoodsDetailsTitleView(
            title = viewData.title,
            style = AppTheme.typography.cardTitle(),
            color = AppTheme.colors.titleText(),
            showIcon = true
        )
        DescriptionView.DescriptionText(
            description = viewData.description,
            textColor = AppTheme.colors.descriptionText(),
            linkColor = AppTheme.colors.descriptionLink(),
            bulletColor = AppTheme.colors.descriptionBullet()
        )
    }
}
