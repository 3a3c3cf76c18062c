/*
 * Mutable value carrying email, name and locale code; equality and hashing use all three current
 * values, so changing a field changes its hash.
 */
package kr.co.belrato.core.model.body.members

data class UpdateMemberLocaleCodeBody(
    var email: String,
    var name: String,
    var localeCode: String
)
