package dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog
import kr.co.belrato.core.data.model.response.members.phone.ErrorPhoneAuthData
import kr.co.belrato.waug.R

/**
 * The phone number is already verified by another account ([ErrorPhoneAuthData.memberId], joined
 * by [ErrorPhoneAuthData.memberJoinType]): sign in with it, contact the customer center, or close.
 */
class AuthErrorDialog(private val context: Context) {

    fun show(
        data: ErrorPhoneAuthData,
        onSignIn: () -> Unit,
        onContactCustomerCenter: () -> Unit,
        onClose: () -> Unit
    ) {
        AlertDialog.Builder(context)
            .setTitle("${data.memberId} (${data.memberJoinType})")
            .setMessage(R.string.auth_error_message)
            .setPositiveButton(R.string.auth_error_sign_in) { _, _ -> onSignIn() }
            .setNeutralButton(R.string.auth_error_contact_customer_center) { _, _ -> onContactCustomerCenter() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> onClose() }
            .setCancelable(false)
            .show()
    }
}
