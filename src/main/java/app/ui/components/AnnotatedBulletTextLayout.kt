package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import app.typography.AppTheme

/**
 * One bulleted line of annotated text: the bullet in [color], the text in [secondaryColor].
 */
@Composable
fun annotatedBulletTextLayout(
    modifier: Modifier = Modifier,
    textStyleType: TextStyleType,
    text: AnnotatedString,
    color: Color = AppTheme.colors.textPrimary,
    secondaryColor: Color = AppTheme.colors.textSecondary,
) {
    BulletTextView(
        modifier = modifier,
        type = textStyleType,
        text = text,
        titleColor = color,
        textColor = secondaryColor,
    )
}
