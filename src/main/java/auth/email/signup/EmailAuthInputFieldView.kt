/*
 * Renders an email verification form: an email field whose trailing label requests a code, and,
 * once the parent reports a code was sent and the user is no longer editing, a six-digit code
 * field with a countdown and a resend link. EmailAuthInputFieldView owns the shared flag
 * isEmailEditing. EmailInputBoxView flips that flag through onEnterDifferent, and together with
 * the parent flags it decides whether AuthCodeInputBoxView is composed. Typed text, format
 * validity, send requests and submitted codes go back to the caller through callbacks. The
 * parent's flags flow back in and switch the UI between editing, waiting for a code, and verified.
 */
package auth.email.signup

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import auth.R
import androidx.compose.runtime.LaunchedEffect as KeyedLaunchedEffect
import app.ui.edgetoedge.clickableWithoutRipple as noRippleClickable
import app.ui.edgetoedge.roundedBackground
import app.ui.edgetoedge.roundedRippleClickable as roundedClickable
import designsystem.R as DesignSystemR
import app.ui.input.InputView
import kotlinx.coroutines.delay
import app.typography.AppTheme
import app.booking.util.isValidEmail
import java.util.Locale

/**
 * Draws the code-submit button, or, once verified, a resend label with a send icon; its colors
 * animate between the active and disabled palettes.
 */
@Composable
private fun AuthButtonView(
    modifier: Modifier = Modifier,
    isEnabled: Boolean,
    isTimeOut: Boolean,
    isVerified: Boolean,
    onClick: () -> Unit
) {
    // The active color applies only while the button is enabled and the timer has not run out;
    // otherwise the color fades to the disabled one.
    val textColor by animateColorAsState(
        if (isEnabled && !isTimeOut) AppTheme.colors.textOnPrimary else AppTheme.colors.textDisabled,
        label = "authButtonTextColor"
    )
    val buttonBackgroundColor by animateColorAsState(
        if (isEnabled && !isTimeOut) AppTheme.colors.primary else AppTheme.colors.disabled,
        label = "authButtonBackgroundColor"
    )
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        Spacer(Modifier.width(6.dp))
        // In the verified state the label gets no background and no click modifier, so onClick
        // cannot fire from here.
        if (isVerified) {
            Row(
                modifier = Modifier.padding(start = 4.dp, end = 6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.authEmailButtonReSend),
                    color = AppTheme.colors.textOnPrimary,
                    style = AppTheme.typography.buttonSmall
                )
                Spacer(Modifier.width(4.dp))
                Image(
                    painter = painterResource(R.drawable.icon_send),
                    contentDescription = null
                )
            }
        } else {
            // The click modifier is attached only when enabled and not timed out, so a disabled
            // button does nothing when tapped. The minimum height keeps the button at least 48 dp
            // tall.
            Text(
                text = stringResource(R.string.authEmailButtonSend),
                modifier = Modifier
                    .defaultMinSize(minHeight = 48.dp)
                    .roundedBackground(12.dp, buttonBackgroundColor, borderColor = AppTheme.colors.disabled)
                    .then(if (isEnabled && !isTimeOut) Modifier.roundedClickable(12.dp, onClick = onClick) else Modifier)
                    .padding(horizontal = 22.dp, vertical = 15.dp),
                color = textColor,
                style = AppTheme.typography.buttonMedium
            )
        }
    }
}

/**
 * Keeps the typed email in its own saved state and reports edits, validity and send requests
 * upward. isEnabled gates sending, isEditable is forwarded as the editing state, and isVerified
 * hides the clear icon.
 */
@Composable
private fun EmailInputBoxView(
    modifier: Modifier = Modifier,
    isEnabled: Boolean,
    isEditable: Boolean,
    isVerified: Boolean,
    onEnterDifferent: (isEditing: Boolean) -> Unit,
    onEmailChanged: (email: String) -> Unit,
    onEmailValid: (isValid: Boolean) -> Unit,
    onSend: () -> Unit
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    // The saved text survives configuration changes and always starts empty, whatever email the
    // parent holds.
    var emailInputValue by rememberSaveable { mutableStateOf("") }
    // Keyed on the text, so validity is recomputed on every edit; whitespace at either end is
    // trimmed before the check.
    val isEmailValid by rememberSaveable(emailInputValue) {
        mutableStateOf(isValidEmail(emailInputValue.trim()))
    }

    // Runs on first composition and again whenever validity flips, so the parent first hears false
    // for the empty field and afterwards only hears transitions, not every keystroke.
    KeyedLaunchedEffect(isEmailValid) {
        onEmailValid(isEmailValid)
    }
    // Each time the parent changes its editable flag, that value is forwarded as the editing state
    // and overrides whatever typing or sending set last.
    KeyedLaunchedEffect(isEditable) {
        onEnterDifferent(isEditable)
    }

    val textAuthColor by animateColorAsState(
        if (isEmailValid && isEnabled) AppTheme.colors.textPoint else AppTheme.colors.textDisabled,
        label = "textAuthColor"
    )
    InputView(
        modifier = modifier,
        initValue = emailInputValue,
        label = stringResource(R.string.authEmailPlaceHolderNeedAuth),
        isEnabled = isVerified,
        imeOptions = KeyboardActions(onDone = {
            if (isEmailValid && isEnabled) {
                // The done key matches the request-code label: it sends, hides the keyboard and
                // leaves editing mode, which lets the parent-driven code field appear.
                onSend()
                keyboardController?.hide()
                onEnterDifferent(false)
            }
        }),
        interactionSource = { isFocused ->
            Spacer(Modifier.width(8.dp))
            if (isFocused && emailInputValue.isNotEmpty() && !isVerified) {
                // 입력한 이메일을 지운다.
                Image(
                    painter = painterResource(DesignSystemR.drawable.ic_clear),
                    contentDescription = null,
                    modifier = Modifier.noRippleClickable {
                        // Clearing marks the field as editing first, which hides the code field,
                        // and then empties the saved text directly.
                        onEnterDifferent(true)
                        emailInputValue = ""
                    }
                )
            }
            if (emailInputValue.isNotEmpty()) {
                Spacer(Modifier.width(8.dp))
                // The label appears as soon as any text exists, but it is clickable only for a
                // valid email while editing; its color animates to match.
                Text(
                    text = stringResource(R.string.authEmailButtonRequestCode),
                    modifier = Modifier.then(
                        if (isEmailValid && isEnabled) {
                            Modifier.noRippleClickable {
                                onSend()
                                keyboardController?.hide()
                                onEnterDifferent(false)
                            }
                        } else {
                            Modifier
                        }
                    ),
                    color = textAuthColor,
                    style = AppTheme.typography.captionMedium
                )
            }
        },
        onChangeValue = {
            emailInputValue = it
            onEmailChanged(it)
            onEnterDifferent(true)
        }
    )

}

/**
 * Six-digit code field with a countdown to the timeOutMillis deadline. The code, the remaining
 * time and the timeout flag are all saved with the deadline as key, so a new deadline resets all
 * three.
 */
@Composable
private fun AuthCodeInputBoxView(
    modifier: Modifier = Modifier,
    timeOutMillis: Long,
    isStopped: Boolean,
    onSubmit: (authCode: String) -> Unit
) {
    // Keyed on the deadline, so each new deadline clears the typed code.
    var authCode by rememberSaveable(timeOutMillis) { mutableStateOf("") }
    // Valid at exactly six characters; onChangeValue refuses longer input, so six is also the
    // maximum.
    val isValid by rememberSaveable(authCode) {
        mutableStateOf(authCode.length==6)
    }

    var leftTime by rememberSaveable(timeOutMillis) {
        // Computed from the wall clock immediately, so the first frame shows the remaining time
        // before the loop's first tick.
        mutableLongStateOf(timeOutMillis - System.currentTimeMillis())
    }
    // For example, 125000 ms gives minute 2 and second 5, shown as "02:05". Anything past 3:59
    // shows "00:00", and so does a negative remainder such as -1500, which gives second -1.
    val leftDisplay by rememberSaveable(leftTime) {
        val minute = (leftTime / (1000 * 60)) % 60
        val second = (leftTime / 1000) % 60
        val leftTimeString =
            if (minute in 0..3
                && second in 0..59) "%02d:%02d".format(Locale.getDefault(), minute, second)
            else
                "00:00"
        mutableStateOf(leftTimeString)
    }

    var authTimeOut by rememberSaveable(timeOutMillis) {
        mutableStateOf(false)
    }

    // Keyed only on the deadline, so a new deadline cancels and restarts the loop, while isStopped
    // is read only when the loop starts. Each tick recomputes from the clock instead of
    // subtracting a second, so delays do not accumulate. The loop ends by setting authTimeOut once
    // the deadline has passed.
    LaunchedEffect(timeOutMillis) {
        if (isStopped) {
            return@LaunchedEffect
        }
        delay(timeMillis = 1000L)
        while (true) {
            val currentTimeMillis = System.currentTimeMillis()
            leftTime = (timeOutMillis-currentTimeMillis)
            if(timeOutMillis <= currentTimeMillis) {
                authTimeOut = true
                break
            }
            delay(timeMillis = 1000L)
        }
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            InputView(
                modifier = Modifier
                    .weight(1f)
                    .align(Alignment.CenterVertically),
                initValue = authCode,
                label = stringResource(R.string.authEmailPlaceHolderAuth),
                isError = !authTimeOut,
                isEnabled = isStopped || authTimeOut,
                textStyle = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number),
                imeOptions = KeyboardActions(onDone = {
                    if (isValid && !authTimeOut) onSubmit(authCode)
                }),
                interactionSource = {
                    if (!isStopped) {
                        // The countdown is shown only while the email is not yet verified.
                        Text(
                            text = leftDisplay,
                            color = AppTheme.colors.textCaution,
                            style = AppTheme.typography.captionRegular
                        )
                    }
                },
                onChangeValue = {
                    if (it.length <= 6) authCode = it
                }
            )
            // The button applies the same six-digit rule, greys out after timeout, and becomes the
            // resend label once verified.
            AuthButtonView(
                isEnabled = isValid,
                isTimeOut = authTimeOut,
                isVerified = isStopped,
                onClick = { onSubmit(authCode) }
            )
        }
        // The expiry notice appears only after timeout and only while the email is unverified.
        if(!isStopped && authTimeOut) {
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                text = stringResource(R.string.authEmailCodeNotValid),
                color = AppTheme.colors.textCaution,
                style = AppTheme.typography.captionSmall
            )
        }
    }

}

/**
 * 이메일 인증 입력 UI 컴포저블
 *
 * 이메일 입력 필드를 보여주고, 인증번호가 전송되면 인증번호 입력 필드와 재전송 버튼을 보여줍니다.
 *
 * @param modifier UI 꾸미기용 Modifier
 * @param isAuthHiddenFromParent true 이면 인증번호 입력 영역을 숨김
 * @param isEmailEnabledFromParent 부모로부터 전달받은 이메일 수정 가능 여부
 * @param timeOutMillis 인증번호 만료 시각 (밀리초)
 * @param isAuthEnabledFromParent 부모로부터 전달받은 인증번호 전송 여부
 * @param isEmailVerifiedFromParent 부모로부터 전달받은 이메일 인증 완료 여부
 * @param enterDifferentEmail 이메일 수정 상태 변경 콜백
 * @param onEmailValue 이메일 입력 핸들러 (이메일 주소 전달)
 * @param onEmailRuleIsValid 이메일 형식 유효 여부 핸들러
 * @param onSendAuthToEmail 인증번호 전송 버튼 클릭 핸들러
 * @param onClickCheckAuthCode 인증번호 확인 버튼 클릭 핸들러 (인증번호 전달)
 */
@Composable
fun EmailAuthInputFieldView(
    modifier: Modifier = Modifier,
    isAuthHiddenFromParent: Boolean,
    isEmailEnabledFromParent: Boolean,
    timeOutMillis: Long,
    isAuthEnabledFromParent: Boolean,
    isEmailVerifiedFromParent: Boolean,
    enterDifferentEmail: (isEditing: Boolean) -> Unit,
    onEmailValue: (email: String) -> Unit,
    onEmailRuleIsValid: (isValid: Boolean) -> Unit,
    onSendAuthToEmail: () -> Unit,
    onClickCheckAuthCode: (authCode: String) -> Unit
) {
    // Starts true, so the code field stays hidden until the user sends a code or the parent sets
    // editable to false.
    var isEmailEditing by rememberSaveable { mutableStateOf(true) }
    // Recomputed whenever any of the three inputs changes. For example, code sent, not editing and
    // not hidden gives a visible field; typing in the email sets editing to true and hides it
    // again.
    val isAuthCodeVisible by rememberSaveable(isAuthEnabledFromParent, isEmailEditing, isAuthHiddenFromParent) {
        mutableStateOf(isAuthEnabledFromParent && !isEmailEditing && !isAuthHiddenFromParent)
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp)
    ) {
        Text(
            text = stringResource(R.string.authEmailHintAuthCodeFail),
            color = AppTheme.colors.textDefault,
            style = AppTheme.typography.labelMedium
        )

        Spacer(modifier = Modifier.height(10.dp))

        // onEnterDifferent updates the local editing flag before notifying the parent, so this
        // view's visibility and the parent's state change together.
        EmailInputBoxView(
            isEnabled = isEmailEditing,
            isEditable = isEmailEnabledFromParent,
            isVerified = isEmailVerifiedFromParent,
            onEnterDifferent = { isEditing ->
                isEmailEditing = isEditing
                enterDifferentEmail(isEditing)
            },
            onEmailChanged = onEmailValue,
            onEmailValid = onEmailRuleIsValid,
            onSend = onSendAuthToEmail
        )
        if (isAuthCodeVisible) {
            Spacer(modifier = Modifier.height(10.dp))
            // The parent's verified flag freezes the countdown display and swaps the submit button
            // for the resend label.
            AuthCodeInputBoxView(
                timeOutMillis = timeOutMillis,
                isStopped = isEmailVerifiedFromParent,
                onSubmit = onClickCheckAuthCode
            )
            if (!isEmailVerifiedFromParent) {
                // 인증 성공 후 숨김
                Spacer(modifier = Modifier.height(18.dp))
                // Resend reuses onSendAuthToEmail; if the parent then passes a new timeOutMillis,
                // the code box's saved state starts over.
                Text(
                    text = stringResource(R.string.authEmailButtonResendCode),
                    modifier = Modifier
                        .roundedBackground(
                            8.dp,
                            AppTheme.colors.backgroundSecondary,
                            borderColor = AppTheme.colors.backgroundSecondary
                        )
                        .roundedClickable(8.dp, onClick = onSendAuthToEmail)
                        .padding(horizontal = 12.dp, vertical = 8.dp),
                    color = AppTheme.colors.textPoint,
                    style = AppTheme.typography.buttonSmall
                )
            }
        }
    }
}
