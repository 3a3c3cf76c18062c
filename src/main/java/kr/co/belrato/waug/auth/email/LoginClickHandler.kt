/*
 * Checks the login form and starts an email login when the login button emits. An empty email
 * field is reported first and an empty password second, each by a toast. Only when both fields are
 * filled does it show loading, send the credentials and the view model's current login token, and
 * log an analytics event.
 */
package kr.co.belrato.waug.auth.email

import databinding.ActivityLoginEmailBinding
import kr.co.belrato.core.common.utils.showToast
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.viewModels.auth.LoginEmailViewModel
import loading.showLoading

class LoginClickHandler(
    private val binding: ActivityLoginEmailBinding,
    private val activity: LoginEmailActivity,
    private val viewModel: LoginEmailViewModel
) : (Unit) -> Unit {

    override fun invoke(it: Unit) {
        when {
            binding.editEmail.text.isEmpty() -> {
                showToast(activity, StringResources.emailRequiredMessage)
            }

            binding.editPassword.text.isEmpty() -> {
                showToast(activity, StringResources.passwordRequiredMessage)
            }

            else -> {
                // The loading shown here is hidden by the activity's loginResult and errorMessage
                // observers.
                showLoading(activity)

                // The login token is read when the button is clicked, so it holds whatever
                // fetchLoginToken has stored by then.
                viewModel.requestSelectLogin3(
                    binding.editEmail.text.toString(),
                    binding.editPassword.text.toString(),
                    viewModel.loginToken.value
                )

                FBSendEvent.getInstance().sendEvent("email_sign_in_click_sign_in")
            }
        }
    }
}
