/*
 * Builds an activity-order status list meant to sit outside a tab. newInstance passes the status
 * type with from_tab set to false. A tap on the empty page opens the main screen on tab 1, and a
 * token error closes the host activity.
 */
package kr.co.belrato.waug.main.mypage.order.fragments

import android.os.Bundle
import androidx.core.os.bundleOf
import kr.co.belrato.waug.main.MainActivity

class ActivityOrdersFragment : ActivityOrderStatusFragment() {

    companion object {
        private fun createArgs(orderStatusType: String): Bundle = bundleOf(
            "order_status_type" to orderStatusType,
            "from_tab" to false
        )

        fun newInstance(orderStatusType: String): ActivityOrdersFragment {
            return ActivityOrdersFragment().also { it.arguments = createArgs(orderStatusType) }
        }
    }

    override fun clickEmptyPage() {
        MainActivity.startWithTab(requireActivity(), 1)
    }

    override fun tokenError() {
        requireActivity().finish()
    }
}
