package kr.co.belrato.waug.extensions.utils

import android.view.View
import kr.co.belrato.waug.R

/**
 * Marks this view with [tag] for UI tests (Espresso's withTagKey(R.id.testTag, ...)). The tag goes
 * under its own key, so the view's plain tag stays free for the code's own use.
 */
fun View.setTestTag(tag: String) {
    setTag(R.id.testTag, tag)
}
