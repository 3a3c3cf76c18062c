/*
 * Two composables draw a themed text field whose colours, placeholder, trailing slot and helper
 * text are set by parameters. InputView edits a plain String, while InputViewTyped edits a
 * TextFieldValue that also carries selection and composition, and it reports focus changes through
 * an extra callback. Each one tracks focus in its own state and feeds it into three animated
 * colours. Those colours go to a decoration box that paints a rounded background and border around
 * the inner field. The field never stores the text itself: the caller must keep each value passed
 * to onChangeValue and pass it back as initValue, or typed input does not appear.
 */
package app.ui.input

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.edgetoedge.roundedBackground
import app.typography.AppTheme

/**
 * String-backed field. Several parameters reach BasicTextField in roles other than their names
 * suggest: isEnabled becomes readOnly, isError picks the active colour branch, isPassword sets
 * singleLine, maxLength sets minLines, keyboardOptions is the visual transformation, textStyle is
 * the keyboard options, imeOptions is the keyboard actions, shape is an optional FocusRequester,
 * and interactionSource is a trailing slot that receives the focus flag.
 */
@Composable
fun InputView(
    modifier: Modifier = Modifier,
    initValue: String,
    label: String? = null,
    hint: String? = null,
    isError: Boolean = true,
    isEnabled: Boolean = false,
    isPassword: Boolean = true,
    maxLength: Int = 1,
    keyboardOptions: VisualTransformation = VisualTransformation.None,
    textStyle: KeyboardOptions = KeyboardOptions.Default,
    imeOptions: KeyboardActions = KeyboardActions.Default,
    shape: FocusRequester? = null,
    interactionSource: @Composable RowScope.(Boolean) -> Unit = {},
    onChangeValue: (String) -> Unit,
) {
    // Set only by onFocusChanged below. It selects the focused background and border and is passed
    // to the trailing slot. rememberSaveable keeps the flag across recreation of the host.
    var isFocused by rememberSaveable { mutableStateOf(false) }
    // The three colour choices share one priority: isEnabled (read-only) wins over everything,
    // then isError selects the normal palette, and otherwise the secondary or disabled palette
    // applies. For example, isEnabled=false with isError=true gives textPrimary.
    // animateColorAsState fades between targets instead of jumping.
    val textColor by animateColorAsState(
        targetValue = if (isEnabled) {
            AppTheme.colors.textReadOnly
        } else {
            if (isError) {
                AppTheme.colors.textPrimary
            } else {
                AppTheme.colors.textSecondary
            }
        },
        label = "textColor",
    )

    // Only this colour and the border colour depend on focus, so focusing the field changes its
    // box but not its text colour.
    val backgroundColor by animateColorAsState(
        targetValue = if (isEnabled) {
            AppTheme.colors.backgroundReadOnly
        } else {
            if (isError) {
                if (isFocused) AppTheme.colors.backgroundFocused else AppTheme.colors.backgroundDefault
            } else {
                AppTheme.colors.backgroundDisabled
            }
        },
        label = "backgroundColor",
    )

    val borderColor by animateColorAsState(
        targetValue = if (isEnabled) {
            AppTheme.colors.borderDefault
        } else {
            if (isError) {
                if (isFocused) AppTheme.colors.backgroundReadOnly else AppTheme.colors.borderDefault
            } else {
                AppTheme.colors.borderDisabled
            }
        },
        label = "borderColor",
    )

    // The Column stacks the field and the optional hint. The caller's modifier applies here and
    // not to the text field.
    Column(modifier = modifier.fillMaxWidth()) {
        // The field builds its own modifier chain. It attaches the focus requester only when one
        // is given, enforces a 48 dp minimum height, and copies every focus change into isFocused.
        BasicTextField(
            value = initValue,
            onValueChange = onChangeValue,
            modifier = Modifier
                .then(if (shape != null) Modifier.focusRequester(shape) else Modifier)
                .fillMaxWidth()
                .defaultMinSize(minHeight = 48.dp)
                .onFocusChanged { focus -> isFocused = focus.isFocused },
            readOnly = isEnabled,
            textStyle = AppTheme.typography.input.copy(color = textColor),
            keyboardOptions = textStyle,
            keyboardActions = imeOptions,
            singleLine = isPassword,
            minLines = maxLength,
            visualTransformation = keyboardOptions,
            cursorBrush = SolidColor(textColor),
            decorationBox = { innerTextField ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .roundedBackground(
                            radius = 12.dp,
                            backgroundColor = backgroundColor,
                            borderColor = borderColor,
                        )
                        .padding(horizontal = 20.dp, vertical = 14.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // weight(1f) makes the Row measure the trailing slot first and gives this box
                    // the remaining width, so a long value or placeholder cannot push the slot out
                    // of the row.
                    Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
                        // Placeholder shown while the field is empty
                        if (initValue.isEmpty()) {
                            // The label serves as the placeholder, and a null label still renders
                            // an empty Text. It is drawn before innerTextField, so the cursor and
                            // typed text lie on top of it.
                            Text(
                                text = label ?: "",
                                color = AppTheme.colors.textPlaceholder,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = AppTheme.typography.placeholder,
                            )
                        }
                        innerTextField()
                    }
                    // Trailing content, such as an icon, receives the current focus flag so it can
                    // react to focus.
                    interactionSource(isFocused)
                }
            },
        )
        // When hint turns null, the content stays on screen during the exit animation. The
        // empty-string fallback below keeps the Text valid while it fades out.
        AnimatedVisibility(visible = hint != null) {
            Column(modifier = Modifier.fillMaxWidth()) {
                Spacer(modifier = Modifier.height(10.dp))
                Text(
                    text = hint ?: "",
                    color = AppTheme.colors.textSecondary,
                    style = AppTheme.typography.helper,
                )
            }
        }
    }
}

/**
 * TextFieldValue-backed variant with the same parameter roles and colour rules. It differs in its
 * 44 dp minimum height, 12 dp vertical padding, and a placeholder styled like the input text and
 * aligned centre-start. Its onValueChange receives focus changes rather than edits.
 */
@Composable
fun InputViewTyped(
    modifier: Modifier = Modifier,
    initValue: TextFieldValue,
    label: String? = null,
    hint: String? = null,
    isError: Boolean = true,
    isEnabled: Boolean = false,
    isPassword: Boolean = true,
    maxLength: Int = 1,
    keyboardOptions: VisualTransformation = VisualTransformation.None,
    textStyle: KeyboardOptions = KeyboardOptions.Default,
    imeOptions: KeyboardActions = KeyboardActions.Default,
    shape: FocusRequester? = null,
    interactionSource: @Composable RowScope.(Boolean) -> Unit = {},
    onValueChange: (Boolean) -> Unit = {},
    onChangeValue: (TextFieldValue) -> Unit,
) {
    var isFocused by rememberSaveable { mutableStateOf(false) }
    val textColor by animateColorAsState(
        targetValue = if (isEnabled) {
            AppTheme.colors.textReadOnly
        } else {
            if (isError) {
                AppTheme.colors.textPrimary
            } else {
                AppTheme.colors.textSecondary
            }
        },
        label = "textColor",
    )

    val backgroundColor by animateColorAsState(
        targetValue = if (isEnabled) {
            AppTheme.colors.backgroundReadOnly
        } else {
            if (isError) {
                if (isFocused) AppTheme.colors.backgroundFocused else AppTheme.colors.backgroundDefault
            } else {
                AppTheme.colors.backgroundDisabled
            }
        },
        label = "backgroundColor",
    )

    val borderColor by animateColorAsState(
        targetValue = if (isEnabled) {
            AppTheme.colors.borderDefault
        } else {
            if (isError) {
                if (isFocused) AppTheme.colors.backgroundReadOnly else AppTheme.colors.borderDefault
            } else {
                AppTheme.colors.borderDisabled
            }
        },
        label = "borderColor",
    )

    // Reports every focus change to the caller
    LaunchedEffect(isFocused) {
        // LaunchedEffect also runs on the first composition, so the caller receives false once
        // when the field appears. After that it receives each new value of isFocused.
        onValueChange(isFocused)
    }

    Column(modifier = modifier.fillMaxWidth()) {
        // Because value is a TextFieldValue, the stored value also controls the cursor and
        // selection. Passing back a new TextFieldValue built from text alone puts the cursor at
        // the start, since its selection defaults to zero.
        BasicTextField(
            value = initValue,
            onValueChange = onChangeValue,
            modifier = Modifier
                .then(if (shape != null) Modifier.focusRequester(shape) else Modifier)
                .fillMaxWidth()
                .defaultMinSize(minHeight = 44.dp)
                .onFocusChanged { focus -> isFocused = focus.isFocused },
            readOnly = isEnabled,
            textStyle = AppTheme.typography.input.copy(color = textColor),
            keyboardOptions = textStyle,
            keyboardActions = imeOptions,
            singleLine = isPassword,
            minLines = maxLength,
            visualTransformation = keyboardOptions,
            cursorBrush = SolidColor(textColor),
            decorationBox = { innerTextField ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .roundedBackground(
                            radius = 12.dp,
                            backgroundColor = backgroundColor,
                            borderColor = borderColor,
                        )
                        .padding(horizontal = 20.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
                        // Placeholder shown while the field is empty
                        if (initValue.text.isEmpty()) {
                            // Only the text is checked, so a value that holds a selection but no
                            // characters still shows the placeholder. Aligning it centre-start
                            // keeps it vertically centred against the single input line.
                            Text(
                                text = label ?: "",
                                modifier = Modifier.align(Alignment.CenterStart),
                                color = AppTheme.colors.textPlaceholder,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = AppTheme.typography.input,
                            )
                        }
                        innerTextField()
                    }
                    interactionSource(isFocused)
                }
            },
        )
        // Same fade-in hint block as in the String variant, with the same empty-string fallback
        // while it exits.
        AnimatedVisibility(visible = hint != null) {
            Column(modifier = Modifier.fillMaxWidth()) {
                Spacer(modifier = Modifier.height(10.dp))
                Text(
                    text = hint ?: "",
                    color = AppTheme.colors.textSecondary,
                    style = AppTheme.typography.helper,
                )
            }
        }
    }
}
