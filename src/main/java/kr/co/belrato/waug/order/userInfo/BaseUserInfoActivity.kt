package kr.co.belrato.waug.order.userInfo

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the step-by-step traveler input screens ([OrdersUserInfoActivity]): the toolbar's up
 * arrow goes back one step, the same way the system back does.
 */
abstract class BaseUserInfoActivity : AppCompatActivity() {

    override fun onSupportNavigateUp(): Boolean {
        onBackPressedDispatcher.onBackPressed()
        return true
    }
}
