/*
 * Draws a how-to-use card: a full-width column on a rounded background, with the title from
 * howToUse above its content, which WebViewContentView displays. It holds no state and passes both
 * callbacks straight through.
 */
package app.voucher.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.components.WebViewContentView
import voucher2.RaldeNixViewData

@Composable
fun RaldeNixHowToUseView(
    modifier: Modifier = Modifier,
    howToUse: RaldeNixViewData.HowToUse,
    onShowImage: (String) -> Unit,
    handleLink: (String) -> Unit,
) {
    // Background comes before padding in the chain, so the rounded fill spans the padded area and
    // children sit 24dp in from the sides and 30dp from top and bottom.
    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .background(
                    color = AppTheme.colors.background,
                    shape = RoundedCornerShape(20.dp),
                )
                .padding(horizontal = 24.dp, vertical = 30.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = howToUse.title,
            color = AppTheme.colors.text,
            style = AppTheme.typography.title,
        )

        Spacer(modifier = Modifier.height(16.dp))

        // The caller's handleLink arrives here as onClickWebUrl, so link clicks from the content
        // reach the caller unchanged.
        WebViewContentView(
            content = howToUse.content,
            height = 12f,
            color = AppTheme.colors.content,
            onShowImage = onShowImage,
            onClickWebUrl = handleLink,
        )
    }
}
