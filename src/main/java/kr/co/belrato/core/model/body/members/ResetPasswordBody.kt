/*
 * Holds the current password and the new password entered twice; nothing here checks that the two
 * new entries match.
 */
package kr.co.belrato.core.model.body.members

data class ResetPasswordBody(
    val currentPassword: String,
    val newPassword: String,
    val newPasswordConfirm: String
)
