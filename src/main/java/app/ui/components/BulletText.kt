package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import app.typography.AppTheme

/** A bulleted line of [text] in the [style] type, as [BulletTextView] draws it. */
@Composable
fun bulletText(
    modifier: Modifier = Modifier,
    style: TextStyleType,
    text: String,
    bulletColor: Color = AppTheme.colors.textPrimary,
    textColor: Color = AppTheme.colors.textSecondary,
) {
    BulletTextView(
        modifier = modifier,
        type = style,
        text = text,
        titleColor = bulletColor,
        textColor = textColor,
    )
}

/** A bulleted line of styled [text] (e.g. a benefit message with coloured arguments). */
@Composable
fun bulletText(
    modifier: Modifier = Modifier,
    style: TextStyleType,
    text: AnnotatedString,
    bulletColor: Color = AppTheme.colors.textPrimary,
    textColor: Color = AppTheme.colors.textSecondary,
) {
    BulletTextView(
        modifier = modifier,
        type = style,
        text = text,
        titleColor = bulletColor,
        textColor = textColor,
    )
}
