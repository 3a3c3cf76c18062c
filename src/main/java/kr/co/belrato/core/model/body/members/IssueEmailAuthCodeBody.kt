/*
 * Immutable value wrapping one email string; two instances are equal when their emails match.
 */
package kr.co.belrato.core.model.body.members

data class IssueEmailAuthCodeBody(
    val email: String
)
