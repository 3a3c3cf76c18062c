/*
 * Adapts the sight activity's toast helper to a String-taking function the screen calls.
 */
package kr.co.belrato.waug.areas.cyviZo

import app.booking.util.toast

internal class AreaCyviZoToastAction(
  private val activity: AreaCyviZoActivity,
) : (String) -> Unit {
  override fun invoke(message: String) {
    activity.toast(message)
  }
}
