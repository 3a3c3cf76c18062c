/*
 * Runs the screen where a user enters an email to request a password reset through
 * LoginFindPasswordViewModel. A submit with an empty field only shows a toast. A non-empty submit
 * sends the request and logs a click event. A result shows its message if there is one, then
 * closes the screen one second later. An error only shows a toast, and the screen stays open.
 */
package kr.co.belrato.waug.auth.email

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.adyen.checkout.components.extensions.toast
import dagger.hilt.android.AndroidEntryPoint
import databinding.FindPasswordBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kr.co.belrato.core.common.utils.ToastUtils
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.bases.BaseActivity as BaseToolbarActivity
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.viewModels.auth.LoginFindPasswordViewModel

@AndroidEntryPoint(BaseToolbarActivity::class)
class FindPasswordActivity : Hilt_FindPasswordActivity() {
    private lateinit var binding: FindPasswordBinding
    private val viewModel: LoginFindPasswordViewModel by viewModels()

    // ---------------------------------------------
    // Life Cycle
    // ---------------------------------------------
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = FindPasswordBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        // Makes the toolbar the action bar and shows its up arrow.
        setSupportActionBar(binding.toolbar)
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(true)
        }
        binding.submit.setOnClickListener {
            if (binding.email.text.toString().isEmpty()) ToastUtils.showToast(this, StringResources.emptyEmailMessage)
            else {
                viewModel.requestFindPassword(binding.email.text.toString())
                // The click event is logged only when a request is actually sent, not on an
                // empty-email submit.
                FBSendEvent.getInstance().sendEvent("find_password_send_reset_click")
            }
        }
        viewModel.findPasswordResult.observe(this) { resultDto ->
            if (resultDto.msg.isNotEmpty()) {
                this.toast(resultDto.msg)
            }
            // Close the screen shortly after the result is shown
            CoroutineScope(Dispatchers.Main).launch {
                delay(1000)
                finish()
            }
        }

        // Unlike a result, an error leaves the screen open, so the user can fix the email and
        // submit again.
        viewModel.errorMessage.observe(this) { errorMessage ->
            this.toast(errorMessage)
        }
    }

    /**
     * Every pause logs an exit and every resume logs an enter, so backgrounding and returning
     * counts as another exit/enter pair.
     */
    override fun onPause() {
        FBSendEvent.getInstance().sendEvent("find_password_exit")
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        FBSendEvent.getInstance().sendEvent("find_password_enter")
    }

    // ---------------------------------------------
    // End
    // ---------------------------------------------
    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-Activity context.
         */
        fun start(context: Context) {
            val intent = Intent(context, FindPasswordActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }

        /** Same as [start]. */
        fun launch(context: Context) = start(context)
    }
}
