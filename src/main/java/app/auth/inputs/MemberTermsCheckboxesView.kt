/*
 * Renders a terms-agreement block: one "agree to all" row above a bordered group of four
 * individual checkbox rows, and reports to the caller whether the required ones are checked. Five
 * Boolean MutableState holders, kept with rememberSaveable, carry the agreement values. The row
 * callbacks write them through small setter helpers, and every read goes through matching getter
 * helpers. The "all" value is rebuilt from the four individual values whenever any of them
 * changes, while checking the "all" row writes the same value into all five holders. After each
 * change a LaunchedEffect calls isValidMemberTerm with a combined required flag and the optional
 * one.
 */
package app.auth.inputs

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.dp
import app.auth.resources.AuthDrawables
import auth.AuthStringResources
import app.typography.AppTheme
import app.ui.edgetoedge.clickableWithoutRipple
import app.ui.edgetoedge.roundedBackground
import app.ui.edgetoedge.roundedRippleClickable

/**
 * The three detail-click callbacks are only forwarded as onDetailClick to the first three
 * individual rows. isValidMemberTerm receives (accepted, optional) on first composition and
 * whenever the agreement values change.
 */
@Composable
fun buildMemberTermsCheckboxes(
    modifier: Modifier = Modifier,
    onClickAgreeTerms: () -> Unit,
    onClickAgreeAdult: () -> Unit,
    onClickAgreePrivacy: () -> Unit,
    isValidMemberTerm: (accepted: Boolean, optional: Boolean) -> Unit,
) {
    // Each individual agreement starts unchecked. rememberSaveable keeps the holder across
    // recomposition and saved-state restoration.
    val isAgreeTerms = rememberSaveable { newTermsState() }
    val isAgreeAdult = rememberSaveable { newAdultState() }
    val isAgreeMarketing = rememberSaveable { newMarketingState() }
    val isAgreePrivacy = rememberSaveable { newPrivacyState() }

    // The four current values act as keys, so whenever one changes a new holder is built from
    // them. For example, checking the last unchecked row makes all four true and turns the "all"
    // row on, while unchecking any one row turns it off. Between key changes the holder is the one
    // that setAllCheckboxes writes.
    val isAllAgreed = rememberSaveable(
        isTermsAgreed(isAgreeTerms),
        isAdultAgreed(isAgreeAdult),
        isMarketingAgreed(isAgreeMarketing),
        isPrivacyAgreed(isAgreePrivacy),
    ) { newAllAgreedState(isAgreeTerms, isAgreeAdult, isAgreeMarketing, isAgreePrivacy) }

    // 필수 체크 여부 검증
    LaunchedEffect(
        isTermsAgreed(isAgreeTerms),
        isAdultAgreed(isAgreeAdult),
        isMarketingAgreed(isAgreeMarketing),
        isPrivacyAgreed(isAgreePrivacy),
    ) {
        // Runs on first composition and again after any of the four values changes. The first
        // argument is true only when the terms, adult and marketing holders are all true; the
        // second is the privacy holder alone. So (true, true, true, false) reports accepted = true
        // and optional = false.
        isValidMemberTerm(
            isTermsAgreedCheck(isAgreeTerms)
                    && isAdultAgreedCheck(isAgreeAdult)
                    && isMarketingAgreedCheck(isAgreeMarketing),
            isPrivacyAgreedCheck(isAgreePrivacy),
        )
    }

    // The outer column stacks the "all" row above the bordered group. In the group, the first
    // padding is spacing outside the rounded border and the later 20.dp padding is inside it.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // 약관 전체 동의
        renderCheckboxRow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 10.dp),
            checked = isAllAgreed(isAllAgreed),
            text = stringResource(AuthStringResources.agreeAllTerms),
            hideBadge = true,
            isOptional = false,
            onDetailClick = null,
            onCheckedChange = {
                setAllCheckboxes(
                    isAllAgreed,
                    isAgreeTerms,
                    isAgreeAdult,
                    isAgreeMarketing,
                    isAgreePrivacy,
                    it,
                )
            },
        )

        // 개별 약관
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 6.dp)
                .roundedBackground(
                    radius = 16.dp,
                    backgroundColor = AppTheme.colors.background,
                    borderColor = AppTheme.colors.border,
                )
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Terms of use
            renderCheckboxRow(
                checked = isTermsAgreed(isAgreeTerms),
                text = stringResource(AuthStringResources.agreeTermsOfUse),
                hideBadge = false,
                isOptional = false,
                onDetailClick = onClickAgreeTerms,
                onCheckedChange = {
                    onTermsAgreedChanged(isAgreeTerms, it)
                },
            )

            // Adult agreement
            renderCheckboxRow(
                checked = isAdultAgreed(isAgreeAdult),
                text = stringResource(AuthStringResources.agreeAdult),
                hideBadge = false,
                isOptional = false,
                onDetailClick = onClickAgreeAdult,
                onCheckedChange = {
                    onMarketingAgreedChanged(isAgreeAdult, it)
                },
            )

            // Privacy policy
            renderCheckboxRow(
                checked = isMarketingAgreed(isAgreeMarketing),
                text = stringResource(AuthStringResources.agreePrivacy),
                hideBadge = false,
                isOptional = false,
                onDetailClick = onClickAgreePrivacy,
                onCheckedChange = {
                    onMarketingAgreedChangedAction(isAgreeMarketing, it)
                },
            )

            // Optional agreement
            renderCheckboxRow(
                checked = isPrivacyAgreed(isAgreePrivacy),
                text = stringResource(AuthStringResources.agreeOptional),
                hideBadge = false,
                isOptional = true,
                onDetailClick = null,
                onCheckedChange = {
                    onPrivacyAgreedChanged(isAgreePrivacy, it)
                },
            )
        }
    }
}

/**
 * Builds the initial "all" value as the AND of the four individual values, so it starts true only
 * when every row is already checked. With the false defaults from newTermsState and its siblings,
 * it starts false.
 */
private fun newAllAgreedState(
    agreeTerms: MutableState<Boolean>,
    agreeAdult: MutableState<Boolean>,
    agreeMarketing: MutableState<Boolean>,
    agreePrivacy: MutableState<Boolean>,
): MutableState<Boolean> {
    return mutableStateOf(
        isTermsAgreed(agreeTerms) &&
            isAdultAgreed(agreeAdult) &&
            isMarketingAgreed(agreeMarketing) &&
            isPrivacyAgreed(agreePrivacy),
    )
}

/**
 * This getter, the setter below and the four later pairs only read or write the holder's value.
 * Writing a MutableState value makes composables that read it recompose.
 */
private fun isAllAgreed(state: MutableState<Boolean>): Boolean = state.value

private fun setAllAgreed(
    state: MutableState<Boolean>,
    value: Boolean,
) {
    state.value = value
}

private fun isTermsAgreed(state: MutableState<Boolean>): Boolean = state.value

private fun setTermsAgreed(
    state: MutableState<Boolean>,
    value: Boolean,
) {
    state.value = value
}

private fun isAdultAgreed(state: MutableState<Boolean>): Boolean = state.value

private fun setAdultAgreed(
    state: MutableState<Boolean>,
    value: Boolean,
) {
    state.value = value
}

private fun isMarketingAgreed(state: MutableState<Boolean>): Boolean = state.value

private fun setMarketingAgreed(
    state: MutableState<Boolean>,
    value: Boolean,
) {
    state.value = value
}

private fun isPrivacyAgreed(state: MutableState<Boolean>): Boolean = state.value

private fun setPrivacyAgreed(
    state: MutableState<Boolean>,
    value: Boolean,
) {
    state.value = value
}

/**
 * All four individual holders start as false, so a fresh screen shows every box unchecked.
 */
private fun newTermsState(): MutableState<Boolean> = mutableStateOf(false)

private fun newAdultState(): MutableState<Boolean> = mutableStateOf(false)

private fun newMarketingState(): MutableState<Boolean> = mutableStateOf(false)

private fun newPrivacyState(): MutableState<Boolean> = mutableStateOf(false)

/**
 * These Check variants return the same value as the plain getters. They are used only inside the
 * LaunchedEffect to build isValidMemberTerm's arguments.
 */
private fun isTermsAgreedCheck(state: MutableState<Boolean>): Boolean = isTermsAgreed(state)

private fun isAdultAgreedCheck(state: MutableState<Boolean>): Boolean = isAdultAgreed(state)

private fun isMarketingAgreedCheck(state: MutableState<Boolean>): Boolean =
    isMarketingAgreed(state)

private fun isPrivacyAgreedCheck(state: MutableState<Boolean>): Boolean = isPrivacyAgreed(state)

/**
 * Handles a tap on the "all" row by writing checked into the "all" holder and all four individual
 * holders. The resulting key change then rebuilds the "all" holder from the four values, which now
 * equal checked, so both agree.
 */
private fun setAllCheckboxes(
    isAllAgreed: MutableState<Boolean>,
    isAgreeTerms: MutableState<Boolean>,
    isAgreeAdult: MutableState<Boolean>,
    isAgreeMarketing: MutableState<Boolean>,
    isAgreePrivacy: MutableState<Boolean>,
    checked: Boolean,
) {
    setAllAgreed(isAllAgreed, checked)
    setTermsAgreed(isAgreeTerms, checked)
    setAdultAgreed(isAgreeAdult, checked)
    setMarketingAgreed(isAgreeMarketing, checked)
    setPrivacyAgreed(isAgreePrivacy, checked)
}

/**
 * This handler and the three below each forward one row's new value to one setter: this one to
 * terms, then to the adult holder, then marketing, then privacy.
 */
private fun onTermsAgreedChanged(
    isAgreeTerms: MutableState<Boolean>,
    checked: Boolean,
) {
    setTermsAgreed(isAgreeTerms, checked)
}

private fun onMarketingAgreedChanged(
    isAgreeAdult: MutableState<Boolean>,
    checked: Boolean,
) {
    setAdultAgreed(isAgreeAdult, checked)
}

private fun onMarketingAgreedChangedAction(
    isAgreeMarketing: MutableState<Boolean>,
    checked: Boolean,
) {
    setMarketingAgreed(isAgreeMarketing, checked)
}

private fun onPrivacyAgreedChanged(
    isAgreePrivacy: MutableState<Boolean>,
    checked: Boolean,
) {
    setPrivacyAgreed(isAgreePrivacy, checked)
}

/**
 * Per-row flag telling whether the label wrapped. It starts false, so the first layout uses the
 * plain modifier.
 */
private fun newExpandedState(): MutableState<Boolean> = mutableStateOf(false)

private fun isExpanded(state: MutableState<Boolean>): Boolean = state.value

private fun setExpanded(
    state: MutableState<Boolean>,
    expanded: Boolean,
) {
    state.value = expanded
}

/**
 * Sets the flag from the measured text. A label laid out on 2 lines gives lineCount 2 > 1, so
 * true; a one-line label gives false.
 */
private fun updateExpandedByPage(
    isExpanded: MutableState<Boolean>,
    layoutInfo: TextLayoutResult,
) {
    setExpanded(isExpanded, layoutInfo.lineCount > 1)
}

/**
 * Draws one row: a checkbox image that toggles, an optional required/optional badge, and a label.
 * When onDetailClick is set, the label is clickable and followed by a detail icon. hideBadge also
 * switches the label to the bold style, as the "all" row uses.
 */
@Composable
private fun renderCheckboxRow(
    modifier: Modifier = Modifier,
    checked: Boolean,
    text: String,
    hideBadge: Boolean = false,
    isOptional: Boolean = false,
    onDetailClick: (() -> Unit)? = null,
    onCheckedChange: (Boolean) -> Unit,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Checkbox icon
        Image(
            painter = painterResource(
                id = if (checked) {
                    // The drawable follows checked alone, so the image changes only after the
                    // caller's state holder is updated.
                    AuthDrawables.checkboxChecked
                } else {
                    AuthDrawables.checkboxUnchecked
                },
            ),
            contentDescription = null,
            modifier = Modifier.clickableWithoutRipple {
                // Only a tap on the image toggles the value. The label area never changes the
                // checked state; it only calls onDetailClick when that is set.
                notifyCheckedChanged(onCheckedChange, checked)
            },
        )

        // isOptional picks both the badge text and its colour: the optional badge uses the
        // tertiary text colour, the required badge the secondary one.
        if (!hideBadge) {
            Text(
                text = if (isOptional) {
                    stringResource(AuthStringResources.optionalBadge)
                } else {
                    stringResource(AuthStringResources.requiredBadge)
                },
                style = AppTheme.typography.body,
                color = if (isOptional) {
                    AppTheme.colors.textTertiary
                } else {
                    AppTheme.colors.textSecondary
                },
            )
        }

        // label + detail icon
        val clickableModifier = if (onDetailClick != null) {
            // The click area covers the label and the detail icon together because this modifier
            // is applied to the inner Row. With a null onDetailClick, the Row gets no click
            // handling.
            Modifier.roundedRippleClickable(radius = 4.dp) { onDetailClick.invoke() }
        } else {
            Modifier
        }
        Row(
            modifier = Modifier.then(clickableModifier),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Remembered inside each renderCheckboxRow call, so every row keeps its own wrap flag.
            val isExpanded = rememberSaveable { newExpandedState() }

            Text(
                text = text,
                color = AppTheme.colors.textPrimary,
                style = if (hideBadge) {
                    AppTheme.typography.bodyBold
                } else {
                    AppTheme.typography.body
                },
                // a label that wraps to several lines takes the remaining width
                modifier = if (isExpanded(isExpanded)) {
                    // weight is available because this Text sits in a Row. It lets a wrapped label
                    // take the width left over after the checkbox, badge and icon.
                    Modifier.weight(1f)
                } else {
                    Modifier
                },
                onTextLayout = {
                    updateExpandedByPage(isExpanded, it)
                },
            )

            // The detail icon appears only together with the clickable label, so rows without
            // onDetailClick show just the text.
            if (onDetailClick != null) {
                Icon(
                    painter = painterResource(id = AuthDrawables.detailIcon),
                    contentDescription = null,
                    tint = AppTheme.colors.icon,
                )
            }
        }
    }
}

/**
 * Reports the inverse of the current value. An unchecked box (false) calls onCheckedChange(true)
 * and a checked one calls it with false. The holder change then redraws the image.
 */
private fun notifyCheckedChanged(
    onCheckedChange: (Boolean) -> Unit,
    checked: Boolean,
) {
    onCheckedChange.invoke(!checked)
}
