package app.intent

import android.content.Intent
import kr.co.belrato.core.common.utils.getStringExtraOrDefault as stringExtraOrDefault

/** Intent extra reads for the screens that take their arguments from the launching intent. */
object IntentExtras {

    /** The String extra under [name] of [intent], or [defaultValue] when it holds none. */
    fun getStringExtraOrDefault(intent: Intent, name: String, defaultValue: String): String =
        stringExtraOrDefault(intent, name, defaultValue)
}
