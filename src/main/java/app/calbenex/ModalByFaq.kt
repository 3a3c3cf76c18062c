/*
 * Shows FAQ content as HTML in a draggable bottom sheet, titled from a string resource, with a
 * divider under the title. Image taps and link clicks go straight to the caller's callbacks, and
 * dismissal goes to onDismiss.
 */
package app.calbenex

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res.R
import app.typography.AppTheme
import app.ui.components.ModalBottomView
import app.ui.components.WebViewContentView

@Composable
fun ModalByFAQ(
    modifier: Modifier = Modifier,
    content: String,
    onShowImage: (imgSrc: String) -> Unit,
    onDismiss: () -> Unit,
    handleLink: (url: String) -> Unit
) {
    // The same scroll state is given to ModalBottomView and to the content column, so both see one
    // scroll position.
    val scrollState = rememberScrollState()

    ModalBottomView(
        modifier = modifier,
        scrollState = scrollState,
        title = stringResource(R.string.faq_modal_title),
        dragHandle = true,
        onDismiss = onDismiss
    ) { _ ->
        Divider(
            modifier = Modifier.padding(horizontal = 16.dp),
            color = AppTheme.semanticColors.line.border
        )

        // Scroll is applied before padding, so the 20dp vertical padding scrolls with the content
        // instead of staying fixed at the edges.
        val modalContentModifier =
            Modifier
                .fillMaxWidth()
                .verticalScroll(scrollState)
                .padding(
                    horizontal = 16.dp,
                    vertical = 20.dp
                )

        Column(
            modifier = modalContentModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            WebViewContentView(
                content = content,
                onShowImage = onShowImage,
                onClickWebUrl = handleLink
            )
        }
    }
}
