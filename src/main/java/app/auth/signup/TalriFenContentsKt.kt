/*
 * Renders the SNS sign-up form: email and name fields, a group of terms checkboxes, and a bottom
 * sign-up button that is enabled based on field validity and the terms flag. Each piece of state
 * comes from a small factory and is held with rememberSaveable. Derived flags are keyed on the
 * values they read, so they are rebuilt whenever those values change. Typed text flows from the
 * fields into emailState and nameState, then into the validity flags, then into btnIsValid.
 * Submitting passes the raw email, the name and the adult flag to onClickSignUp.
 */
package app.auth.signup

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.auth.R
import app.auth.inputs.EmailInputFieldView
import app.auth.inputs.NameInputFieldView
import app.auth.inputs.buildMemberTermsCheckboxes
import app.booking.util.isValidEmail
import app.booking.util.isValidName
import app.ui.components.bottomButtonLayout
import app.ui.edgetoedge.focusChange
import app.ui.edgetoedge.hideKeyboard
import app.ui.edgetoedge.pxToDp
import app.typography.AppTheme

/**
 * SNS 가입 입력 영역을 렌더링한다.
 */
@Composable
fun renderTalriFenContents(
    modifier: Modifier = Modifier,
    initEmail: String,
    initName: String,
    onClickAgreeTerms: () -> Unit,
    onClickAgreeAdult: () -> Unit,
    onClickAgreePrivacy: () -> Unit,
    onClickSignUp: (String, String, Boolean) -> Unit
) {
    // Holds the int reported by bottomButtonLayout's onClick. It starts at 0, so the spacer below
    // has no height until the first report arrives.
    val index = rememberSaveable { createSelectedIndexState() }
    // Keyed on initEmail, so if the caller passes a different initial email, the saved state is
    // dropped and any typed text is replaced. The same applies to initName on the next line.
    val emailState = rememberSaveable(initEmail) { createEmailState(initEmail) }
    val nameState = rememberSaveable(initName) { createNameState(initName) }
    // Rebuilt on every edit because emailState.value is the key. The check reads the trimmed text,
    // but the untrimmed text is what reaches onClickSignUp.
    val emailError = rememberSaveable(emailState.value) { createTrimmedEmail(emailState) }
    val nameError = rememberSaveable(nameState.value) { createTrimmedName(nameState) }
    // Terms and adult flags change only through isValidMemberTerm. The single-item callbacks go to the
    // caller and leave these untouched.
    val isAgreeTerms = rememberSaveable { createTermsState() }
    // Not a key of btnIsValid, so the adult flag only affects the value passed on submit, not
    // whether the button is enabled.
    val isAgreeAdult = rememberSaveable { createAdultState() }
    // Rebuilt only when one of the three keyed flags changes. For example, with a valid email, a
    // valid name and terms false, it stays false until terms becomes true.
    val btnIsValid = rememberSaveable(emailError.value, nameError.value, isAgreeTerms.value) {
        combineValidity(emailError, nameError, isAgreeTerms)
    }
    val emailFocus = remember { FocusRequester() }
    val nameFocus = remember { FocusRequester() }

    Box(modifier = modifier.fillMaxSize().hideKeyboard()) {
        Column {
            EmailInputFieldView(
                modifier = Modifier.focusChange(emailFocus, nameFocus),
                value = emailState.value,
                isValid = emailError.value,
                onChangeValue = { emailState.value = it }
            )
            NameInputFieldView(
                modifier = Modifier.focusChange(nameFocus, emailFocus),
                value = nameState.value,
                isValid = nameError.value,
                onChangeValue = { nameState.value = it }
            )
            Divider(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 20.dp),
                color = AppTheme.semanticColors.line.divider
            )
            buildMemberTermsCheckboxes(
                onClickAgreeTerms = onClickAgreeTerms,
                onClickAgreeAdult = onClickAgreeAdult,
                onClickAgreePrivacy = onClickAgreePrivacy,
                isValidMemberTerm = { terms, adult ->
                    isAgreeTerms.value = terms
                    isAgreeAdult.value = adult
                }
            )
            val currentIndex = index.intValue
            // 하단 버튼에 가려지지 않도록 보고된 크기만큼 여백을 둔다.
            Spacer(modifier = Modifier.height(pxToDp(currentIndex)))
        }
        bottomButtonLayout(
            modifier = Modifier.align(Alignment.BottomEnd).fillMaxWidth(),
            text = stringResource(R.string.sign_up),
            enabled = btnIsValid.value,
            onClick = { index.intValue = it },
            onSubmit = {
                onClickSignUp(emailState.value, nameState.value, isAgreeAdult.value)
            }
        )
    }
}

/** 0으로 시작하는 정수 상태를 생성한다. */
fun createSelectedIndexState(): MutableIntState {
    return mutableIntStateOf(0)
}

/** 이메일 상태를 생성한다. */
fun createEmailState(initEmail: String): MutableState<String> {
    return mutableStateOf(initEmail)
}

/** 이름 상태를 생성한다. */
fun createNameState(initName: String): MutableState<String> {
    return mutableStateOf(initName)
}

/** 이메일 검증 상태를 생성한다. */
fun createTrimmedEmail(emailState: MutableState<String>): MutableState<Boolean> {
    // Computed once from the current value, so the returned state does not track later edits. The
    // caller re-creates it by keying on emailState.value.
    return mutableStateOf(isValidEmail(emailState.value.trim()))
}

/** 이름 검증 상태를 생성한다. */
fun createTrimmedName(nameState: MutableState<String>): MutableState<Boolean> {
    // Like the email check, it validates the trimmed name once and never updates itself afterward.
    return mutableStateOf(isValidName(nameState.value.trim()))
}

/** 약관 동의 상태를 생성한다. */
fun createTermsState(): MutableState<Boolean> {
    return mutableStateOf(false)
}

/** 성인 동의 상태를 생성한다. */
fun createAdultState(): MutableState<Boolean> {
    return mutableStateOf(false)
}

/** 버튼 활성화 상태를 계산한다. */
fun combineValidity(
    emailError: MutableState<Boolean>,
    nameError: MutableState<Boolean>,
    isAgreeTerms: MutableState<Boolean>
): MutableState<Boolean> {
    // A snapshot that is true only if all three inputs are true at creation time. A later change
    // to any input has no effect until the caller rebuilds it.
    return mutableStateOf(emailError.value && nameError.value && isAgreeTerms.value)
}
