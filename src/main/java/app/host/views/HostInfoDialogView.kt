/*
 * Shows a modal dialog with a host's business details as label/value pairs, followed by a divider,
 * a caption and a confirm button. Dismissing the dialog and pressing the button both invoke the
 * same onDismiss. Whether the dialog is shown is therefore decided entirely by the caller's state.
 */
package app.host.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.host.detail.HostDetailViewData
import app.keyvalue.KeyValueViewData
import app.keyvalues.keyValueListView
import app.res.StringIds
import app.res2.StringResources
import app.typography.AppTheme
import app.ui.button.ActionButton
import button.ButtonSize
import dialogs.DialogView

@Composable
fun HostInfoDialogView(hostInfo: HostDetailViewData.HostInfo, onDismiss: () -> Unit) {

    DialogView(onDismissRequest = onDismiss) {
        // Puts 20dp between the title, the key/value list, the divider and the caption.
        Column(
            verticalArrangement = Arrangement.spacedBy(20.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(StringIds.hostInfoTitle),
                color = AppTheme.semanticColors.text.primary,
                style = AppTheme.typography.title)

            // The order of this list fixes the display order. Labels come from string resources
            // during composition, while values are passed through from hostInfo unchanged.
            keyValueListView(
                modifier = Modifier.fillMaxWidth(), listOf(
                    KeyValueViewData(stringResource(StringIds.hostNameLabel), hostInfo.hostName),
                    KeyValueViewData(stringResource(StringIds.ceoNameLabel), hostInfo.ceoName),
                    KeyValueViewData(stringResource(StringIds.hostPhoneLabel), hostInfo.hostPhone),
                    KeyValueViewData(stringResource(StringIds.hostEmailLabel), hostInfo.hostEmail),
                    KeyValueViewData(stringResource(StringIds.addressLabel), hostInfo.address)
                ))

            Divider(
                modifier = Modifier.fillMaxWidth(),
                color = AppTheme.semanticColors.border.divider)

            Text(
                text = stringResource(StringIds.hostInfoCaption),
                color = AppTheme.semanticColors.text.secondary,
                style = AppTheme.typography.caption)
        }

        // The Spacer and the button sit outside the Column, so its 20dp spacing does not apply to
        // them. This Spacer sets the gap above the button instead.
        Spacer(modifier = Modifier.height(30.dp))

        // Confirming performs no action of its own; it only closes the dialog through onDismiss.
        ActionButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(StringResources.confirm),
            size = ButtonSize.Medium,
            onClick = onDismiss)
    }
}
