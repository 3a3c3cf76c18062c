package kr.co.belrato.waug.util

import android.content.Context
import app.preferences.PreferenceStore

/** What the device keeps about the search guide: whether it is shown expanded. */
class GuideSetting private constructor(context: Context) : PreferenceStore(context) {

    /** True when the search guide is expanded; it starts collapsed. */
    var expanded: Boolean
        get() = getBoolean(EXPANDED, false)
        set(value) = putBoolean(EXPANDED, value)

    companion object {
        private const val EXPANDED = "search_guide_expanded"

        fun get(context: Context) = GuideSetting(context.applicationContext)
    }
}
