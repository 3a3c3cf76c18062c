package kr.co.belrato.waug.ota.weldaLor.booking.fragments

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import kr.co.belrato.waug.R
import kr.co.belrato.waug.model.weldaLor.pass.serialize.PrilaVoInfoArg

/** The booking page's way to the pass conditions popup, with the pass as its "pass" argument. */
object PrilaVoInfoDirections {
    fun actionPrilaVoInfo(pass: PrilaVoInfoArg): NavDirections = object : NavDirections {
        override val actionId: Int = R.id.action_prila_vo_info
        override val arguments = bundleOf("pass" to pass)
    }
}
