package app.ui.text

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.components.BulletTextView
import app.ui.components.TextStyleType

/**
 * One bulleted line of a notice list: the bullet, then the string [textId] wrapping beside it.
 */
@Composable
fun ListItemText(
    modifier: Modifier = Modifier,
    @StringRes textId: Int,
) {
    BulletTextView(
        modifier = modifier,
        type = TextStyleType.Body2R22,
        text = stringResource(textId),
    )
}
