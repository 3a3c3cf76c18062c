/*
 * Builds a scrollable withdrawal screen from a MemberSummary: a title with the member name, two
 * info cards, guide bullet lists, an agreement row and two full-width buttons. One saveable
 * agreement state is created here. Tapping the agreement row flips that state through
 * toggleSelection. The primary button reads the state to decide whether it gives haptic feedback.
 * On click, it hands the state to onConfirmClick, which reads it again to choose between
 * onRequestWithDraw and a toast. The secondary button ignores the state and calls onFinish
 * directly.
 */
package withdraw.views

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.member.model.MemberSummary
import kr.co.belrato.waug.R.string as IconResources
import app.ui.button.actionButton
import app.ui.button.SecondaryActionButton as subActionButton
import app.ui.components.TextStyleType
import app.ui.components.bulletText
import app.ui.edgetoedge.rippleClickable as clickableWithRipple
import selection.SelectionState
import selection.RadioButton as radioButton
import button.ButtonSize
import app.typography.AppTheme

/**
 * The agreement flag is the only state this composable holds; every outcome is handed back through
 * the callbacks, so the caller decides what finishing, requesting and showing a toast actually do.
 */
@Composable
fun WithdrawContentView(
    modifier:            Modifier = Modifier,
    viewData:            MemberSummary,
    onFinish:            () -> Unit,
    showToast:           (String) -> Unit,
    onRequestWithDraw: () -> Unit
) {
    // The context is captured during composition because onConfirmClick runs later inside a click
    // lambda, where stringResource cannot be called, and resolves the toast text with getString.
    val context   = LocalContext.current
    // rememberSaveable makes newSelectionState run only on first composition, so the same state
    // object survives recompositions and a toggle is not reset to Unselected.
    val selection = rememberSaveable { newSelectionState() }

    // verticalScroll comes before padding, so the 16 and 30 dp insets sit inside the scrolled
    // content and move with it.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp, vertical = 30.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // 타이틀
        Text(
            text  = stringResource(
                IconResources.withdraw_title,
                viewData.memberName
            ),
            color = AppTheme.colors.text,
            style = AppTheme.typography.title
        )
        Spacer(Modifier.height(20.dp))
        // weight(1f) gives the value text all the width left after the label and the unit. This
        // keeps the unit at the right edge whether firstInfo is short or long.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppTheme.colors.surface, RoundedCornerShape(12.dp))
                .padding(20.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text  = stringResource(IconResources.withdraw_first_label),
                color = AppTheme.colors.text,
                style = AppTheme.typography.title
            )
            Text(
                text  = viewData.firstInfo,
                color = AppTheme.colors.textPoint,
                modifier = Modifier.weight(1f),
                style = AppTheme.typography.title
            )
            Text(
                text  = stringResource(IconResources.withdraw_unit),
                color = AppTheme.colors.textSub,
                style = AppTheme.typography.caption
            )
        }
        Spacer(Modifier.height(8.dp))

        // Same card layout as the first one, filled with secondInfo and the second label.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppTheme.colors.surface, RoundedCornerShape(12.dp))
                .padding(20.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text  = stringResource(IconResources.withdraw_second_label),
                color = AppTheme.colors.text,
                style = AppTheme.typography.title
            )
            Text(
                text  = viewData.secondInfo,
                color = AppTheme.colors.textPoint,
                modifier = Modifier.weight(1f),
                style = AppTheme.typography.title
            )
            Text(
                text  = stringResource(IconResources.withdraw_unit),
                color = AppTheme.colors.textSub,
                style = AppTheme.typography.caption
            )
        }
        Spacer(Modifier.height(20.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment      = Alignment.Top
        ) {
            // A literal marker in the notice colour sits 4 dp before the guide title, aligned to
            // the top so a wrapped title stays beside it.
            Text(text = "I", style = AppTheme.typography.captionSmall, color = AppTheme.colors.textNotice)
            Spacer(Modifier.width(4.dp))
            Text(
                text  = stringResource(IconResources.withdraw_guide_title),
                style = AppTheme.typography.captionSmall,
                color = AppTheme.colors.textNotice
            )
        }
        Spacer(Modifier.height(6.dp))
        Column(modifier = Modifier.fillMaxWidth()) {
            // The bullets appear in list order. The last two reuse the same label strings shown in
            // the two info cards above.
            listOf(
                stringResource(IconResources.withdraw_guide_item_1),
                stringResource(IconResources.withdraw_guide_item_2),
                stringResource(IconResources.withdraw_first_label),
                stringResource(IconResources.withdraw_second_label)
            ).forEach { bullet ->
                bulletText(
                    style       = TextStyleType.Body2R22,
                    text        = bullet,
                    bulletColor = AppTheme.colors.bullet,
                    textColor   = AppTheme.colors.textNotice
                )
            }
        }
        Spacer(Modifier.height(16.dp))
        // Same marker-and-title pattern as the first guide, here with default top-start alignment,
        // followed by a single bullet instead of a list.
        Row(modifier = Modifier.fillMaxWidth()) {
            Text(text = "I", style = AppTheme.typography.captionSmall, color = AppTheme.colors.textNotice)
            Spacer(Modifier.width(4.dp))
            Text(
                text  = stringResource(IconResources.withdraw_extra_guide_title),
                style = AppTheme.typography.captionSmall,
                color = AppTheme.colors.textNotice
            )
        }
        Spacer(Modifier.height(6.dp))
        bulletText(
            style       = TextStyleType.Body2R22,
            text        = stringResource(IconResources.withdraw_extra_guide_item),
            bulletColor = AppTheme.colors.bullet,
            textColor   = AppTheme.colors.textNotice
        )
        Spacer(Modifier.height(20.dp))
        // The click handler is on the whole row, so tapping either the radio or the agreement text
        // flips the state. The ripple uses a 0 dp radius and is unbounded.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickableWithRipple(radius = 0.dp, bounded = false) { selection.toggleSelection() },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The radio only displays selection.value; it receives no click handler here, so all
            // toggling goes through the row.
            radioButton(state = selection.value)
            Spacer(Modifier.width(8.dp))
            Text(
                text  = stringResource(IconResources.withdraw_agree),
                color = AppTheme.colors.textAgree,
                style = AppTheme.typography.body
            )
        }
        Spacer(Modifier.height(20.dp))
        // 버튼
        actionButton(
            modifier     = Modifier.fillMaxWidth(),
            text         = stringResource(IconResources.withdraw_request),
            isHapticFeedbackEnabled = selection.value == SelectionState.Selected,
            onClick      = { onConfirmClick(onRequestWithDraw, showToast, context, selection) },
            isEnabled    = true,
            buttonSize   = ButtonSize.Large
        )
        Spacer(Modifier.height(8.dp))
        // This button closes the screen through onFinish with no agreement check.
        subActionButton(
            modifier     = Modifier.fillMaxWidth(),
            text         = stringResource(IconResources.withdraw_finish),
            size         = ButtonSize.Large,
            onClick      = onFinish
        )
    }
}

/**
 * Each call creates a new state starting at Unselected. It is called only inside the
 * rememberSaveable initializer above.
 */
private fun newSelectionState(): MutableState<SelectionState> =
    mutableStateOf(SelectionState.Unselected)

private fun MutableState<SelectionState>.toggleSelection() {
    // Unselected becomes Selected, and any other value becomes Unselected. Starting from
    // Unselected, one tap gives Selected and a second tap returns to Unselected.
    value = if (value == SelectionState.Unselected) SelectionState.Selected
    else SelectionState.Unselected
}

// Requests the withdrawal only while selected; otherwise shows a toast instead.
private fun onConfirmClick(
    onRequestWithDraw: () -> Unit,
    showToast: (String) -> Unit,
    context: Context,
    selection: MutableState<SelectionState>
) {
    // The value is read at click time, not at composition. For example, after one tap on the row
    // it is Selected and the request callback runs. After a second tap it is Unselected and the
    // toast is shown instead.
    if (selection.value == SelectionState.Selected) {
        onRequestWithDraw()
    } else {
        // The toast text is resolved from resources through the captured context, since this
        // function is not composable.
        showToast(context.getString(IconResources.withdraw_agree_required))
    }
}
