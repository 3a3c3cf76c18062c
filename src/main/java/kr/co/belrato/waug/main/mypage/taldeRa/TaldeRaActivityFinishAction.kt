/*
 * Wraps an activity's finish call as a no-argument screen callback.
 */
package kr.co.belrato.waug.main.mypage.taldeRa

class TaldeRaActivityFinishAction(private val activity: TaldeRaActivity) : () -> Unit {
    override fun invoke() = finishActivity()
    fun finishActivity() = activity.finish()

}
