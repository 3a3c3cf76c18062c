package kr.co.belrato.waug.ota.weldaLor.pass.fragments

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import kr.co.belrato.waug.R
import kr.co.belrato.waug.model.weldaLor.pass.serialize.PrilaVoInfoArg

/** The pass ticket detail's way to the pass conditions popup, with the pass as its "pass" argument. */
object WeldaLorPassTicketDetailFragmentDirections {
    fun actionTicketDetailToPrilaVo(pass: PrilaVoInfoArg): NavDirections = object : NavDirections {
        override val actionId: Int = R.id.action_ticket_detail_to_prila_vo
        override val arguments = bundleOf("pass" to pass)
    }
}
