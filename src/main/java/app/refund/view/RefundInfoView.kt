/*
 * Shows a block of refund information text in a column that fills the available space and scrolls
 * vertically when the text is too long. The text uses the app theme's body colour and typography.
 */
package app.refund.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.typography.AppTheme

@Composable
fun ActivityRefundInfoContentView(modifier: Modifier = Modifier, refundInfo: String) {
    // The scroll state is remembered, so the scroll position survives recomposition.
    Column(
        modifier = modifier.verticalScroll(rememberScrollState()).fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The 30dp bottom padding keeps the last line clear of the column's end when scrolled
        // fully down.
        Text(
            refundInfo,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)
                .padding(bottom = 30.dp),
            color = AppTheme.colors.bodyText,
            style = AppTheme.typography.body
        )
    }
}
