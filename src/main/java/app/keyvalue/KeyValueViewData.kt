package app.keyvalue

import app.ui.edgetoedge.stringToAnnotatedString
import androidx.compose.ui.text.AnnotatedString as e_2
import java.io.Serializable

data class KeyValueViewData(val key: String, val value: e_2) : Serializable {
    /**
     * Lets callers pass plain text, which is converted with stringToAnnotatedString.
     */
    constructor(key: String, value: String) : this(key, value.stringToAnnotatedString())
}
