/*
 * Ignores the MemberDTO payload and calls onMemberJoined with the stored activity object, once for
 * each member emitted.
 */
package app.accommodation.detail

import f.h_2
import kotlinx.coroutines.flow.FlowCollector
import kr.co.belrato.core.model.dto.members.MemberDTO

class MemberEmitter(
    private val onMemberJoined: (h_2) -> Unit,
    private val activity: h_2
) : FlowCollector<MemberDTO> {
    override suspend fun emit(ignored: MemberDTO) {
        onMemberJoined(activity)
    }
}
