/*
 * Forwards a path to the share extension. It needs only a Context, so the activity is passed in as
 * one.
 */
package kr.co.belrato.waug.areas.cyviZo

import android.content.Context
import kr.co.belrato.waug.extensions.utils.share

internal class AreaCyviZoShareAction(
  private val context: Context,
) : (String) -> Unit {
  override fun invoke(path: String) {
    context.share(path)
  }
}
