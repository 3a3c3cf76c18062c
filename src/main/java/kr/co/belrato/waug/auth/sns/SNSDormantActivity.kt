/*
 * Runs the re-login screen for a dormant account that signs in through a social provider. `start`
 * packs the provider type and access token into the intent, and `onCreate` reads them back; if
 * either is empty, the screen closes at once. Otherwise it shows only the matching provider button
 * and wires every button to `signInBySNS`, which shows a loading indicator and hands the request
 * to the view model. Two observers then receive the outcome: a result passes to
 * `handleSuccessToMain` and a sign-in event, and an error message appears as a toast.
 */
package kr.co.belrato.waug.auth.sns

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import com.adyen.checkout.components.extensions.toast
import dagger.hilt.android.AndroidEntryPoint
import databinding.SNSDormantBinding
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.bases.BaseAuthActivity as BaseActivity
import kr.co.belrato.waug.viewModels.auth.SNSDormantViewModel
import keyboard.KeyboardUtils
import loading.LoadingHelper

/**
 * Hilt generates `Hilt_SNSDormantActivity` to extend `BaseActivity`, so this activity inherits the
 * base auth behaviour, such as `handleSuccessToMain`.
 */
@AndroidEntryPoint(BaseActivity::class)
class SNSDormantActivity : Hilt_SNSDormantActivity() {

    private lateinit var binding: SNSDormantBinding
    /**
     * The view model is scoped to this activity, so a request already in flight survives a
     * configuration change.
     */
    private val viewModel by viewModels<SNSDormantViewModel>()

    private fun signInBySNS(type: String, accessToken: String) {

        // This indicator is hidden in the `loginResult` observer or in `onResume`.
        LoadingHelper.show(this)

        // All three callbacks are empty, so the outcome arrives only through the `loginResult` and
        // `errorMessage` LiveData observed in `onCreate`.
        viewModel.requestDormantSnsLogin(type, accessToken, {}, {}, {})
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = SNSDormantBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extra becomes an empty string, so the check below treats an absent value and
        // an empty one the same way.
        val socialType = intent.getStringExtra("socialType") ?: ""
        val accessToken = intent.getStringExtra("accessToken") ?: ""

        if (accessToken.isNotEmpty() && socialType.isNotEmpty()) {

            // For example, "kakao" shows only the Kakao button, while an unrecognised type hides
            // all four and leaves `loginButton` as the only way to sign in.
            when (socialType) {

                "google" -> {
                    binding.googleButton.visibility = View.VISIBLE
                    binding.kakaoButton.visibility = View.GONE
                    binding.naverButton.visibility = View.GONE
                    binding.facebookButton.visibility = View.GONE
                }

                "kakao" -> {
                    binding.googleButton.visibility = View.GONE
                    binding.kakaoButton.visibility = View.VISIBLE
                    binding.naverButton.visibility = View.GONE
                    binding.facebookButton.visibility = View.GONE
                }

                "naver" -> {
                    binding.googleButton.visibility = View.GONE
                    binding.kakaoButton.visibility = View.GONE
                    binding.naverButton.visibility = View.VISIBLE
                    binding.facebookButton.visibility = View.GONE
                }

                "facebook" -> {
                    binding.googleButton.visibility = View.GONE
                    binding.kakaoButton.visibility = View.GONE
                    binding.naverButton.visibility = View.GONE
                    binding.facebookButton.visibility = View.VISIBLE
                }

                else -> {
                    binding.googleButton.visibility = View.GONE
                    binding.kakaoButton.visibility = View.GONE
                    binding.naverButton.visibility = View.GONE
                    binding.facebookButton.visibility = View.GONE
                }
            }

            // Every button sends the same type and token from the intent, so which one is tapped
            // does not change the request.
            binding.loginButton.setOnClickListener {
                signInBySNS(socialType, accessToken)
            }

            binding.googleButton.setOnClickListener {
                signInBySNS(socialType, accessToken)
            }

            binding.facebookButton.setOnClickListener {
                signInBySNS(socialType, accessToken)
            }

            binding.naverButton.setOnClickListener {
                signInBySNS(socialType, accessToken)
            }

            binding.kakaoButton.setOnClickListener {
                signInBySNS(socialType, accessToken)
            }

            // With this activity as the lifecycle owner, the observer receives values only while
            // the activity is at least started.
            viewModel.loginResult.observe(this) { loginResult ->
                handleSuccessToMain(loginResult.token, StringResources.snsDormantLogin) { user ->
                    sendSignInEvent(socialType, user)
                }
                LoadingHelper.hide()
            }

            viewModel.errorMessage.observe(this) { error ->
                toast(error)
            }
        }
        else {
            // The activity finishes without setting a result, so the launcher's callback sees the
            // default result.
            finish()
        }
    }

    companion object {

        /**
         * These extra keys must match the ones `onCreate` reads, and the result returns through
         * the caller's launcher.
         */
        fun start(context: Context, launcher: ActivityResultLauncher<Intent>, type: String, accessToken: String, email: String?) {
            val intent = Intent(context, SNSDormantActivity::class.java)
            intent.run {
                putExtra("socialType", type)
                putExtra("email", email)
                putExtra("accessToken", accessToken)
            }
            launcher.launch(intent)
        }
    }

    override fun onPause() {
        super.onPause()
        // Hides the soft keyboard whenever the screen leaves the foreground.
        KeyboardUtils.hide(this)
    }

    override fun onResume() {
        super.onResume()
        // Clears any loading indicator still showing when the user returns to this screen.
        LoadingHelper.hide()
    }
}
