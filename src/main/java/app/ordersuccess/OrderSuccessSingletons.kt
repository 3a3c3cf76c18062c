/*
 * Holds one shared composable lambda that draws the order-success title as full-width, centered
 * text in the theme's title style.
 */
package app.ordersuccess

import androidx.compose.foundation.layout.ColumnScope
import resources.StringKeys
import app.typography.AppTheme
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

internal object OrderSuccessSingletons {
    /**
     * It needs a ColumnScope receiver, so it can only be invoked inside a column's content.
     */
    val scaffoldContent: @Composable ColumnScope.() -> Unit = {
        Text(
            text = stringResource(StringKeys.orderSuccessTitle),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 18.dp, bottom = 20.dp),
            color = AppTheme.colors.text,
            textAlign = TextAlign.Center,
            style = AppTheme.typography.title
        )
    }
}
