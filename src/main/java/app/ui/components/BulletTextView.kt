/*
 * Draws a bullet from string resources, then a 4 dp gap and the given text, in one Row, with
 * overloads for AnnotatedString and plain String. Both overloads map TextStyleType to a matching
 * pair of typography styles: the title style draws the bullet and the body style draws the text.
 * The String overload differs only by lifting the bullet 1 dp.
 */
package app.ui.components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import app.res2.StringResources
import app.typography.AppTheme

@Composable
fun BulletTextView(
    modifier: Modifier = Modifier,
    type: TextStyleType,
    text: AnnotatedString,
    titleColor: Color = AppTheme.colors.textPrimary,
    textColor: Color = AppTheme.colors.textSecondary,
) {
    // CenterVertically centres the bullet against the whole text block, so when the text wraps to
    // several lines the bullet sits at their middle rather than beside the first line.
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(StringResources.bullet),
            style =
                when (type) {
                    TextStyleType.Body2R22 -> AppTheme.typography.body2R22Title
                    TextStyleType.Body3R22 -> AppTheme.typography.body3R22Title
                },
            color = titleColor,
        )

        Spacer(
            modifier = Modifier.width(4.dp),
        )

        // weight(1f) gives the text all the width left after the bullet and spacer, so long text
        // wraps beside the bullet instead of pushing it out of the Row.
        Text(
            modifier = Modifier.weight(1f),
            text = text,
            style =
                when (type) {
                    TextStyleType.Body2R22 -> AppTheme.typography.body2R22Body
                    TextStyleType.Body3R22 -> AppTheme.typography.body3R22Body
                },
            color = textColor,
        )
    }
}

@Composable
fun BulletTextView(
    modifier: Modifier = Modifier,
    type: TextStyleType,
    text: String,
    titleColor: Color = AppTheme.colors.textPrimary,
    textColor: Color = AppTheme.colors.textSecondary,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The -1 dp offset only shifts where the bullet is drawn; its layout slot and the Row's
        // measured height stay unchanged.
        Text(
            modifier = Modifier.offset(y = (-1).dp),
            text = stringResource(StringResources.bullet),
            style =
                when (type) {
                    TextStyleType.Body2R22 -> AppTheme.typography.body2R22Title
                    TextStyleType.Body3R22 -> AppTheme.typography.body3R22Title
                },
            color = titleColor,
        )

        Spacer(
            modifier = Modifier.width(4.dp),
        )

        Text(
            modifier = Modifier.weight(1f),
            text = text,
            style =
                when (type) {
                    TextStyleType.Body2R22 -> AppTheme.typography.body2R22Body
                    TextStyleType.Body3R22 -> AppTheme.typography.body3R22Body
                },
            color = textColor,
        )
    }
}
