/*
 * Shows an activity's notice section and an optional FAQ button, and opens a full modal for either
 * one. ObviZoView lays out the section inside ActivityContentScaffold and owns two saveable flags.
 * Each button sets its flag, and each modal is composed after the scaffold while its flag is set
 * and its data is present. The image and link callbacks are passed unchanged to both modals.
 * ObviZoContentView draws the title, a bulleted notice line and the button that opens the notice
 * modal.
 */
package activity.details.views2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.button.ActionButton
import obvizo.renderModalByObviZo as ModalByObviZoContent
import button.ButtonSize
import app.ui.boxbutton.renderBoxButton
import app.ui.components.TextStyleType
import app.ui.components.bulletText
import app.activity.detail.ActivityDetailViewData.ActivityDetailContents
import app.calbenex.ModalByFAQ as ModalByFaq
import activity.details.header.GoodsDetailsTitleView as showTitle
import notice.BeSureToKnow
import resources.R
import app.activity.scaffold.ActivityContentScaffold
import app.typography.AppTheme

@Composable
fun ObviZoView(
    modifier: Modifier = Modifier,
    obviZo: BeSureToKnow?,
    faq: ActivityDetailContents.FAQ?,

    onShowImage: (String) -> Unit,
    handleLink: (String) -> Unit,
) {
    // Held with rememberSaveable, so an open notice modal stays open across recreation such as
    // rotation; only the notice button sets it.
    var obviZoModalFlag by rememberSaveable { mutableStateOf(false) }

    // Same saveable handling for the FAQ modal; only the FAQ button below sets it.
    var calbeNexFlag by rememberSaveable { mutableStateOf(false) }

    // Children are stacked with 16 dp gaps; when obviZo is null and faq is null or empty, the
    // scaffold gets no children at all.
    ActivityContentScaffold(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        obviZo?.let { b ->
            ObviZoContentView(
                obviZo = b,
                onClick = { obviZoModalFlag = true }
            )
        }
        // FAQ 버튼은 내용이 비어 있지 않을 때만 표시
        faq?.takeIf { it.faq.isNotEmpty() }?.let {
            ActionButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.faq_button),
                size = ButtonSize.Medium,
                onClick = { calbeNexFlag = true }
            )
        }
    }

    // An open modal needs both its flag and its data. Each flag is cleared only when that modal
    // is dismissed.
    if (obviZoModalFlag && obviZo != null) {
        ModalByObviZoContent(
            obviZo = obviZo,
            onShowImage = onShowImage,
            onDismiss = { obviZoModalFlag = false },
            handleLink = handleLink,
        )
    }

    // Checks only that faq is non-null: the flag can become true only through the FAQ button,
    // which is shown only for a non-empty list.
    if (calbeNexFlag && faq != null) {
        ModalByFaq(
            content = faq.faq,
            onShowImage = onShowImage,
            onDismiss = { calbeNexFlag = false },
            handleLink = handleLink,
        )
    }
}

// 유의사항 제목, 안내 문구, 모달을 여는 버튼
@Composable
private fun ObviZoContentView(
    obviZo: BeSureToKnow,
    onClick: () -> Unit,
) {
    // Inside this block, title refers to obviZo.title.
    with(obviZo) {
        showTitle(
            title = title,
            style = AppTheme.typography.title,
            color = AppTheme.colors.textPrimary,
            showIcon = true
        )

        // The bullet text comes from a fixed string resource, not from obviZo, and both the text
        // and the bullet use the primary text colour.
        bulletText(
            style = TextStyleType.Body2R22,
            text = stringResource(R.string.be_sure_to_know_bullet),
            textColor = AppTheme.colors.textPrimary,
            bulletColor = AppTheme.colors.textPrimary
        )

        // White box button with a trailing arrow; its click runs onClick, which in ObviZoView sets
        // the notice modal flag.
        renderBoxButton(
            modifier = Modifier.fillMaxWidth(),
            buttonSize = ButtonSize.Medium,
            text = stringResource(R.string.be_sure_to_know_button),
            border = AppTheme.semanticColors.border.button,
            content = AppTheme.semanticColors.text.button,
            background = Color.White,
            trailingContent = {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                    contentDescription = null
                )
            },
            onClick = onClick
        )
    }
}
