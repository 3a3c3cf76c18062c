/*
 * Wraps finishing the activity as a no-argument function for screen callbacks.
 */
package kr.co.belrato.waug.areas.categories

internal class SybeRelFinishAction(
  private val activity: SybeRelActivity,
) : () -> Unit {
  override fun invoke() {
    activity.finish()
  }
}
