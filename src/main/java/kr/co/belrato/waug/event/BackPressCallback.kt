/*
 * Sends back presses through the web view's page history, and finishes the activity once there is
 * no earlier page.
 */
package kr.co.belrato.waug.event

import androidx.activity.OnBackPressedCallback
import databinding.EventActivityBinding

class BackPressCallback(private val binding: EventActivityBinding, private val activity: EventActivity) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        if(binding.webView.canGoBack())
            binding.webView.goBack()
        else
            activity.finish()
    }
}
