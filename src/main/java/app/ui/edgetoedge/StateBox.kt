/*
 * Wraps a nullable Dp in snapshot state, so reads of value subscribe composables to changes.
 */
package app.ui.edgetoedge

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.Dp

class StateBox(value: Dp?) {
    private val _value = mutableStateOf(value)

    var value: Dp?
        get() = _value.value
        set(value) {
            _value.value = value
        }
}
