/*
 * Reuses the order-status list as a voucher list. newInstance fixes its arguments, and the two
 * overrides pass empty-page taps and token errors to triggers on the activity-scoped view model.
 */
package kr.co.belrato.waug.main.voucher.fragments.vouchers

import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import kr.co.belrato.waug.main.mypage.order.fragments.ActivityOrderStatusFragment
import kr.co.belrato.waug.viewModels.MainActivityViewModel

class ActivityVouchersFragment : ActivityOrderStatusFragment() {
    companion object {
        fun newInstance(): ActivityVouchersFragment = ActivityVouchersFragment().apply {
            arguments = bundleOf(
                "order_status_type" to "voucher",
                "from_tab" to true
            )
        }
    }

    /**
     * Shared with the host activity, so calling a trigger reaches whatever the activity observes
     * rather than state owned by this fragment.
     */
    private val activityViewModel: MainActivityViewModel by activityViewModels()

    override fun clickEmptyPage() { activityViewModel.areaCountryTrigger.call() }

    override fun tokenError() {
        activityViewModel.jallaVoTrigger.call()
    }
}
