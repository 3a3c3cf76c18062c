/*
 * Holds a youth's position and optional age for the age dialog.
 */
package app.weldalor.traveler

data class TravelerAgeSelection(
    val index: Int,
    val age: Int?,
) {
    override fun toString(): String = "ModalBySelectYouthAgeViewDat(index=$index, age=$age)"
}
