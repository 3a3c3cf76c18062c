/*
 * Wraps finish on the terms activity as a no-argument callback.
 */
package kr.co.belrato.waug.main.mypage.terms

class TermsActivityFinishAction(private val activity: TermsActivity) : () -> Unit {
    override fun invoke() = finishActivity()
    fun finishActivity() = activity.finish()

}
