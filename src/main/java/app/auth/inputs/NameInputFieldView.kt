/*
 * Shows a name entry block with the same layout as the email field: a caption, a spacer, an input
 * box and an error line that appears only under one condition. The caller owns the text and its
 * validity. Edits go out through onChangeValue and must come back in as value. Unlike the email
 * field, this one also passes the validity flag and the keyboard options and actions down to the
 * input box, and it has no read-only switch.
 */
package app.auth.inputs

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.searchbar.renderInputBox
import app.typography.AppTheme
import auth.AuthStringResources

@Composable
fun NameInputFieldView(
    modifier: Modifier = Modifier,
    value: String = "",
    isValid: Boolean,
    keyboardOptions: KeyboardOptions = KeyboardOptions(),
    keyboardActions: KeyboardActions = KeyboardActions(),
    onChangeValue: (String) -> Unit
) {

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp)
    ) {

        val nameLabel = stringResource(AuthStringResources.nameLabel)
        Text(
            text = nameLabel,
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.bodySmall,
        )

        Spacer(modifier = Modifier.height(10.dp))



        // onChangeValue is passed on directly rather than wrapped. isValid reaches the box as well
        // as the error check below, so the box gets a false flag even while the error text stays
        // hidden for an empty value.
        renderInputBox(
            modifier = Modifier.fillMaxWidth(),
            value = value,
            label = stringResource(AuthStringResources.nameHint),
            isValid = isValid,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            onValueChange = onChangeValue
        )

        // An invalid but empty name shows no message, so nothing appears before the user types.
        // For example, "x" with isValid false shows the spacer and the error text.
        if (!isValid && value.isNotEmpty()) {
            Spacer(modifier = Modifier.height(10.dp))
            Text(
                text = stringResource(AuthStringResources.nameError),
                color = AppTheme.colors.error,
                style = AppTheme.typography.bodySmall,
            )
        }
    }
}
