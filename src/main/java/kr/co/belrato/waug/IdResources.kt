package kr.co.belrato.waug

import androidx.annotation.IdRes

/** Navigation actions the rail pass pages take by name. */
object IdResources {
    @IdRes val actionToPassPolicy: Int = R.id.action_to_pass_policy
}
