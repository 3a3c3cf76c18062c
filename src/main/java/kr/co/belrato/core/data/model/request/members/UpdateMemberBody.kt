/*
 * Member update fields, all strings that default to empty when not given.
 */
package kr.co.belrato.core.data.model.request.members

data class UpdateMemberBody(
    var name: String = "",
    var email: String = "",
    var firstName: String = "",
    var lastName: String = "",
    var localeCode: String = ""
)
