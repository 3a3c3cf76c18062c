/*
 * UI data for a call-to-action button, including its click handler.
 */
package cta

data class CtaButtonInfo(
    val text: String,
    val isEnabled: Boolean,
    val onClick: () -> Unit
)
