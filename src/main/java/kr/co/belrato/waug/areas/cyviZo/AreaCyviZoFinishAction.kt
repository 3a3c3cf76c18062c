/*
 * Wraps finishing the sight activity as a no-argument function for screen callbacks.
 */
package kr.co.belrato.waug.areas.cyviZo

internal class AreaCyviZoFinishAction(
  private val activity: AreaCyviZoActivity,
) : () -> Unit {
  override fun invoke() {
    activity.finish()
  }
}
