package kr.co.belrato.waug.auth.email

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.adyen.checkout.components.extensions.toast
import dagger.hilt.android.AndroidEntryPoint
import databinding.EmailDormantBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kr.co.belrato.core.common.utils.ToastUtils
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.viewModels.auth.LoginFindPasswordViewModel

@AndroidEntryPoint(BaseActivity::class)
class EmailDormantActivity : Hilt_EmailDormantActivity() {
    private lateinit var binding: EmailDormantBinding
    private val viewModel: LoginFindPasswordViewModel by viewModels()

    // The request is sent only once
    private var isFirst: Boolean = true
    // ---------------------------------------------
    // Life Cycle
    // ---------------------------------------------
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = EmailDormantBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        binding.submit.setOnClickListener {
            // An empty field shows a message and sends nothing. The check below repeats this
            // condition so the flag stays set.
            if(binding.email.text.toString().isEmpty()) {
                ToastUtils.showToast(this, StringResources.emptyEmailMessage)
            }
            // isFirst allows one request at a time and is set again on error. It is cleared only after a non-empty
            // email is sent, so an empty submit still leaves the next try open.
            if (isFirst) {
                if (binding.email.text.toString().isNotEmpty()) {
                    viewModel.requestFindPassword(binding.email.text.toString())
                    isFirst = false
                }
            }
        }

        viewModel.findPasswordResult.observe(this) { resultDto ->
            if (resultDto.msg.isNotEmpty()) {
                this.toast(resultDto.msg)
            }
            // Close the screen shortly after the result is shown
            CoroutineScope(Dispatchers.Main).launch {
                // The screen closes 1000 ms after any result, even when msg is empty. This gives a
                // shown toast time to appear first.
                delay(1000)
                finish()
            }
        }

        // Errors show a toast, leave the screen open and allow another request.
        viewModel.errorMessage.observe(this) { errorMessage ->
            this.toast(errorMessage)
            isFirst = true
        }
    }

    // ---------------------------------------------
    // End
    // ---------------------------------------------
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, EmailDormantActivity::class.java).apply {
                // NEW_TASK lets start() be called with a context that is not an Activity, such as
                // the application context.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }

        /** Same as [start]. */
        fun launch(context: Context) = start(context)
    }
}
