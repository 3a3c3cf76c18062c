/*
 * Passes a signed-in member to the activity's sendSignInEvent, with "email" as the sign-in method.
 */
package kr.co.belrato.waug.auth.email

import kr.co.belrato.core.data.model.response.members.MemberDTO

class MemberSignInHandler(private val activity: LoginEmailActivity) : (MemberDTO) -> Unit {
    override fun invoke(member: MemberDTO) {
        activity.sendSignInEvent("email", member)
    }
}
