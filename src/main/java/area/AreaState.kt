/*
 * Area content is in progress, failed with an optional message, or loaded.
 */
package area

sealed class AreaState {
    data object Loading : AreaState()
    data class Error(val message: String?) : AreaState()
    data class Success(val sections: List<Any>) : AreaState()
}
