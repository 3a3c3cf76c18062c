/*
 * Adapts the activity's toast helper to a String-taking function the screen can call.
 */
package kr.co.belrato.waug.areas.categories

import app.booking.util.toast

internal class SybeRelToastAction(
  private val activity: SybeRelActivity,
) : (String) -> Unit {
  override fun invoke(message: String) {
    activity.toast(message)
  }
}
