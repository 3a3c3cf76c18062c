/*
 * Shows a marketing-consent prompt with a headline, a scrollable body of three titled sections and
 * a notice, and two full-width buttons below the body. Every visible string comes from string
 * resources, so wording changes belong in the resource files rather than here. ContentsView draws
 * each section, and ReceiveMarketingDialog stacks the sections and wires the buttons. Each button
 * runs its own callback first and then onDismissRequest, so the caller learns the choice before it
 * is asked to close the dialog.
 */
package app.ui.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.button.ActionButton
import app.ui.button.ActionButton2
import app.typography.AppTheme
import button.ButtonSize
import dialogs.DialogView
import kr.co.belrato.waug.R as Res

// Titled block with an optional subtitle and a bulleted list of items.
@Composable
private fun ContentsView(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String? = null,
    items: List<String>
) {
    // The caller's modifier gets fillMaxWidth added, so a section always stretches to the width it
    // is given; inside the dialog that width comes from the intrinsic sizing set there.
    Column(modifier.fillMaxWidth()) {
        Text(title, color = AppTheme.colors.textPrimary, style = AppTheme.typography.body)
        Spacer(Modifier.height(6.dp))
        // A null subtitle skips both its text and the 6 dp gap after it, so the list still sits 6
        // dp below whatever line comes before it.
        subtitle?.let {
            Text(it, color = AppTheme.colors.textPrimary, style = AppTheme.typography.bodySmall)
            Spacer(Modifier.height(6.dp))
        }
        // Draws one row per string, in list order, and an empty list leaves only the title and
        // subtitle; the bullet glyph is read from a resource and sits 4 dp before each item.
        items.forEach { item ->
            Row(horizontalArrangement = Arrangement.Start) {
                Text(text = stringResource(Res.string.item_bullet), color = AppTheme.colors.textTertiary, style = AppTheme.typography.caption)
                Spacer(Modifier.width(4.dp))
                Text(text = item, color = AppTheme.colors.textSecondary, style = AppTheme.typography.label)
            }
        }
    }
}

/**
 * onDismiss is optional and only the cancel button calls it, while onDismissRequest goes to
 * DialogView and is also called by both buttons.
 */
@Composable
fun ReceiveMarketingDialog(
    modifier: Modifier = Modifier,
    onDismissRequest: () -> Unit,
    onClickConfirm: () -> Unit,
    onDismiss: (() -> Unit)? = null
) {
    // width(IntrinsicSize.Min) sizes the dialog to its content's minimum intrinsic width, which
    // the fillMaxWidth children then share. The back-press and outside-click dismissal flags are
    // passed as false, so the two buttons are the ways to close the dialog that this code
    // provides.
    DialogView(
        modifier.width(IntrinsicSize.Min),
        onDismissRequest = onDismissRequest,
        dismissOnBackPress = false,
        dismissOnClickOutside = false
    ) {
        Text(
            text = stringResource(Res.string.receive_marketing_title),
            color = AppTheme.colors.primary,
            style = AppTheme.typography.headline
        )
        Spacer(Modifier.height(20.dp))
        // weight(1f) gives the scrolling body the height left after the headline, spacers and
        // buttons, so long text scrolls instead of pushing the buttons out of view.
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()).fillMaxWidth().weight(1f)
        ) {
            // Only this first section has a subtitle, and it lists three items, whereas the next
            // two sections have one item each.
            ContentsView(title = stringResource(Res.string.receive_marketing_first_title), subtitle = stringResource(Res.string.receive_marketing_first_subtitle), items = listOf(stringResource(Res.string.receive_marketing_first_item_one), stringResource(Res.string.receive_marketing_first_item_two), stringResource(Res.string.receive_marketing_first_item_three)))
            Spacer(Modifier.height(20.dp))
            ContentsView(title = stringResource(Res.string.receive_marketing_second_title), items = listOf(stringResource(Res.string.receive_marketing_second_item)))
            Spacer(Modifier.height(20.dp))
            ContentsView(title = stringResource(Res.string.receive_marketing_third_title), items = listOf(stringResource(Res.string.receive_marketing_third_item)))
            Spacer(Modifier.height(20.dp))
            Text(text = stringResource(Res.string.receive_marketing_notice), color = AppTheme.colors.textSecondary, style = AppTheme.typography.caption)
        }
        Spacer(Modifier.height(28.dp))
        // enabled is fixed to true, so confirm never waits on any state.
        ActionButton2(
            modifier = Modifier.fillMaxWidth(),
            enabled = true,
            text = stringResource(Res.string.receive_marketing_confirm),
            size = ButtonSize.Medium,
            onClick = {
                onClickConfirm()
                onDismissRequest()
            }
        )
        Spacer(Modifier.height(8.dp))
        // ?.invoke skips a null onDismiss, and onDismissRequest still runs either way.
        ActionButton(
            modifier = Modifier.fillMaxWidth(),
            enabled = true,
            text = stringResource(Res.string.receive_marketing_cancel),
            size = ButtonSize.Medium,
            onClick = {
                onDismiss?.invoke()
                onDismissRequest()
            }
        )
    }
}
