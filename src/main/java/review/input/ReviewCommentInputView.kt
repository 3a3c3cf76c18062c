/*
 * Renders a review comment input: a title row with an optional hint chip above a multi-line text
 * field whose decoration box overlays a fading placeholder and bullet guide lines. The text state
 * is held locally and reported to the caller through onChangeValue after each change. DotTextView
 * draws each bullet line with a dot and a text that wraps beside it.
 */
package review.input

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import common.R as CommonR
import app.typography.AppTheme
import review.R

/**
 * 리뷰 입력 창
 */
@Composable
internal fun ReviewCommentInputView(
    modifier: Modifier = Modifier,
    initValue: TextFieldValue,
    hint: String?,
    border: FocusRequester? = null,
    onChangeValue: (TextFieldValue) -> Unit,
) {
    // Keying rememberSaveable on initValue means a new initValue from the caller discards the
    // local edit state and restarts from it. TextFieldValue.Saver keeps the text and selection
    // across recreation.
    var inputValue: TextFieldValue by rememberSaveable(initValue, stateSaver = TextFieldValue.Saver) { mutableStateOf(initValue) }

    // The effect restarts whenever inputValue changes, including the first composition, so the
    // caller also receives initValue once. It runs after composition rather than inside
    // onValueChange.
    LaunchedEffect(inputValue) {
        onChangeValue(inputValue)
    }

    // 입력된 내용이 있으면 안내 문구를 숨김
    val alpha: Float by animateFloatAsState(
        targetValue = if (inputValue.text.isNotEmpty()) 0f else 1f,
        label = "animateAlpha"
    )

    // The caller's modifier comes first, so any padding it sets is applied outside the fixed 16dp
    // horizontal and 30dp vertical padding.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 30.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the title all width the chip does not use, which pushes the chip to
            // the right end of the row.
            Text(
                modifier = Modifier
                    .weight(1f)
                    .height(IntrinsicSize.Min),
                text = stringResource(R.string.review_comment_title),
                style = AppTheme.typography.title,
                color = AppTheme.colors.textPrimary,
            )

            // With a null hint no chip is composed and the title spans the full row.
            hint?.let {
                Text(
                    modifier = Modifier
                        .background(
                            color = AppTheme.colors.chipBackground,
                            shape = RoundedCornerShape(14.dp)
                        )
                        .padding(horizontal = 6.dp, vertical = 4.dp),
                    text = hint,
                    style = AppTheme.typography.caption,
                    color = AppTheme.colors.chipText,
                )
            }
        }

        // onValueChange only updates local state; the change reaches the caller through the
        // LaunchedEffect above.
        BasicTextField(
            value = inputValue,
            onValueChange = { changedValue: TextFieldValue ->
                inputValue = changedValue
            },
            modifier = Modifier
                .fillMaxWidth()
                .then(
                    other = when (border) {
                        // When no FocusRequester is passed, an empty Modifier keeps the chain
                        // unchanged; otherwise the caller can request focus on the field through
                        // it.
                        null -> Modifier
                        else -> Modifier.focusRequester(border)
                    }
                ),
            singleLine = false,
            textStyle = AppTheme.typography.body.copy(color = AppTheme.colors.textPrimary),
            cursorBrush = SolidColor(AppTheme.colors.textPrimary),
            decorationBox = { innerTextField ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            color = AppTheme.colors.inputBackground,
                            shape = RoundedCornerShape(size = 12.dp)
                        )
                        .border(
                            width = 1.dp,
                            color = AppTheme.colors.inputBorder,
                            shape = RoundedCornerShape(size = 12.dp)
                        )
                        .padding(horizontal = 20.dp, vertical = 14.dp)
                ) {
                    // The Box stacks the placeholder and the editable text in the same area.
                    // Because the placeholder only fades through alpha and stays in layout, the
                    // field is at least as tall as the placeholder even when text is entered.
                    Box(modifier = Modifier.fillMaxWidth()) {
                        // The alpha animates to 0 when any text exists and back to 1 when the text
                        // is cleared.
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .alpha(alpha),
                            verticalArrangement = Arrangement.spacedBy(10.dp)
                        ) {
                            Text(
                                text = stringResource(R.string.review_comment_placeholder_title),
                                color = AppTheme.colors.textSecondary,
                                style = AppTheme.typography.body
                            )
                            Text(
                                text = stringResource(R.string.review_comment_placeholder_description),
                                color = AppTheme.colors.textSecondary,
                                style = AppTheme.typography.body
                            )

                            // The four guide lines are spaced 4dp apart, tighter than the 10dp
                            // between the placeholder texts.
                            Column(
                                modifier = Modifier.fillMaxWidth(),
                                verticalArrangement = Arrangement.spacedBy(4.dp)
                            ) {
                                DotTextView(
                                    text = stringResource(R.string.review_comment_guide_1)
                                )
                                DotTextView(
                                    text = stringResource(R.string.review_comment_guide_2)
                                )
                                DotTextView(
                                    text = stringResource(R.string.review_comment_guide_3)
                                )

                                DotTextView(
                                    text = stringResource(R.string.review_comment_guide_4)
                                )
                            }
                        }

                        // BasicTextField's decorationBox must call innerTextField exactly once.
                        // Calling it after the placeholder draws the typed text above the faded
                        // guide.
                        innerTextField()
                    }
                }
            }
        )
    }
}

/**
 * Draws one bullet line: a dot followed by text that wraps in the width left beside it, so wrapped
 * lines stay indented past the dot.
 */
@Composable
private fun DotTextView(
    modifier: Modifier = Modifier,
    text: String
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.Top // 첫 번째 텍스트를 맨 위에 위치
    ) {
        // The dot comes from the shared common resources rather than this module's strings.
        Text(
            text = stringResource(CommonR.string.dot),
            color = AppTheme.colors.textSecondary,
            style = AppTheme.typography.body
        )
        Text(
            modifier = Modifier
                .weight(1f), // 남은 너비 모두 할당(첫 번째 텍스트는 wrapContent)
            text = text,
            color = AppTheme.colors.textSecondary,
            style = AppTheme.typography.body
        )
    }
}
