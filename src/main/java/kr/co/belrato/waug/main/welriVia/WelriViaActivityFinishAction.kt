/*
 * Wraps finish on the map activity as a no-argument callback.
 */
package kr.co.belrato.waug.main.welriVia

class WelriViaActivityFinishAction(private val activity: WelriViaActivity) : () -> Unit {
    override fun invoke() = finishActivity()
    fun finishActivity() = activity.finish()

}
