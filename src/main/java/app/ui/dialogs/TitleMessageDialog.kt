/*
 * Shows a modal dialog with a title, an optional sub message, a filled confirm button and an
 * outlined second button. Both buttons call onDismissRequest, so the caller closes the dialog in
 * one place. The confirm button runs onClickConfirm first.
 */
package app.ui.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.res2.StringResources
import app.typography.AppTheme
import dialogs.DialogView
import extensions.roundedBorder
import app.ui.edgetoedge.roundedRippleClickable as roundedClickable

/**
 * Despite its name, message is the label of the confirm button, not body text. message and
 * buttonText fall back to resource strings that are resolved during composition.
 */
@Composable
fun TitleMessageDialog(
    modifier: Modifier = Modifier,
    titleMessage: String,
    subMessage: String? = null,
    message: String = stringResource(StringResources.confirm),
    buttonText: String = stringResource(StringResources.cancel),
    onDismissRequest: () -> Unit,
    onClickConfirm: () -> Unit,
) {
    // onDismissRequest also goes to DialogView, so any close that the dialog itself triggers uses
    // the same callback as the buttons.
    DialogView(modifier, false, false, onDismissRequest) {
        // 제목 메세지
        Text(
            text = titleMessage,
            color = AppTheme.colors.primary,
            style = AppTheme.typography.title
        )

        // 서브 메세지
        if (subMessage != null) {
            // This gap sits inside the null check. When subMessage is null, the title is followed
            // directly by the 28dp gap.
            Spacer(Modifier.height(20.dp))

            Text(
                text = subMessage,
                color = AppTheme.colors.secondaryText,
                style = AppTheme.typography.body
            )
        }

        // This gap before the buttons is always added, whether or not a sub message is shown.
        Spacer(Modifier.height(28.dp))

        // 확인 버튼: 확인 후 다이얼로그를 닫는다
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .roundedClickable(
                    shape = RoundedCornerShape(12.dp),
                    onClick = {
                        onClickConfirm()
                        onDismissRequest()
                    }
                )
                .background(AppTheme.colors.primary)
                .padding(vertical = 16.dp),
            text = message,
            color = AppTheme.colors.onPrimary,
            style = AppTheme.typography.button,
            textAlign = TextAlign.Center
        )

        // Below this 10dp gap, the second button only calls onDismissRequest. It draws a 12dp
        // rounded border in the onPrimary color on the surface color.
        Spacer(Modifier.height(10.dp))

        // 버튼
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .roundedBorder(
                    radius = 12.dp,
                    borderColor = AppTheme.colors.onPrimary,
                    backgroundColor = AppTheme.colors.surface
                )
                .roundedClickable(
                    shape = RoundedCornerShape(12.dp),
                    onClick = onDismissRequest
                )
                .padding(vertical = 16.dp),
            text = buttonText,
            color = AppTheme.colors.primaryText,
            style = AppTheme.typography.button,
            textAlign = TextAlign.Center
        )
    }
}
