package kr.co.belrato.core.model.body.members

/**
 * Every field defaults to an empty string, so a no-argument instance can be built and then filled
 * in.
 */
data class UpdateMemberBody(
    var name: String = "", // 회원 이름
    var email: String = "", // 이메일
    var firstName: String = "", // first name
    var lastName: String = "", // last name
    var localeCode: String = "", // locale code
)
