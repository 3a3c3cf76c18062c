/*
 * Shows the reset-password form and reports the entered email, password and confirmation to the
 * caller through onClickResetPassword, or a click on the find-password link through
 * onClickFindPassword. Each input and the agreement checkbox writes into its own rememberSaveable
 * state, so values survive configuration changes. The enabled state of the bottom button is
 * derived from the agreement flag and the email only. Three focus requesters chain keyboard focus
 * from email to password to confirmation. The keyboard "done" action and the bottom button both
 * lead to the same callback with the current three values.
 */
package auth.resetpassword

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import app.auth.inputs.PasswordInputField
import app.searchbar.InputPasswordView
import app.typography.AppTheme as WaugTheme
import app.ui.components.bottomButtonLayout
import app.ui.edgetoedge.focusChange
import app.ui.edgetoedge.hideKeyboard
import app.ui.edgetoedge.roundedBackground
import app.ui.edgetoedge.roundedRippleClickable
import auth.R

/**
 * Stateless toward its caller: it keeps the field values itself and hands them out only through
 * the two click callbacks.
 */
@Composable
fun ResetPasswordContentsView(
    modifier: Modifier = Modifier,
    onClickFindPassword:() -> Unit,
    onClickResetPassword:(String,String, String) -> Unit,
){
    val keyboardController = LocalSoftwareKeyboardController.current
    // Starts empty; updated only by the email field's onChangeValue.
    val email = rememberSaveable { mutableStateOf("") }
    // Password and confirmation are written together by PasswordInputField's onPasswordChanged.
    val password = rememberSaveable { mutableStateOf("") }
    val passwordConfirm = rememberSaveable { mutableStateOf("") }
    // Set from the checkbox callback in PasswordInputField and feeds the button rule below.
    val agree = rememberSaveable { mutableStateOf(false) }
    // Keyed on agree and email, so the state is rebuilt whenever either changes; for example agree
    // true with email "a" gives true, and clearing the email gives false. Password contents do not
    // affect it.
    val isBtnEnabled = rememberSaveable(agree.value, email.value) {
        mutableStateOf(agree.value && email.value.isNotEmpty())
    }

    // Focus handles are remembered so the same instances persist across recompositions and can be
    // passed between fields.
    val emailRequester = remember { FocusRequester() }
    val passwordRequester = remember { FocusRequester() }
    val confirmPassRequester = remember { FocusRequester() }

    // Used by the keyboard "done" action; the bottom button calls onClickResetPassword directly
    // and relies on its enabled flag instead.
    fun onBtnClick() {
        // Reads the derived state at call time, so it reflects the latest agree and email values.
        if (isBtnEnabled.value) {
            onClickResetPassword(
                email.value,
                password.value,
                passwordConfirm.value
            )
        } else {
            // If the form isn't ready, "done" only dismisses the keyboard; the controller can be
            // null, in which case nothing happens.
            keyboardController?.hide()
        }
    }

    // The Box lets the bottom button overlay the scrolling column, pinned to the bottom edge.
    Box(
        modifier = modifier
            .fillMaxSize()
            .hideKeyboard(),
    ) {
        // Scrolls vertically so the fields stay reachable when the keyboard or a small screen
        // limits height.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 12.dp)
                .verticalScroll(rememberScrollState()),
        ) {
            //전자우편
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 12.dp),
            ) {
                //전자우편 레이블
                Text(
                    text = stringResource(R.string.email),
                    color = WaugTheme.colors.labelColor,
                    style = WaugTheme.typography.labelStyle,
                )

                Spacer(modifier = Modifier.height(10.dp))
                // The Next IME action moves focus to the password field through passwordRequester.
                InputPasswordView(
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusChange(emailRequester, passwordRequester),
                    hint = stringResource(R.string.email),
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                    keyboardActions = KeyboardActions(onNext = { passwordRequester.requestFocus() }),
                    onChangeValue = { newText -> email.value = newText }
                )
            }//Column

            // Receives all three focus handles so it can continue the focus chain and return to
            // email; onDone routes to onBtnClick.
            PasswordInputField(
                label = stringResource(R.string.password),
                passwordFocus = passwordRequester,
                confirmFocus = confirmPassRequester,
                emailFocus = emailRequester,
                passwordPlaceholder = stringResource(R.string.password),
                confirmLabel = stringResource(R.string.password_confirm),
                onDone = { onBtnClick() },
                onAgreeChanged = { checked -> agree.value = checked },
                onPasswordChanged = { newPassword, newConfirm ->
                    password.value = newPassword
                    passwordConfirm.value = newConfirm
                }
            )

            // Separates the password block from the find-password link.
            Spacer(modifier = Modifier.height(12.dp))

            //비밀번호 찾기
            Box(
                modifier = Modifier.fillMaxWidth(),
            ) {
                // Background and ripple are applied before padding, so the padded area is both
                // drawn and clickable.
                Text(
                    text = stringResource(R.string.find_password),
                    modifier = Modifier
                        .roundedBackground(
                            radius = 8.dp,
                            backgroundColor = WaugTheme.colors.backgroundColor,
                            borderColor = WaugTheme.colors.borderColor,
                        )
                        .roundedRippleClickable(radius = 8.dp, onClick = onClickFindPassword)
                        .padding(horizontal = 18.dp, vertical = 12.dp)
                        .align(Alignment.Center),
                    color = WaugTheme.colors.linkTextColor,
                    style = WaugTheme.typography.linkStyle,
                )
            }//Box
        }//Column

        //비밀번호 재설정 버튼
        bottomButtonLayout(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .fillMaxWidth(),
            text = stringResource(R.string.reset_password),
            enabled = isBtnEnabled.value,
            onClick = { onClickResetPassword(email.value, password.value, passwordConfirm.value) }
        )

    }//Box

}
