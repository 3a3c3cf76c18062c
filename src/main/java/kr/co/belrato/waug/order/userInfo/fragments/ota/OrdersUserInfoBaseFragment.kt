package kr.co.belrato.waug.order.userInfo.fragments.ota

import kr.co.belrato.waug.bases.BaseFragment

/**
 * Base of the user-info screens that edit one item of a multi-item booking. The activity puts
 * the item's position in the arguments under "index" when it adds the screen; the first screen,
 * which gets no arguments, edits item 0.
 */
open class OrdersUserInfoBaseFragment : BaseFragment() {

    val index: Int
        get() = arguments?.getInt("index") ?: 0
}
