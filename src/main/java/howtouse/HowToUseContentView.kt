/*
 * Builds the scrollable detail screen for a HowToUse item. HowToUseContentView stacks a header,
 * then up to five optional sections read from howToUseDetail.contents, always in the same order,
 * and shows each section only when its value is non-null. The screen holds no state of its own:
 * every click, link and image request goes up through the callbacks it receives. The same
 * onShowImage and handleLink are passed to several sections. ObviZoInlineView is the last section
 * and pairs a title with the ObviZo body inside ActivityContentScaffold.
 */
package howtouse

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import notice.BeSureToKnow as ObviZo
import app.modal.obviZo.ObviZoContentView
import activity.details.views2.HowToUseView
import activity.details.views2.ProductInformationView
import activity.details.views2.ProductIntroductionView
import map.views.LocationView
import howtouse.data.HowToUseViewData as HowToUse
import app.activity.scaffold.ActivityContentScaffold
import app.typography.AppTheme
import activity.details.header.GoodsDetailsTitleView

/**
 * Renders the ObviZo section as a title row above its content, 16.dp apart; onClickLink is handed
 * to ObviZoContentView under the parameter name handleLink.
 */
@Composable
internal fun ObviZoInlineView(
    modifier: Modifier = Modifier,
    obviZo: ObviZo,
    onShowImage: (url: String) -> Unit,
    onClickLink: (url: String) -> Unit
) = ActivityContentScaffold(
    modifier = modifier,
    verticalArrangement = Arrangement.spacedBy(16.dp)
) {
    GoodsDetailsTitleView(
        title = obviZo.title,
        style = AppTheme.typography.sectionTitle,
        color = AppTheme.colors.textPrimary,
        showIcon = true
    )
    ObviZoContentView(
        viewData = obviZo,
        onShowImage = onShowImage,
        handleLink = onClickLink
    )
}

@Composable
internal fun HowToUseContentView(
    modifier: Modifier = Modifier,
    howToUseDetail: HowToUse,
    handleLink: (String) -> Unit,
    onClickMediaContent: (Int, List<String>) -> Unit,
    onShowImage: (String) -> Unit,
    onClickCopyAddress: (String) -> Unit,
    onClickLocationDetails: (placeCommendId: Long) -> Unit
) {
    // The whole stack scrolls as a single column, and the remembered scroll state keeps its
    // position across recompositions; the bottom padding keeps the last section clear of the
    // screen edge.
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .padding(bottom = AppTheme.spacing.screenBottom)
    ) {
        // The header is the only section shown unconditionally; its media clicks go straight to
        // onClickMediaContent with an index and a list of strings.
        HowToUseHeaderView(
            modifier = Modifier.fillMaxWidth(),
            header = howToUseDetail.contents.header,
            onClickContent = onClickMediaContent
        )

        // run makes the non-null section the receiver, so this refers to that section's data; when
        // the value is null nothing is emitted, and the next present section moves up.
        howToUseDetail.contents.productIntroduction?.run {
            ProductIntroductionView(
                viewData = this,
                onShowImage = onShowImage,
                handleLink = handleLink,
            )
        }

        howToUseDetail.contents.productInformation?.run {
            ProductInformationView(
                viewData = this,
                onShowImage = onShowImage,
                handleLink = handleLink,
            )
        }

        howToUseDetail.contents.howToUse?.run {
            HowToUseView(
                viewData = this,
                onShowImage = onShowImage,
                handleLink = handleLink,
            )
        }

        // The 10.dp divider sits inside the null check, so it appears only together with the
        // location block and never on its own.
        howToUseDetail.contents.location?.run {
            HorizontalDivider(
                thickness = 10.dp,
                color = AppTheme.extendedColors.divider.section
            )
            LocationView(
                viewData = this,
                onClickCopyAddress = onClickCopyAddress,
                onClickLocationDetails = onClickLocationDetails
            )
        }

        // handleLink is passed as onClickLink, so links in this section reach the same handler as
        // links in the product and usage sections.
        howToUseDetail.contents.obviZo?.run {
            ObviZoInlineView(
                obviZo = this,
                onShowImage = onShowImage,
                onClickLink = handleLink
            )
        }
    }
}
