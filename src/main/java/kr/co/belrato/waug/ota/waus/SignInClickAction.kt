/*
 * Starts sign-in on the accommodation detail activity.
 */
package kr.co.belrato.waug.ota.waus

class SignInClickAction(private val activity: WausAccommodationDetailActivity) : () -> Unit {
    override fun invoke() {
        activity.startSignIn()
    }
}
