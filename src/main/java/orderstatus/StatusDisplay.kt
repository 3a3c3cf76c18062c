/*
 * Three ways an order status is drawn: step progress, one labelled icon, or legacy.
 */
package orderstatus

internal sealed class StatusDisplay {
    data class Progress(val steps: List<Int>, val currentStepIndex: Int) : StatusDisplay()
    data class Single(val labelRes: Int, val iconRes: Int) : StatusDisplay()
    data object Legacy : StatusDisplay()
}
