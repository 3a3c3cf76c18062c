/*
 * Shows a bottom modal with a fixed title and a close button. Its body shows the given
 * BeSureToKnow data in a scrolling column. When an onAgree callback is given, an agree button
 * below the content runs it and then closes the modal. Image and link events are passed straight
 * through to the content view.
 */
package obvizo

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.button.ActionButton2
import button.ButtonSize
import app.modal.obviZo.ObviZoContentView
import app.ui.components.ModalBottomView
import notice.BeSureToKnow
import resources.StringResources
import app.typography.AppTheme

@Composable
fun renderModalByObviZo(
    modifier: Modifier = Modifier,
    obviZo: BeSureToKnow,
    onShowImage: (String) -> Unit,
    onDismiss: () -> Unit,
    onAgree: (() -> Unit)? = null,
    handleLink: (String) -> Unit,
) {
    // This one scroll state goes both to ModalBottomView and to the column's verticalScroll, so
    // both read the same scroll position.
    val scrollState = rememberScrollState()
    val title = stringResource(StringResources.obviZoTitle)

    ModalBottomView(
        modifier = modifier,
        scrollState = scrollState,
        title = title,
        showCloseButton = true,
        onDismiss = onDismiss
    ) { onDismissModal ->
        HorizontalDivider(
            modifier = Modifier.padding(horizontal = 16.dp),
            color = AppTheme.palette.neutral.divider,
        )
        Column(
            Modifier
                .fillMaxWidth()
                .verticalScroll(scrollState)
                .padding(horizontal = 16.dp, vertical = 20.dp)
        ) {
            // onShowImage and handleLink are passed on unchanged, so this function adds no
            // handling of its own for images or links.
            ObviZoContentView(
                viewData = obviZo,
                onShowImage = onShowImage,
                handleLink = handleLink
            )
            // With the default null onAgree, no spacer or button is drawn, leaving only the
            // content and the close button.
            onAgree?.let { agree ->
                Spacer(modifier = Modifier.height(20.dp))
                // The click lambda is remembered with agree and onDismissModal as keys, so it is
                // rebuilt only when one of them changes.
                ActionButton2(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(StringResources.agree),
                    size = ButtonSize.Medium,
                    onClick = remember(agree, onDismissModal) {
                        {
                            // The agree callback runs before the modal is asked to close; if agree
                            // throws, onDismissModal is never reached and the modal stays open.
                            agree()
                            onDismissModal()
                        }
                    }
                )
            }
        }
    }
}
