package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * [BottomButtonLayout] for the sign-up forms: [onClick] gets the height (px) the button area
 * takes, so the form can keep its last field clear of it, and [onSubmit] runs on a tap.
 */
@Composable
fun bottomButtonLayout(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean = true,
    onClick: (Int) -> Unit,
    onSubmit: () -> Unit,
) {
    BottomButtonLayout(
        modifier = modifier,
        text = text,
        enabled = enabled,
        onApplyInsets = onClick,
        onClickButton = onSubmit,
    )
}

/** [BottomButtonLayout] whose tap runs [onClick]. */
@Composable
fun bottomButtonLayout(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    BottomButtonLayout(
        modifier = modifier,
        text = text,
        enabled = enabled,
        onClickButton = onClick,
    )
}

/**
 * [BottomButtonLayout] for the order-info forms: [hint] is the label, [isTransParent] draws the
 * button in its active colours (grey otherwise) and [isPrimaryButton] gives it the bordered form.
 * The button stays tappable either way, so [onClick] can point at a missing field.
 */
@Composable
fun bottomButtonLayout(
    modifier: Modifier = Modifier,
    hint: String,
    isTransParent: Boolean,
    isPrimaryButton: Boolean,
    onClick: () -> Unit,
) {
    BottomButtonLayout(
        modifier = modifier,
        text = hint,
        enabled = isTransParent,
        outlined = isPrimaryButton,
        onClickButton = onClick,
    )
}
