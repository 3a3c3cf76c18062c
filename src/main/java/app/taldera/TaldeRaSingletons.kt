/*
 * Holds one Compose body that TaldeRaScreen passes as its scaffold content, drawing a heading and
 * then four bulleted description lines. The lambda extends ColumnScope, and inside it builds its
 * own padded column: heading, a 16dp gap, then an inner column with bullets.
 */
package app.taldera

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import resources.IconResources
import app.typography.AppTheme as WaugTheme
import app.ui.components.TextStyleType
import app.ui.components.bulletText

object TaldeRaSingletons {
    /**
     * Stored as a val, so this lambda is created once and every caller gets the same instance.
     */
    val content: @Composable ColumnScope.() -> Unit = {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 30.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(IconResources.taldeRaHeading),
                color = WaugTheme.colors.textPrimary(),
                style = WaugTheme.typography.headline(),
            )
            Spacer(modifier = Modifier.height(16.dp))
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // List order is display order, and adding a bullet means adding a resource id
                // here.
                val textList =  listOf(
                    stringResource(IconResources.taldeRaDescription1),
                    stringResource(IconResources.taldeRaDescription2),
                    stringResource(IconResources.taldeRaDescription3),
                    stringResource(IconResources.taldeRaDescription4),
                )
                // Each string becomes one bulletText with a tertiary-colored bullet and
                // secondary-colored text. The enclosing spacedBy(4.dp) puts a 4dp gap between
                // rows.
                textList.forEach { text ->
                    bulletText(
                        style = TextStyleType.Body2R22,
                        text = text,
                        bulletColor = WaugTheme.colors.textTertiary(),
                        textColor = WaugTheme.colors.textSecondary(),
                    )
                }
            }
        }
    }
}
