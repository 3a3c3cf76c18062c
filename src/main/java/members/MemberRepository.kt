package members

import kr.co.belrato.core.data.model.response.members.MemberDTO

/** The signed-in member as last loaded, kept in memory for the screens that show it. */
object MemberRepository {
    var member: MemberDTO? = null
        private set

    fun save(member: MemberDTO) {
        this.member = member
    }

    /** [save] under the name the sign-in screens call it by. */
    fun saveMember(member: MemberDTO) = save(member)

    fun clear() {
        member = null
    }
}
