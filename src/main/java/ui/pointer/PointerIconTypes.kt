/*
 * Wraps an Int in an inline value class and names seven pointer icon kinds as constants in its
 * companion.
 */
package ui.pointer

@JvmInline
value class PointerIconTypes(val value: Int) {
    companion object {
        val Default = PointerIconTypes(0)

        val Crosshair = PointerIconTypes(1)

        val Text = PointerIconTypes(2)

        val VerticalText = PointerIconTypes(3)

        val Hand = PointerIconTypes(4)

        val Grab = PointerIconTypes(5)

        val Grabbing = PointerIconTypes(6)
    }
}
