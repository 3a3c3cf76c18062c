/*
 * Sealed set of actions: adding an item, or a card carrying its fields.
 */
package app.ui.action

sealed class Action2  {
    data object AddItem : Action2()
    data class Card(
        val documentId: String,
        val name: String,
        val image: String,
        val count: Long
    ) : Action2()
}
