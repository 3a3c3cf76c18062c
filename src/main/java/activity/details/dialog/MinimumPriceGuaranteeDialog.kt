/*
 * Shows a dialog that explains the minimum price guarantee: a title, four notice items taken from
 * fixed string ids, and a full-width confirm button. DialogView stacks the content in the order
 * written. Fixed-height Spacers set the gaps: 20dp after the title, 4dp between notices, 30dp
 * before the button and 8dp after it. Tapping the button runs the optional onConfirm and then
 * always calls onDismissRequest, so the caller is asked to close the dialog in either case.
 */
package activity.details.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.res.StringIds
import app.res2.StringResources
import app.typography.AppTheme
import app.ui.edgetoedge.shapedClickable as shapeClickable
import app.ui.text.ListItemText
import dialogs.DialogView
import androidx.compose.material.Text

@Composable
public fun MinimumPriceGuaranteeDialog(
    modifier: Modifier = Modifier,
    onConfirm: (() -> Unit)? = null,
    onDismissRequest: () -> Unit,
) {
    DialogView(
        modifier = modifier,
        onDismissRequest = onDismissRequest,
    ) {
        Text(
            text = stringResource(StringIds.minimumPriceGuaranteeTitle),
            style = AppTheme.typography.title(),
            color = AppTheme.colors.primary()
        )
        Spacer(modifier = Modifier.height(20.dp))
        ListItemText(textId = StringIds.minimumPriceGuaranteeNotice1)
        Spacer(modifier = Modifier.height(4.dp))
        ListItemText(textId = StringIds.minimumPriceGuaranteeNotice2)
        Spacer(modifier = Modifier.height(4.dp))
        ListItemText(textId = StringIds.minimumPriceGuaranteeNotice3)
        Spacer(modifier = Modifier.height(4.dp))
        ListItemText(textId = StringIds.minimumPriceGuaranteeNotice4)
        Spacer(modifier = Modifier.height(30.dp))
        // The button is a Text made clickable. shapeClickable is applied before background and
        // padding, so its touch area covers the whole coloured, padded box and not just the text.
        Text(
            text = stringResource(StringResources.confirm),
            modifier = Modifier
                .fillMaxWidth()
                .shapeClickable(RoundedCornerShape(12.dp)) {
                    // onConfirm may be null, and then only the dismiss callback runs. When it is
                    // set, it runs before the dismiss request.
                    onConfirm?.invoke()
                    onDismissRequest()
                }
                .background(AppTheme.colors.primary())
                .padding(15.dp),
            textAlign = TextAlign.Center,
            style = AppTheme.typography.button(),
            color = AppTheme.colors.onPrimary()
        )
        Spacer(modifier = Modifier.height(8.dp))
    }
}
