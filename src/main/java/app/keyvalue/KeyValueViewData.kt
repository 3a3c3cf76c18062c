/*
 * Pairs a string key with an AnnotatedString value; plain strings are converted by
 * stringToAnnotatedString.
 */
package app.keyvalue

import app.ui.edgetoedge.stringToAnnotatedString
import androidx.compose.ui.text.AnnotatedString
import java.io.Serializable

data class KeyValueViewData(val key: String, val value: AnnotatedString) : Serializable {
    constructor(key: String, value: String) : this(key, value.stringToAnnotatedString())
}
