package kr.co.belrato.waug.ota.waus

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import kr.co.belrato.waug.auth.phones.VerifyPhoneNumberActivity
import kr.co.belrato.waug.bases.BaseActivity
import members.MemberRepository

/**
 * Base of the accommodation (Waus) screens: the app's base activity (sign-in checks, version
 * check), plus the check that the member may book.
 */
abstract class WausBaseActivity : BaseActivity() {

    /** Runs [onSignIn] for a signed-in member; otherwise starts the sign-in. */
    fun checkSignIn(onSignIn: () -> Unit) {
        checkSignIn(onSignIn, null)
    }

    /**
     * Booking needs a member with a verified phone number. A loaded member without one is sent to
     * phone verification through [launcher], whose result code the screen handles. Without a
     * launcher, or for a verified member or none loaded yet, nothing happens.
     */
    fun verifyBookerPermission(context: Context, launcher: ActivityResultLauncher<Intent>?) {
        val member = MemberRepository.member ?: return
        if (!member.isVerifiedPhone() && launcher != null) {
            VerifyPhoneNumberActivity.launch(context, launcher)
        }
    }
}
